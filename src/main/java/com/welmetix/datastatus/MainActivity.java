package com.welmetix.datastatus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.welmetix.datastatus.Parallax.ViewPagerParallax;
import com.welmetix.datastatus.backGroundService.UpdateService;
import com.welmetix.datastatus.billing.IabHelper;
import com.welmetix.datastatus.billing.IabResult;
import com.welmetix.datastatus.billing.Purchase;
import com.welmetix.datastatus.common.Function;
import com.welmetix.datastatus.fragments.ExpiredDialog;
import com.welmetix.datastatus.fragments.FragmentPeriod;
import com.welmetix.datastatus.fragments.FragmentSettings;
import com.welmetix.datastatus.fragments.FragmentSnapshot;
import com.welmetix.datastatus.fragments.FragmentUsage1;
import com.welmetix.datastatus.model.Values;

/**
 * Hosts the four swipeable screens: cycles, settings, snapshot (shown first) and usage.
 */
public class MainActivity extends FragmentActivity implements MainActivityInterface {

    /**
     * The running activity. The fragments cast it to both Activity and MainActivityInterface.
     */
    public static Context context;

    static final String ITEM_SKU_LIFETIME = "com.welmetix.datastatus.lifetime";

    IabHelper mHelper;
    ExpiredDialog expiredDialog;

    /**
     * Only a successful purchase of the lifetime licence ends the trial; a failed one changes
     * nothing.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure() || purchase == null || !ITEM_SKU_LIFETIME.equals(purchase.getSku())) {
                return;
            }
            // checkStatus leaves a dateInstalled holding "PaidMode" alone.
            Values values = function().getValues();
            values.setDateIntalled("PaidMode");
            values.setStatus("PaidMode");
            function().saveSettings(values);
            expiredDialog.dismissDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);

        ViewPagerParallax pager = (ViewPagerParallax) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FragmentPeriod();
                    case 1:
                        return new FragmentSettings();
                    case 2:
                        return new FragmentSnapshot();
                    default:
                        return new FragmentUsage1();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        pager.setCurrentItem(2);

        // The same PendingIntent as BootCompletedReceiver's, so this replaces its alarm rather than
        // adding one. The first run is one interval away, so a first start still finds status
        // "none" and opens the welcome wizard.
        Intent intentUpdate = new Intent(this, UpdateService.class);
        PendingIntent pintent = PendingIntent.getService(this, 0, intentUpdate, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000, 300000, pintent);

        if (function().getValues().getStatus().equals("FreeMonthExpiredMode")) {
            mHelper = new IabHelper(this);
            expiredDialog = new ExpiredDialog(this, mHelper, mPurchaseFinishedListener, this);
            expiredDialog.showDialog();
        }
    }

    @Override
    public Function function() {
        // A new Function per call: its date formats are not safe to share between the loaders'
        // threads.
        return new Function(this);
    }
}
