/*
 * Loads the stored billing periods and shows them as a bar chart with total, average, lightest and
 * heaviest cycle stats. onResume starts a UIAsync with this fragment as its callback.
 * runInBackground computes every result into fields, and onPostExecuteAnimate then starts a thread
 * that posts one runnable per view to copy those fields in with an animation. The views found in
 * onViewCreated and the fields filled by the load are the state shared between these steps. When
 * the stored status is the free-mode value, the stats screen is replaced by an upgrade message.
 */
package com.welmetix.datastatus.fragments;

import analytics.Analytics;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetix.datastatus.MainActivity;
import com.welmetix.datastatus.MainActivityInterface;
import com.welmetix.datastatus.R;
import com.welmetix.datastatus.fragments.fragmentAsync.AsycInterface;
import com.welmetix.datastatus.fragments.fragmentAsync.UIAsync;
import com.welmetix.datastatus.model.PeriodValues;
import com.welmetix.datastatus.ripple.RippleView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentPeriod extends Fragment implements AsycInterface {

	/**
	 * Set to the newest instance in onViewCreated and never cleared on detach.
	 */
	public static Fragment me;
	GraphView graphView;
	List<PeriodValues> pv;
	LinearLayout graphCycleLayout;
	TextView cycleAvg;
	TextView heavyCycleDate;
	TextView heavyCycleData;
	TextView lightCycleDate;
	TextView lightCycleData;
	TextView totalMeasured;
	LinearLayout periodMainLayout;
	
	//async data holders...
	String avg="";
	String lightDate="";
	String lightAmt="";
	String heavyDate="";
	String heavyAmt="";
	/**
	 * Written only when periods exist, so an empty load leaves whatever an earlier load put here.
	 */
	String total="";
	/**
	 * Holds the stored status from the last load, which the animate runnable compares to choose
	 * the upgrade screen.
	 */
	String expired="";
	
	SimpleDateFormat formatDayMonth=new SimpleDateFormat("dd/MMM");   
	private MainActivityInterface mainActivityInterface;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		return inflater.inflate(R.layout.fragment_period,null);
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);	
		
		// Runs on each view creation, so a recreated view replaces the previous instance's
		// reference.
		me=this;
		pv=new ArrayList<PeriodValues>();
		
		this.graphCycleLayout=(LinearLayout) view.findViewById(R.id.graphCycle);
		this.periodMainLayout=(LinearLayout) view.findViewById(R.id.periodMainLayout);
		this.cycleAvg=(TextView) view.findViewById(R.id.cycleAvgUseTV);
		this.heavyCycleDate=(TextView) view.findViewById(R.id.heavyCycleDateTV);
		this.heavyCycleData=(TextView) view.findViewById(R.id.heavyCycleDataTV);
		this.lightCycleDate=(TextView) view.findViewById(R.id.lightcycleDateTV);
		this.lightCycleData=(TextView) view.findViewById(R.id.lightCycleDataTV);
		this.totalMeasured=(TextView) view.findViewById(R.id.totalMeasTV);
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Prefers the activity's static context over getActivity(), and either way this fragment
		// is the callback that does the loading and display.
		if(MainActivity.context!=null){
			
			UIAsync uIAsync=new UIAsync(MainActivity.context, this);
			uIAsync.execute();
			
		}else{
			
			UIAsync uIAsync=new UIAsync(getActivity(), this);
			uIAsync.execute();
			
		}
		
		// The application object must be the Analytics subclass, and any failure, including that
		// cast, is printed and ignored.
		try{
			Tracker t = ((Analytics)getActivity().getApplicationContext()).getTracker(Analytics.TrackerName.APP_TRACKER);                                                                
		t.setScreenName("PeriodScreen");
	      t.send(new HitBuilders.AppViewBuilder().build());}catch(Exception ex){System.out.println("Analytics error "+ex.getMessage());}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A non-null activity yields a non-null interface or throws, so the fallbacks below apply
		// only when activity is null.
		mainActivityInterface = (MainActivityInterface) activity;
		
		try{
			if(mainActivityInterface==null){
				mainActivityInterface=(MainActivityInterface) getActivity();
			}
		}catch(Exception e){}
		try{
			if(mainActivityInterface==null){
				mainActivityInterface=(MainActivityInterface) MainActivity.context;
			}
		}catch(Exception e){}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared here, and runInBackground resolves it again if a load runs later.
		mainActivityInterface = null;
	}
	
	/**
	 * Runs on a plain thread. Every view change is posted, so it executes on the main thread.
	 * Each runnable takes its context from its view, as getActivity() is null once the fragment
	 * has detached.
	 */
	public class animate  implements Runnable {
		

        /**
         * The runnables run on the main thread in the order posted, so the upgrade screen below
         * replaces the layout after the stats are set.
         */
        public void run() {
        		// chart
        		graphCycleLayout.post(new Runnable() {
        			public void run() {
        					// The previous chart is taken down first; a load that built none adds none.
        					graphCycleLayout.removeAllViews();
        					if (graphView != null) graphCycleLayout.addView(graphView);
        					
        					Animation animation = AnimationUtils.loadAnimation(graphCycleLayout.getContext(),
                			        R.anim.grow_fade_in_center);
        					graphCycleLayout.startAnimation(animation);
        			}
        		});
        		
        		//avg use
        		cycleAvg.post(new Runnable() {
        			public void run() {
        					cycleAvg.setText(avg);
        					Animation animation = AnimationUtils.loadAnimation(cycleAvg.getContext(),
                			        R.anim.fab_scale_up);
        					cycleAvg.startAnimation(animation);
        			}
        		});
        		
        		//heavy cycle date
        		heavyCycleDate.post(new Runnable() {
        			public void run() {
        					
        					heavyCycleDate.setText(heavyDate);
        					Animation animation = AnimationUtils.loadAnimation(heavyCycleDate.getContext(),
                			        android.R.anim.slide_in_left);
        					heavyCycleDate.startAnimation(animation);
        			}
        		});
        		
        		//heavy cycle data
        		heavyCycleData.post(new Runnable() {
        			public void run() {
        					
        					heavyCycleData.setText(heavyAmt);
        					Animation animation = AnimationUtils.loadAnimation(heavyCycleData.getContext(),
                			        android.R.anim.slide_in_left);
        					heavyCycleData.startAnimation(animation);
        			}
        		});
        		
        		//light cycle date
        		lightCycleDate.post(new Runnable() {
        			public void run() {
        					
        					lightCycleDate.setText(lightDate);
        					Animation animation = AnimationUtils.loadAnimation(lightCycleDate.getContext(),
                			        R.anim.slide_in_right);
        					lightCycleDate.startAnimation(animation);
        			}
        		});
        		
        		//light cycle data
        		lightCycleData.post(new Runnable() {
        			public void run() {
        					
        					lightCycleData.setText(lightAmt);
        					Animation animation = AnimationUtils.loadAnimation(lightCycleData.getContext(),
                			        R.anim.slide_in_right);
        					lightCycleData.startAnimation(animation);
        			}
        		});
        		
        		//total measured so far...
        		totalMeasured.post(new Runnable() {
        			public void run() {
        					
        					totalMeasured.setText(total);
        					Animation animation = AnimationUtils.loadAnimation(totalMeasured.getContext(),
                			        R.anim.fab_scale_up);
        					totalMeasured.startAnimation(animation);
        			}
        		});
        		
        		
        		//if expired, show the upgrade message
        		if(expired.equals("tightAssMode")){
        			
        			periodMainLayout.post(new Runnable() {
            			public void run() {
            					
            					//clear main layout...
            					periodMainLayout.removeAllViews();
            					
            					//set bg color
            					periodMainLayout.setBackgroundColor(Color.parseColor("#58000000"));
            					
            					//set params
            					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            					// One params object is shared by all four added views, so each is
            					// full width with 40, 140, 40, 0 pixel margins.
            					params.setMargins(40, 140, 40, 0);
            					
            					//add message 
            					TextView expired= new TextView(periodMainLayout.getContext());
            					expired.setText("The trail period of Data Status has expired. \nData Status is now running in FREE mode.");
            					expired.setTextColor(Color.WHITE);
            					expired.setGravity(Gravity.CENTER);
            					periodMainLayout.addView(expired, params);
            					
            					
            					//add click to upgrade message 
            					RippleView buyLicence= new RippleView(periodMainLayout.getContext());
            					buyLicence.setBackgroundResource(R.drawable.myrect);
            					buyLicence.setText("Click here to upgrade!");
            					buyLicence.setGravity(Gravity.CENTER);
            					buyLicence.setTextColor(Color.WHITE);
            					buyLicence.setTextSize(25f);
            					buyLicence.setHeight(120);
            					buyLicence.setRippleColor(Color.WHITE, 0.7f);
            					periodMainLayout.addView(buyLicence, params);
            					
            					
            					//add message 
            					TextView expiredTextSale= new TextView(periodMainLayout.getContext());
            					expiredTextSale.setTextColor(Color.WHITE);
            					expiredTextSale.setGravity(Gravity.CENTER);
            					expiredTextSale.setText("Buying a Life Time licence is only $1  \n+ View your daily usage average. \n+ View your allowable usage average. \n+ View your day on day usage. \n+ Loads, Loads more!");
            					periodMainLayout.addView(expiredTextSale, params);
            					
            					//add message 
            					TextView expiredTextSale2= new TextView(periodMainLayout.getContext());
            					expiredTextSale2.setTextColor(Color.WHITE);
            					expiredTextSale2.setGravity(Gravity.CENTER);
            					expiredTextSale2.setText("Buy a Life Time Licence,\n and support the developers!");
            					periodMainLayout.addView(expiredTextSale2, params);
            					
            			}
            		});
        			
        			
        		}
        }      
    } 
	

	@Override
	public void runInBackground() {
		
		//fall back when the interface was not set in onAttach
				if(mainActivityInterface==null){
					mainActivityInterface=(MainActivityInterface) getActivity();
				}
				
				if(mainActivityInterface==null){
					mainActivityInterface=(MainActivityInterface) MainActivity.context;
				}
				
		try{
			// Any exception from here on is swallowed, so fields keep an earlier load's values and
			// graphView stays as before, possibly null.
			pv = mainActivityInterface.function().getPeriodValues();
			expired=mainActivityInterface.function().getValues().getStatus();
			int pvSize=pv.size();
            GraphView.GraphViewData[] gd=new GraphView.GraphViewData[pvSize];
            String[] labelsX=new String[pvSize];
            String[] labelsY=new String[pvSize];
            float s=0;
          
            for (int lst=0;lst<pvSize ;lst++){
            
            	// A period's total is its amount plus its adjustment, and the same sum feeds the
            	// chart and every stat below.
            	float dataVal=pv.get(lst).getPeriodDataAmount()+pv.get(lst).getPeriodDataAdjustment();
            	// Dividing by 1024³ gives the bar height in the title's GB, for example 3221225472
            	// becomes 3.0.
            	s=dataVal / (1024f * 1024f * 1024f);
          
            	// Bars are placed at x = 1..n in list order.
            	gd[lst]=new GraphView.GraphViewData((lst + 1), s);
            	labelsX[lst]=s+"";
            	// The bar label is the first five characters of the period start, and a shorter
            	// string throws and ends the load.
            	labelsY[lst]=pv.get(lst).getPeriodStart().substring(0,5);
            }
            
            //no period values yet
            if(pvSize==0){
            	
            	// With no periods, a single zero point at x = 0 labelled NO DATA USAGE is drawn so
            	// the series is not empty.
            	gd=new GraphView.GraphViewData[1];
            	labelsY=new String[1];
            	
            	gd[0]=new GraphView.GraphViewData(0,0f);
            	labelsY[0]="NO DATA USAGE";
            	
            	
            }
            
	            if(pvSize>0){
	            	//get stats
                    long somCount=0;
                    for (PeriodValues val: pv){ 
                    	somCount+=(val.getPeriodDataAmount()+val.getPeriodDataAdjustment());
                    }
                    
                    // The total is formatted before somCount is reused for the average.
                    total=mainActivityInterface.function().dataMetric(somCount);
                    // Integer division truncates, so 10 units over 3 periods gives 3.
                    somCount/=pvSize;
                    
                    //avg use
	            	avg=mainActivityInterface.function().dataMetric(somCount);
                    
                    // Strict < keeps the earliest period on ties, so totals 5, 2, 2 select the
                    // second period.
                    long lightestAmount=1000000000000000000l;
	            	for (PeriodValues value: pv){ 
	            		if((value.getPeriodDataAmount()+value.getPeriodDataAdjustment()) < lightestAmount){
	            			lightestAmount=value.getPeriodDataAmount()+value.getPeriodDataAdjustment();
	            			// light cycle amount
	            			lightAmt=mainActivityInterface.function().dataMetric(value.getPeriodDataAmount()+value.getPeriodDataAdjustment());
	            			// light cycle date
	            			lightDate=value.getPeriodStart();
	            		}
	            		
	            	} 
	            	// Starting at zero with strict > means that if every total is zero, the heavy
	            	// fields keep their previous values.
	            	long heaviestAmount=0;
	            	for (PeriodValues value: pv){ 
	            		if ((value.getPeriodDataAmount()+value.getPeriodDataAdjustment())>heaviestAmount){
	            			heaviestAmount=value.getPeriodDataAmount()+value.getPeriodDataAdjustment();
	            			//heaviest cycle amt
	            			heavyAmt= mainActivityInterface.function().dataMetric(value.getPeriodDataAmount()+value.getPeriodDataAdjustment());
	            			// heaviest cycle date
	            			heavyDate= value.getPeriodStart();
	            		}
	            	}
	            	
	            	
	            }else{
	            	
	            	// Placeholders shown when no periods exist.
	            	avg="-";
	            	lightDate="";
	            	lightAmt="-";
	            	heavyDate="";
	            	heavyAmt="-";
	            }
	            

            GraphViewSeries graph=new GraphViewSeries(gd);
            graph.getStyle().color=Color.WHITE;
            
            //this is for set the graph type to bar chart
            graphView = new BarGraphView(getActivity().getApplicationContext(),
                	"Cycle Totals (GB)");
            
            // One label per bar, taken from the period start prefixes.
            graphView.setHorizontalLabels(labelsY);
            graphView.addSeries(graph);
            // The y axis starts at zero, not at the smallest bar.
            graphView.setManualYMinBound(0);
            
            
            //set colors
            graphView.getGraphViewStyle().setGridColor(Color.parseColor("#9E9E9E"));
            graphView.getGraphViewStyle().setHorizontalLabelsColor(Color.parseColor("#DEDEDE"));
            graphView.getGraphViewStyle().setVerticalLabelsColor(Color.parseColor("#DEDEDE"));
            
            
		}catch(Exception e){
			
		}
		
	}      
 
	
	@Override
	public void onPostExecuteAnimate() {
		
		//fill the views with the loaded data...
			try{
		         // The thread only posts runnables, so the view changes still happen on the main
		         // thread.
		         new Thread(new animate()).start();
			}catch(Exception e){}
	
		
	}


}
