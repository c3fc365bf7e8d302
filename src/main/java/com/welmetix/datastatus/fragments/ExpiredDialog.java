/*
 * Shows the end-of-trial dialog, which offers either a lifetime in-app purchase or a switch to
 * free mode. The constructor only stores its collaborators. showDialog builds the dialog and its
 * content, and the button listeners then use the stored IabHelper, purchase listener and activity.
 * Choosing free rebuilds two fragments and saves a status value that FragmentPeriod later compares
 * against to decide whether to show its upgrade screen.
 */
package com.welmetix.datastatus.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetix.datastatus.MainActivityInterface;
import com.welmetix.datastatus.R;
import com.welmetix.datastatus.billing.IabHelper;
import com.welmetix.datastatus.materialDialog.MaterialDialog;
import com.welmetix.datastatus.model.Values;
import com.welmetix.datastatus.ripple.RippleView;

@SuppressLint("NewApi")
public class ExpiredDialog {
	Context context;    
    IabHelper mHelper;
	MaterialDialog mMaterialDialog;
    RippleView buyButton;
    RippleView freeButton;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    Activity activ;
    static final String ITEM_SKU_LIFETIME = "com.welmetix.datastatus.lifetime";
   
    int count = 0;
    private MainActivityInterface mainActivityInterface;
	
    /**
     * The context is cast at once, so it must implement MainActivityInterface or construction
     * fails.
     */
    public ExpiredDialog(Context con,IabHelper iHelper,IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener2,Activity act)
    {
    	context=con;
    	mHelper=iHelper;
    	mPurchaseFinishedListener=mPurchaseFinishedListener2;
    	activ=act;
    	mainActivityInterface = (MainActivityInterface) context;
    }
    
    /**
     * showDialog must run first, because mMaterialDialog is created only there.
     */
    public void dismissDialog()
    {
    	mMaterialDialog.dismiss();
    }
    
    public void showDialog()
    {
    	
    	// Each call builds a new dialog and replaces the stored one, so dismissDialog reaches only
    	// the latest one.
    	mMaterialDialog = new MaterialDialog(context)
		        .setTitle("Thank You.");	
    	// Touches outside the dialog don't close it, so the two buttons are the way out.
    	mMaterialDialog.setCanceledOnTouchOutside(false);
    	mMaterialDialog.setContentView(expiredLayout());
        mMaterialDialog.show();
    }
    
    
	/**
	 * Inflates the button bar, sets its message, wires both buttons, and wraps the bar in a
	 * vertical LinearLayout that becomes the dialog content.
	 */
	@SuppressLint("NewApi")
	private LinearLayout expiredLayout() {

		LinearLayout result =new LinearLayout(context);
		result.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater localInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View buttonBar = localInflater.inflate(R.layout.expired_button_bar, null);	
		TextView expiredText = (TextView) buttonBar.findViewById(R.id.textViewExpired);
		expiredText.setText("The month trial period has expired.\n\nIf you liked Data Status, and its helped you keep track of your data usage, and helped you save on data charges, you can now purchase it.\n\nA Data Status Life Time licence is only $1! And you get to use it for life.\n\nPlease support the developers who rely on your contributions!\n\nThanks - Data Status team.\n");
		buyButton = (RippleView) buttonBar.findViewById(R.id.paidButton);
		freeButton = (RippleView) buttonBar.findViewById(R.id.freeButton);
		buyButton.setRippleColor(Color.WHITE, 0.8f);
		
		buyButton.setOnClickListener(new View.OnClickListener() {
  					
  					@Override
  					public void onClick(View arg0) {    						
  					// The purchase outcome goes to the listener given to the constructor, and this
  					// dialog stays open.
  					mHelper.launchPurchaseFlow(activ, ITEM_SKU_LIFETIME, 10001,   
   						    mPurchaseFinishedListener, "purchasetoken");
  					}
  				});
		freeButton.setOnClickListener(new View.OnClickListener() {
  					
  					@Override
  					public void onClick(View arg0) {    						
  					
  					//refresh UI
					FragmentTransaction ft = FragmentSnapshot.me.getActivity().getSupportFragmentManager().beginTransaction();
			        // Detaching and reattaching each fragment in one transaction recreates their
			        // views, and both static references must be set.
			        ft.detach(FragmentSnapshot.me);
			        ft.attach(FragmentSnapshot.me);
			        ft.detach(FragmentUsage1.me);
			        ft.attach(FragmentUsage1.me);
			        // commit only schedules the transaction, so the status below is saved in this
			        // same click before the fragments rebuild.
			        ft.commit();
			        
			        //save free mode status
			        Values values = mainActivityInterface.function().getValues();
			        values.setStatus("tightAssMode");
			    	mainActivityInterface.function().savePeriodValues(values);
			    	
  					mMaterialDialog.dismiss();
  					
  					}
  				});
		
		result.addView(buttonBar);		
		return result;   
	}
    
}
