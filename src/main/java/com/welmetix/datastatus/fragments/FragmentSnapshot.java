/*
 * Shows a snapshot of the current data period (days left, data left, the period's start and end,
 * used and remaining data, and an advice message with an image), revealed with a counting
 * animation. On resume it starts a UIAsync task with this fragment as its callback.
 * runInBackground fills the string, date and percent fields from the activity's function() object,
 * and onPostExecuteAnimate then starts an animate thread that reads those fields, so the fields
 * must be loaded before that thread starts. The animate thread counts the meter and progress bars
 * up, then posts text and visibility changes to the views. On pause, animateThread is cleared so a
 * running animation stops, and a sleep thread posts jobs that reset and hide the same views for
 * the next resume.
 */
package com.welmetix.datastatus.fragments;

import analytics.Analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetix.datastatus.Circle.CircularCounter;
import com.welmetix.datastatus.MainActivity;
import com.welmetix.datastatus.MainActivityInterface;
import com.welmetix.datastatus.R;
import com.welmetix.datastatus.fragments.fragmentAsync.AsycInterface;
import com.welmetix.datastatus.fragments.fragmentAsync.UIAsync;
import com.welmetix.datastatus.progress.NumberProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentSnapshot extends Fragment implements AsycInterface {
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Set to the newest instance in onViewCreated; nothing in this class clears it.
	 */
	public static Fragment me;

	// status
	String expired = "";
	// date period
	String currentDate = "";
	// datausage
	String usedData = "";
	/**
	 * usedData and remainData hold text already formatted by dataMetric in runInBackground; they
	 * stay empty if loading fails before reaching them.
	 */
	String remainData = "";
	// Advice
	String adviceBody = "";
	/**
	 * adviceHeader also picks the advice image: text containing WARN selects one drawable, and any
	 * other text selects the other.
	 */
	String adviceHeader = "";

	private CircularCounter meter;
	private NumberProgressBar bnpDate;
	private NumberProgressBar bnpData;
	TextView startDayTextView;
	TextView startMonthTextView;
	TextView endDayTextView;
	TextView endMonthTextView;

	TextView usedDataTextView;
	TextView remainDataTextView;

	TextView remainTextTextView;
	TextView usedTextTextView;
	
	TextView adviceHeadingTextView;
	TextView adviceBodyTextView;

	ImageView adviceImage;
	/**
	 * Decoded off the main thread, either by runInBackground or by the sleep reset, and shown
	 * later through a job posted on adviceImage.
	 */
	Bitmap imageAdvice;
	
	LinearLayout topSnapLayout;
	LinearLayout bottomSnapLayout;

	private MainActivityInterface mainInterface;

	/**
	 * Both start as the current time in onViewCreated, so the formatters have a date before any
	 * period is loaded.
	 */
	Date startDate;
	Date endDate;
	
	AdView adView;


	// top snap
	TextView usedSnapTextView;
	TextView remainSnapTextView;
	TextView dataSnapTextView;
	TextView daysSnapTextView;
	
	/**
	 * dataPercent and daysPercent appear as-is in the snap texts; circleDataValue is the data
	 * percent clamped at zero, and it drives the meter and the loop's stopping point.
	 */
	private int dataPercent = 0;
	private int daysPercent=0;
	private int circleDataValue = 0;
	// The animation thread that may still set views. Pausing clears it and a new start replaces
	// it, so an older thread stops before it shows views again.
	private volatile Thread animateThread;
	LinearLayout bottomADSLayoutPanel;

	SimpleDateFormat formatDayMonth = new SimpleDateFormat("dd/MMM");
	SimpleDateFormat formatDay = new SimpleDateFormat("dd");
	SimpleDateFormat formatMonth = new SimpleDateFormat("MMM");

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		me = this;

		startDate = new Date();
		endDate = new Date();

		// Every view is looked up once here; the sleep and animate runnables read these fields
		// from other threads, so they assume onViewCreated ran first.
		meter = (CircularCounter) view.findViewById(R.id.meter);
		bnpDate = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
		bnpData = (NumberProgressBar) view.findViewById(R.id.NumberProgressBar01);

		startDayTextView = (TextView) view.findViewById(R.id.startDayTV);
		startMonthTextView = (TextView) view.findViewById(R.id.startMonthTV);
		endDayTextView = (TextView) view.findViewById(R.id.endDayTV);
		endMonthTextView = (TextView) view.findViewById(R.id.endMonthTV);

		usedDataTextView = (TextView) view.findViewById(R.id.usedDataProgressTV);
		remainDataTextView = (TextView) view.findViewById(R.id.remainDataProgressTV);

		remainTextTextView = (TextView) view.findViewById(R.id.remainTextTV);
		usedTextTextView = (TextView) view.findViewById(R.id.usedTextTV);

		adviceHeadingTextView = (TextView) view.findViewById(R.id.adviceHeadingTV);
		adviceBodyTextView = (TextView) view.findViewById(R.id.adviceBodyTV);
		adviceImage = (ImageView) view.findViewById(R.id.adviceIV);
		
		topSnapLayout = (LinearLayout)view.findViewById(R.id.topSnapLayout);
		bottomSnapLayout = (LinearLayout)view.findViewById(R.id.bottomSnapLayout);
		
		bottomADSLayoutPanel =(LinearLayout)view.findViewById(R.id.snapShotBottomPanelLinearLayout);

		// top snap
		usedSnapTextView = (TextView) view.findViewById(R.id.usedDataSnapTV);
		remainSnapTextView = (TextView) view.findViewById(R.id.remainDataSnapTV);
		dataSnapTextView = (TextView) view.findViewById(R.id.dataSnapTV);
		daysSnapTextView = (TextView) view.findViewById(R.id.daysSnapTV); 
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With a null parent, the root's layout attributes in the XML are not resolved against a
		// container during inflation.
		return inflater.inflate(R.layout.fragment_snapshot, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Prefers the static activity context and falls back to getActivity(); in both cases this
		// fragment is passed as the callback whose runInBackground and onPostExecuteAnimate load
		// and display the data.
		if(MainActivity.context!=null)
		{
			UIAsync threadRunning = new UIAsync(MainActivity.context,this);
			threadRunning.execute();	
		}
		else
		{
			UIAsync threadRunning = new UIAsync(getActivity(),this);
			threadRunning.execute();
		}

		// Any failure while sending the screen view is ignored, including a cast failure if the
		// application object is not an Analytics.
		try {
			// Get tracker.
			Tracker t = ((Analytics) getActivity().getApplicationContext()).getTracker(Analytics.TrackerName.APP_TRACKER);

			t.setScreenName("SnapShotScreen");
			t.send(new HitBuilders.AppViewBuilder().build());

		} catch (Exception e) {
		}

		// The sleep reset hides the meter on pause; posting puts the show-and-scale-up on the main
		// thread's queue.
		try {
			// show the meter with a scale-up animation
			meter.post(new Runnable() {
				public void run() {
					meter.setVisibility(View.VISIBLE);
					meter.startAnimation(AnimationUtils.loadAnimation(meter.getContext(), R.anim.fab_scale_up));
				}
			});
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}
	

	@Override
	public void onPause() {
		super.onPause();
		// With the field cleared, a running animate thread fails its identity check after its next
		// sleep and returns without changing the views.
		animateThread = null;
		// clear UI
		bnpData.setProgress(0);
		bnpDate.setProgress(0);

		Thread sleepThread = new Thread(new sleep());
		sleepThread.start();

	}

	/**
	 * Returns the screen to its pre-animation state: the meter at zero and hidden, labels and snap
	 * panels invisible, and the neutral advice image. Each change is posted to some view's queue
	 * so that it runs on the main thread; the view used for posting need not be the one changed,
	 * as with usedDataTextView hiding topSnapLayout.
	 */
	public class sleep implements Runnable {
		@Override
		public void run() {
			// reset the meter
			meter.post(new Runnable() {
				public void run() {
					meter.setValues(0, 100, 0);
					meter.setVisibility(View.INVISIBLE);
				}
			});

			// Called directly from this worker thread rather than posted.
			bnpDate.setAltText("");

			startDayTextView.post(new Runnable() {
				public void run() {
					startDayTextView.setVisibility(View.INVISIBLE);
				}
			});
			usedDataTextView.post(new Runnable() {
				public void run() {
					topSnapLayout.setVisibility(View.INVISIBLE);
				}
			});
			startMonthTextView.post(new Runnable() {
				public void run() {
					startMonthTextView.setVisibility(View.INVISIBLE);
				}
			});
			endDayTextView.post(new Runnable() {
				public void run() {
					endDayTextView.setVisibility(View.INVISIBLE);
				}
			});
			endMonthTextView.post(new Runnable() {
				public void run() {
					endMonthTextView.setVisibility(View.INVISIBLE);
				}
			});

			remainDataTextView.post(new Runnable() {
				public void run() {
					remainDataTextView.setVisibility(View.INVISIBLE);
				}
			});
			remainTextTextView.post(new Runnable() {
				public void run() {
					remainTextTextView.setVisibility(View.INVISIBLE);
				}
			});
			remainTextTextView.post(new Runnable() {
				public void run() {
					remainTextTextView.setVisibility(View.INVISIBLE);
				}
			});
			adviceHeadingTextView.post(new Runnable() {
				public void run() {
					adviceHeadingTextView.setVisibility(View.INVISIBLE);
				}
			});

			adviceBodyTextView.post(new Runnable() {
				public void run() {
					adviceBodyTextView.setVisibility(View.INVISIBLE);
				}
			});

			// Decoded on this worker thread and handed to the main thread by the post below;
			// runInBackground may later replace the field with another drawable.
			imageAdvice = BitmapFactory.decodeResource(adviceImage.getResources(), R.drawable.button8);
			adviceImage.post(new Runnable() {
				public void run() {
					adviceImage.setImageBitmap(imageAdvice);
				}
			});
			topSnapLayout.post(new Runnable() {
				public void run() {
					topSnapLayout.setVisibility(View.INVISIBLE);
				}
			});
			
			bottomSnapLayout.post(new Runnable() {
				public void run() {
					bottomSnapLayout.setVisibility(View.INVISIBLE);
				}
			});

			usedTextTextView.post(new Runnable() {
				public void run() {
					usedTextTextView.setVisibility(View.INVISIBLE);
				}
			});

			usedDataTextView.post(new Runnable() {
				public void run() {
					usedDataTextView.setVisibility(View.INVISIBLE);
				}
			});
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast sits outside the try, so an activity that does not implement
		// MainActivityInterface throws here; the fallbacks below matter only when activity is
		// null.
		mainInterface = (MainActivityInterface) activity;

		try {

			if (mainInterface == null)
				mainInterface = (MainActivityInterface) getActivity();

			if (mainInterface == null)
				mainInterface = (MainActivityInterface) MainActivity.context;
		} catch (Exception e) {
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// runInBackground restores the interface from getActivity() or MainActivity.context before
		// using it.
		mainInterface = null;

	}

	/**
	 * Loads every displayed value from mainInterface.function() into fields. Any exception ends
	 * loading silently, so fields set before the failure keep their new values and the rest keep
	 * their previous ones; a null getActivity() at the image decode is one such failure.
	 */
	@Override
	public void runInBackground() {

		if (mainInterface == null) {
			mainInterface = (MainActivityInterface) getActivity();
		}

		if (mainInterface == null) {
			mainInterface = (MainActivityInterface) MainActivity.context;
		}

		try {

			// This value is overwritten below by getDaysRemainingDays before it is read.
			int days = mainInterface.function().getDaysRemaining();

			daysPercent = mainInterface.function().getDaysRemaining();
			dataPercent = mainInterface.function().remainingDataPercentage();
			circleDataValue = dataPercent;
			// Only the meter value is clamped: a data percent of -12 shows as -12% in the snap
			// text, while the meter counts to 0.
			if (circleDataValue < 0) {
				circleDataValue = 0;
			}

			startDate = mainInterface.function().getStartPeriord();
			endDate = mainInterface.function().getEndPeriord();

			usedData = mainInterface.function().dataMetric(mainInterface.function().getPeriodDataUsed());
			remainData = mainInterface.function().dataMetric(mainInterface.function().getPeriodDataRemain());

			days = mainInterface.function().getDaysRemainingDays();

			// Singular only for exactly one: 1 gives "1 Day", and 0 gives "0 Days".
			if (days == 1) {
				currentDate = days + " Day";
			} else {
				currentDate = days + " Days";
			}

			adviceHeader = mainInterface.function().advice();

			// loaded advice
			if (adviceHeader.contains("WARN")) {
				// The match is case-sensitive, so a header with only lowercase warn gets thumb22,
				// as does an empty one.
				imageAdvice = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.thumb21);

			} else {
				imageAdvice = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.thumb22);

			}

			adviceBody = mainInterface.function().adviceMain();

			// The animate thread compares this status to decide whether to add a banner ad.
			expired = mainInterface.function().getValues().getStatus();
		} catch (Exception e) {

		}

	}

	@Override
	public void onPostExecuteAnimate() {
		try {
			// Storing the thread before starting it lets it pass its own identity checks; a second
			// call replaces the field, so the earlier thread returns at its next check.
			animateThread = new Thread(new animate());
			animateThread.start();
		} catch (Exception e) {

		}
	}

	/**
	 * Runs on its own thread. It posts the snap texts, counts the meter and both progress bars
	 * toward their targets one step every 14 ms, and then, if it is still current, posts the jobs
	 * that reveal and fill the remaining views.
	 */
	public class animate implements Runnable {
		@Override
		public void run() {

			// Only this exact status adds an ad; the panel's children are removed first, so
			// repeated runs leave one banner.
			if (expired.equals("tightAssMode")) {
				bottomADSLayoutPanel.post(new Runnable() {
				      public void run() {
				    	    bottomADSLayoutPanel.removeAllViews();
				    	    bottomADSLayoutPanel.setGravity(Gravity.CENTER);

				    	    adView = new AdView(bottomADSLayoutPanel.getContext());
				    	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				    	    adView.setAdSize(AdSize.BANNER);
				    	    AdRequest adRequest = new AdRequest.Builder().build();
				    	    adView.loadAd(adRequest);


				    	    // add the ad to the screen
				    	    FrameLayout.LayoutParams initialFrm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);	    	    

				    	    bottomADSLayoutPanel.addView(adView,initialFrm);
				      }
				});
			}

			// These snap texts are posted before the count-up, so they appear at once, even if the
			// animation is later cancelled.
			usedSnapTextView.post(new Runnable() {
				public void run() {
					usedSnapTextView.setText("Used " + usedData);
				}
			});

			remainSnapTextView.post(new Runnable() {
				public void run() {
					remainSnapTextView.setText("Remain " + remainData);
				}
			});
			
			dataSnapTextView.post(new Runnable() {
				public void run() {
					dataSnapTextView.setText("Data : " +dataPercent+ "%");
				}
			});
			
			daysSnapTextView.post(new Runnable() {
				public void run() {
					daysSnapTextView.setText("Days : "+daysPercent+"%");
				}
			});
			
			
			
			// start the counting up of days

			int countDays = -100;
			// countDays runs from -100 toward minus the days percent for the meter, and
			// countDaysUp runs from 0 toward 100 minus that percent for the date bar; the data
			// pair works the same way.
			int countDaysUp = 0;

			// animate the meter
			int countData = -100;
			int countDataUp = 0;
			int biggest = 0;

			// biggest is 100 minus the smaller percent, which is the larger of the two step
			// counts, so the loop runs until the longer counter finishes.
			if (daysPercent < circleDataValue) {
				biggest = 100 - daysPercent;

			} else {
				biggest = 100 - circleDataValue;

			}
			

			// Each pass counts a pair up by one while its percent is below i. Example: daysPercent
			// 30 and circleDataValue 70 give biggest 70. The data pair stops after 30 steps at
			// countData -70 and countDataUp 30; the days pair reaches countDaysUp 70 at i = 31,
			// and the loop breaks with countDays -30. With both at 100, biggest is 0 and the first
			// pass breaks with nothing counted.
			for (int i = 100; i >= 0; i--) {
				if (daysPercent < i) {
					countDays += 1;
					countDaysUp += 1;
				}

				if (circleDataValue < i) {
					countData += 1;
					countDataUp += 1;
				}

				try {
					// The sleep comes before the identity check, so a pause or restart during the
					// sleep stops the thread before it writes to the meter; an interrupt skips
					// only this pass's meter update.
					Thread.sleep(14);
					if (Thread.currentThread() != animateThread) {
						return;
					}

					// meter.setValues and the progress bar updates below are called directly from
					// this thread, not posted.
					meter.setValues(countDays, 100, countData);
				} catch (Exception e) {

				}

				bnpData.setProgress(countDataUp);	
				bnpDate.setProgress(countDaysUp);

				// Only the pair with the larger step count can reach biggest; if the two percents
				// are equal, both reach it on the same pass.
				if (biggest == countDataUp) {
					break;
				}

				if (biggest == countDaysUp) {
					break;
				}

			}

			// Checked again because the loop can also end by running out of passes; a paused or
			// replaced thread therefore posts nothing that would show views.
			if (Thread.currentThread() != animateThread) {
				return;
			}

			// Puts the day-count text, such as "5 Days", on the date bar; the sleep reset clears
			// it.
			bnpDate.setAltText(currentDate);

			// These visibility jobs and the text-and-animation jobs further down all queue on the
			// main thread in the order posted, so each view is made visible before its entry
			// animation starts.
			startDayTextView.post(new Runnable() {
				public void run() {
					startDayTextView.setVisibility(View.VISIBLE);
				}
			});
			usedDataTextView.post(new Runnable() {
				public void run() {
					topSnapLayout.setVisibility(View.VISIBLE);
				}
			});

			startMonthTextView.post(new Runnable() {
				public void run() {
					startMonthTextView.setVisibility(View.VISIBLE);
				}
			});

			endDayTextView.post(new Runnable() {
				public void run() {
					endDayTextView.setVisibility(View.VISIBLE);
				}
			});

			endMonthTextView.post(new Runnable() {
				public void run() {
					endMonthTextView.setVisibility(View.VISIBLE);
				}
			});

			remainDataTextView.post(new Runnable() {
				public void run() {
					remainDataTextView.setVisibility(View.VISIBLE);
				}
			});

			remainTextTextView.post(new Runnable() {
				public void run() {
					remainTextTextView.setVisibility(View.VISIBLE);
				}
			});

			remainTextTextView.post(new Runnable() {
				public void run() {
					remainTextTextView.setVisibility(View.VISIBLE);
				}
			});
			adviceHeadingTextView.post(new Runnable() {
				public void run() {
					adviceHeadingTextView.setVisibility(View.VISIBLE);

				}
			});

			adviceBodyTextView.post(new Runnable() {
				public void run() {
					adviceBodyTextView.setVisibility(View.VISIBLE);

				}
			});

			adviceImage.post(new Runnable() {
				public void run() {
					adviceImage.setImageBitmap(imageAdvice);

				}
			});
			topSnapLayout.post(new Runnable() {
				public void run() {
					topSnapLayout.setVisibility(View.VISIBLE);
				}
			});
			
			bottomSnapLayout.post(new Runnable() {
				public void run() {
					bottomSnapLayout.setVisibility(View.VISIBLE);
				}
			});

			usedTextTextView.post(new Runnable() {
				public void run() {
					usedTextTextView.setVisibility(View.VISIBLE);
				}
			});

			usedDataTextView.post(new Runnable() {
				public void run() {
					usedDataTextView.setVisibility(View.VISIBLE);
				}
			});
			

			try {
				
				// Each job from here on sets a text or image from the fields loaded by
				// runInBackground and starts an entry animation: slides from the left for
				// start-side views, slides from the right for end-side views, and grow or scale-up
				// effects for the advice and snap panels.
				usedDataTextView.post(new Runnable() {
					public void run() {
				
				
				usedDataTextView.setText(usedData);
				usedDataTextView.startAnimation(AnimationUtils.loadAnimation(usedDataTextView.getContext(), android.R.anim.slide_in_left));
					}
				});
				
			} catch (Exception e) {
			}

			startDayTextView.post(new Runnable() {
				public void run() {
					// Day and month are split across two views with the dd and MMM patterns; the
					// shared formatters run only inside these posted jobs, on the main thread.
					startDayTextView.setText(formatDay.format(startDate));
					startDayTextView.startAnimation(AnimationUtils.loadAnimation(startDayTextView.getContext(), android.R.anim.slide_in_left));
				}
			});

			startMonthTextView.post(new Runnable() {
				public void run() {
					startMonthTextView.setText(formatMonth.format(startDate));
					startMonthTextView.startAnimation(AnimationUtils.loadAnimation(startMonthTextView.getContext(), android.R.anim.slide_in_left));
				}
			});

			endDayTextView.post(new Runnable() {
				public void run() {
					endDayTextView.setText(formatDay.format(endDate));
					endDayTextView.startAnimation(AnimationUtils.loadAnimation(endDayTextView.getContext(), R.anim.slide_in_right));
				}
			});

			endMonthTextView.post(new Runnable() {
				public void run() {
					endMonthTextView.setText(formatMonth.format(endDate));
					endMonthTextView.startAnimation(AnimationUtils.loadAnimation(endMonthTextView.getContext(), R.anim.slide_in_right));
				}
			});

			remainDataTextView.post(new Runnable() {
				public void run() {
					remainDataTextView.setText(remainData);
					remainDataTextView.startAnimation(AnimationUtils.loadAnimation(remainDataTextView.getContext(), R.anim.slide_in_right));
				}
			});

			usedTextTextView.post(new Runnable() {
				public void run() {
					usedTextTextView.setText("Used");
					usedTextTextView.startAnimation(AnimationUtils.loadAnimation(usedTextTextView.getContext(), android.R.anim.slide_in_left));
				}
			});

			remainTextTextView.post(new Runnable() {
				public void run() {
					remainTextTextView.setText("Remain");
					remainTextTextView.startAnimation(AnimationUtils.loadAnimation(remainTextTextView.getContext(), R.anim.slide_in_right));
				}
			});

			adviceHeadingTextView.post(new Runnable() {
				public void run() {
					adviceHeadingTextView.setText(adviceHeader);
					adviceHeadingTextView.startAnimation(AnimationUtils.loadAnimation(adviceHeadingTextView.getContext(), R.anim.grow_fade_in));
				}
			});
			adviceBodyTextView.post(new Runnable() {
				public void run() {
					adviceBodyTextView.setText(adviceBody);
					adviceBodyTextView.startAnimation(AnimationUtils.loadAnimation(adviceBodyTextView.getContext(), R.anim.grow_fade_in_from_bottom));
				}
			});

			adviceImage.post(new Runnable() {
				public void run() {
					adviceImage.setImageBitmap(imageAdvice);
					adviceImage.startAnimation(AnimationUtils.loadAnimation(adviceImage.getContext(), R.anim.fab_scale_up));
				}
			});

			topSnapLayout.post(new Runnable() {
				public void run() {
					topSnapLayout.setVisibility(View.VISIBLE);
					topSnapLayout.startAnimation(AnimationUtils.loadAnimation(topSnapLayout.getContext(), R.anim.fab_scale_up));
				}
			});
			
			bottomSnapLayout.post(new Runnable() {
				public void run() {
					bottomSnapLayout.setVisibility(View.VISIBLE);
					bottomSnapLayout.startAnimation(AnimationUtils.loadAnimation(bottomSnapLayout.getContext(), R.anim.fab_scale_up));
				}
			});

		}

	}
}
