/*
 * Shows a summary of mobile data use for the current period, with daily figures and two graphs.
 * onViewCreated binds the views, and onResume starts a UIAsync with this fragment as its
 * AsycInterface callback. runInBackground pulls the figures from activityInterface.function(),
 * finds the heaviest and lightest day, and builds a bar graph of daily use and a line graph of
 * running totals. onPostExecuteAnimate then starts a thread that posts every text and graph update
 * onto the bound views, so the views must already be bound. The radio buttons and changeGraph swap
 * the two graphs inside graphViewBarLayout, with graphBar recording which one is shown.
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
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmetix.datastatus.MainActivity;
import com.welmetix.datastatus.MainActivityInterface;
import com.welmetix.datastatus.R;
import com.welmetix.datastatus.fragments.fragmentAsync.AsycInterface;
import com.welmetix.datastatus.fragments.fragmentAsync.UIAsync;
import com.welmetix.datastatus.model.Data;
import com.welmetix.datastatus.ripple.RippleView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentUsage1 extends Fragment implements AsycInterface {
    /**
     * Set in onAttach and cleared in onDetach; runInBackground resolves it again if it is null.
     * Every figure shown here comes from its function() object.
     */
    private MainActivityInterface activityInterface;
    /**
     * The text and number fields below are written by runInBackground and read by the animate
     * runnables, which are posted later.
     */
    String dataConsumed = "";
    String lightDate = "";
    String lightAmt = "";
    String heavyDate = "";
    String heavyAmt = "";
    String expired = "";//user has changed from trail to free
    /**
     * Shown with an " MB" suffix (the two averages) or a " %" suffix (dataUte); they stay 0 until
     * the first load succeeds.
     */
    int dailyAvg = 0;
    int allowDailyAvg = 0;
    int dataUte = 0;

    RadioButton daily, cycle;
    TextView dataUteTextTextView, dataConTextTextView, dataUteTextView, dataConsumedByTextView;
    TextView heavyDayTextTextView, heavyDateTextView, heavyDataTextView;
    TextView lightDayTextView, lightDateTextView, lightDataTextView;
    TextView allowTextView, allowDataTextView;
    TextView currentTextTextView, currentDataTextView;

    /**
     * changeGraph reads this to decide which graph to swap in. The line-graph paths set it false
     * once the line graph is added, and changeGraph's bar path sets it true.
     */
    Boolean graphBar = true;
    GraphView graphViewLine;
    GraphView graphViewBar;
    LinearLayout graphViewBarLayout;
    LinearLayout usageMainLayout;
    /**
     * Static reference to the last instance whose view was created; onViewCreated assigns it.
     */
    public static Fragment me;

    SimpleDateFormat formatDay = new SimpleDateFormat("dd");
    SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
    /**
     * Used for the heaviest and lightest dates, for the date-range graph titles and for axis
     * labels when no other format replaces them.
     */
    SimpleDateFormat formatDayMonth = new SimpleDateFormat("dd/MMM");
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
    /**
     * Daily records for the period as returned by getDataForMonth; onViewCreated starts it as an
     * empty list so it is never null before the first load.
     */
    List<Data> data;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned each time the view is created, so the static field points at the instance
        // currently on screen.
        me=this;
        data = new ArrayList<>();
        //Radio Buttons
        daily = (RadioButton) view.findViewById(R.id.graphBarButton);
        // The bar button starts checked because the load in animate always puts the bar graph in
        // the container.
        daily.setChecked(true);
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view can have only one parent, so the container is emptied before a graph is
                // added. The add is posted so it runs on a later pass of the UI thread's queue.
                graphViewBarLayout.removeAllViews();
                graphViewBarLayout.post(new Runnable() {
                    public void run() {
                        graphViewBarLayout.addView(graphViewBar);
                        graphViewBarLayout.startAnimation(AnimationUtils.loadAnimation(graphViewBarLayout.getContext(), R.anim.fab_jump_from_down));

                    }
                });

            }
        });

        cycle = (RadioButton) view.findViewById(R.id.graphLineButton);
        cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphViewBarLayout.removeAllViews();
                graphViewBarLayout.post(new Runnable() {
                    public void run() {
                        graphViewBarLayout.addView(graphViewLine);
                        graphViewBarLayout.startAnimation(AnimationUtils.loadAnimation(graphViewBarLayout.getContext(), R.anim.fab_jump_from_down));
                        // Set only after the line graph is actually in place, so changeGraph sees
                        // the line graph as showing.
                        graphBar = false;
                    }
                });
            }
        });

        //TEXT VIEW
        dataUteTextView = (TextView) view.findViewById(R.id.dataUteTV);
        dataConsumedByTextView = (TextView) view.findViewById(R.id.dateConDataTV);
        heavyDateTextView = (TextView) view.findViewById(R.id.heavyDateTV);
        heavyDataTextView = (TextView) view.findViewById(R.id.heavyDataTV);
        lightDateTextView = (TextView) view.findViewById(R.id.lightDateTV);
        lightDataTextView = (TextView) view.findViewById(R.id.lightDataTV);
        allowDataTextView = (TextView) view.findViewById(R.id.allowDataTV);
        currentDataTextView = (TextView) view.findViewById(R.id.currentDataTV);

        //TEXT TITLE
        dataUteTextTextView = (TextView) view.findViewById(R.id.dataUteTextTV);
        dataConTextTextView = (TextView) view.findViewById(R.id.dataConsTextTV);
        heavyDayTextTextView = (TextView) view.findViewById(R.id.heavyDayTextTV);
        lightDayTextView = (TextView) view.findViewById(R.id.lightTextTV);
        // Looked up in the activity's view tree rather than in the fragment's view, so it is found
        // only if the activity's layout holds that id.
        allowTextView = (TextView) getActivity().findViewById(R.id.alllowTextTV);
        currentTextTextView = (TextView) view.findViewById(R.id.currentTextTV);


        graphViewBarLayout = (LinearLayout) view.findViewById(R.id.graphView);
        usageMainLayout = (LinearLayout) view.findViewById(R.id.usageMainLayout);



    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume because each load ends with the bar graph shown.
        daily.setChecked(true);
        // Prefers the static activity context when it is set and falls back to getActivity();
        // either context is handed to UIAsync along with this callback.
        if (MainActivity.context != null) {
            UIAsync uiAsync = new UIAsync(MainActivity.context, this);
            uiAsync.execute();
        } else {
            UIAsync uiAsync = new UIAsync(getActivity(), this);
            uiAsync.execute();
        }
        //Analytics
        try {
            // Reports this screen view to the app's analytics tracker. Any failure, such as an
            // application object that is not an Analytics, is only printed so the screen still
            // loads.
            Tracker t = ((Analytics) getActivity().getApplicationContext()).getTracker(Analytics.TrackerName.APP_TRACKER);
            t.setScreenName("UsageScreen");
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            System.out.println("Analytics error " + e.getMessage());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the activity does not implement MainActivityInterface. The
        // fallbacks below only matter when the activity passed in is null, and any exception from
        // them is swallowed.
        activityInterface = (MainActivityInterface) activity;

        try {
            if (activityInterface == null) {
                activityInterface = (MainActivityInterface) getActivity();
            }
            if (activityInterface == null) {
                activityInterface = (MainActivityInterface) MainActivity.context;
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void onDetach(){
        super.onDetach();
        // Cleared so the fragment holds no activity while detached; runInBackground looks it up
        // again if needed.
        activityInterface = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the fragment manager attaches
        // it to the container.
        return inflater.inflate(R.layout.fragment_usage1, null);
    }

    @Override
    public void runInBackground() {
        try {
            // Same fallback chain as onAttach, covering a load that starts while the field is
            // null.
            if (activityInterface == null) {
                activityInterface = (MainActivityInterface) getActivity();
            }
            if (activityInterface == null) {
                activityInterface = (MainActivityInterface) MainActivity.context;
            }
        } catch (Exception e) {
        }
        try {
            // All work sits in one try. If any call throws, the remaining fields and both graphs
            // keep the values of the previous run.
            dataConsumed = activityInterface.function().adviceExpire();
            dailyAvg = activityInterface.function().currentDailyUsageAvg();
            allowDailyAvg = activityInterface.function().periodAllowDailyUsageAvg();
            dataUte = activityInterface.function().dataUtalisation();
            data = activityInterface.function().getDataForMonth();
            expired = activityInterface.function().getValues().getStatus();

            // Strict comparisons keep the first day of any tie. For usages 5, 9, 9, 2 the heavy
            // day is the second entry and the light day is the last. If every day is 0, heavy
            // never rises above 0, so heavyAmt and heavyDate keep their earlier values.
            long heavy = 0;
            // Starting value for the lightest day, above any day's amount, so the first day always
            // sets it.
            long light = Long.MAX_VALUE;


            if (data.size() > 0) {
                for (Data d : data) {
                    try {


                        if (d.getDataUseageMB() < light) {
                            light = d.getDataUseageMB();
                            lightAmt = activityInterface.function().dataMetric(d.getDataUseageMB());
                            lightDate = formatDayMonth.format(d.getDate());
                        }

                        if (d.getDataUseageMB() > heavy) {
                            heavy = d.getDataUseageMB();
                            heavyAmt = activityInterface.function().dataMetric(d.getDataUseageMB());
                            heavyDate = formatDayMonth.format(d.getDate());
                        }

                    } catch (Exception e) {
                        lightDate = "";
                        lightAmt = "-";
                        heavyDate = "";
                        heavyAmt = "-";
                    }
                }
            } else {
                lightDate = "";
                lightAmt = "-";
                heavyDate = "";
                heavyAmt = "-";
            }

            int size = data.size();
            GraphView.GraphViewData[] gd = new GraphView.GraphViewData[data.size()];
            GraphView.GraphViewData[] gdLine = new GraphView.GraphViewData[data.size()];
            String[] labelsX = new String[size];
            String[] labelsY = new String[size];

            for (int i = 0; i < size; i++) {

                // Divides by 1048576 and truncates toward zero: 3,500,000 becomes 3 and anything
                // under 1048576 becomes 0. The bar for day i sits at x = i + 1.
                int x = (int) (data.get(i).getDataUseageMB() / (1024 * 1024));
                gd[i] = new GraphView.GraphViewData(i + 1, x);

                // The branches overlap. For 7 to 11 days the day/month label set here is
                // overwritten by the next branch. Net result: fewer than 12 days gives day plus
                // suffix (e.g. "05" plus getDateSuffix(5)), and 12 or more gives the day number
                // alone.
                if (size > 6) {
                    labelsX[i] = x + "MB";
                    labelsY[i] = formatDayMonth.format(data.get(i).getDate());
                }
                if (size < 12) {
                    labelsX[i] = x + "MB";
                    labelsY[i] = formatDay.format(data.get(i).getDate()) + activityInterface.function().getDateSuffix(Integer.valueOf(formatDay.format(data.get(i).getDate())));
                } else {
                    labelsX[i] = x + "MB";
                    labelsY[i] = formatDay.format(data.get(i).getDate());
                }


            }


            // With no records both series get a single (0, 0) point and one label, because the
            // graphs are given arrays of length zero otherwise.
            if (size == 0) {
                gdLine = new GraphView.GraphViewData[1];
                gd = new GraphView.GraphViewData[1];
                labelsX = new String[1];
                labelsY = new String[1];
                gd[0] = new GraphView.GraphViewData(0, 0);
                gdLine[0] = new GraphView.GraphViewData(0, 0);
                labelsY[0] = "NO DATA USEAGE ";
            }
            // Builds running totals for the line graph using the same truncated values as the
            // bars. Daily 3, 5, 2 gives line points 3, 8, 10 at x = 1, 2, 3.
            int countMb = 0;

            for (int i = 0; i < size; i++) {

                int x = (int) (data.get(i).getDataUseageMB() / (1024 * 1024));
                countMb = countMb + x;
                gdLine[i] = new GraphView.GraphViewData(i + 1, countMb);
                labelsX[i] = x + "MB";

            }

            GraphViewSeries graphSeriesLine = new GraphViewSeries(gdLine);
            GraphViewSeries graphSeries = new GraphViewSeries(gd);


            graphSeriesLine.getStyle().color = Color.WHITE;
            graphSeries.getStyle().color = Color.WHITE;
            // Both graphs are created anew on each load with the application context. The titles
            // show the period's start and end as day/month.
            graphViewLine = new LineGraphView(
                    getActivity().getApplicationContext()
                    , "Data Usage Total - " + formatDayMonth.format(activityInterface.function().getStartPeriord()) + " / " + formatDayMonth.format(activityInterface.function().getEndPeriord()) + "(MB)"
            );


            graphViewLine.setHorizontalLabels(labelsY);
            graphViewLine.addSeries(graphSeriesLine);
            // A fixed lower bound of 0 keeps the axis from starting above zero when every value is
            // large.
            graphViewLine.setManualYMinBound(0);
            graphViewLine.getGraphViewStyle().setGridColor(Color.parseColor("#9E9E9E"));
            graphViewLine.getGraphViewStyle().setHorizontalLabelsColor(Color.parseColor("#DEDEDE"));
            graphViewLine.getGraphViewStyle().setVerticalLabelsColor(Color.parseColor("#DEDEDE"));

            //BAR GRAPH
            graphViewBar = new BarGraphView(
                    getActivity().getApplicationContext()
                    , "Daily Data Usage - " + formatDayMonth.format(activityInterface.function().getStartPeriord()) + " / " + formatDayMonth.format(activityInterface.function().getEndPeriord()) + "(MB)"
            );


            graphViewBar.setTop(10);
            graphViewBar.setHorizontalLabels(labelsY);
            // More than 20 day labels would crowd the axis, so both graphs get four week labels
            // instead. This overwrites the line graph labels set earlier.
            if (labelsY.length > 20) {
                graphViewBar.setHorizontalLabels(new String[]{"week1", "week2", "week3", "week4"});
                graphViewLine.setHorizontalLabels(new String[]{"week1", "week2", "week3", "week4"});
            }
            graphViewBar.addSeries(graphSeries);
            graphViewBar.setManualYMinBound(0);
            graphViewBar.getGraphViewStyle().setGridColor(Color.parseColor("#9E9E9E"));
            graphViewBar.getGraphViewStyle().setHorizontalLabelsColor(Color.parseColor("#DEDEDE"));
            graphViewBar.getGraphViewStyle().setVerticalLabelsColor(Color.parseColor("#DEDEDE"));
        } catch (Exception e) {
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Starts a thread whose Runnable has an empty body, so it ends as soon as it runs.
        new Thread(new sleep()).start();
    }

    @Override
    public void onPostExecuteAnimate() {
        try {
            // The animate thread does no view work itself; everything it does is posted to the
            // views' UI thread.
            new Thread(new animate()).start();
        } catch (Exception e) {
        }
    }


    public void changeGraph(){

        // Swaps in whichever graph is not marked as showing. Both paths empty the container first
        // and add the new graph in a posted Runnable.
        if (graphBar == false) {
            graphBar = true;
            graphViewBarLayout.removeAllViews();
            graphViewBarLayout.post(new Runnable() {
                public void run() {
                    // addView throws if the graph already has a parent; the animation plays either
                    // way.
                    try{
                    graphViewBarLayout.addView(graphViewBar);
                    }catch (Exception e){
                    }
                    graphViewBarLayout.startAnimation(AnimationUtils.loadAnimation(graphViewBarLayout.getContext(), R.anim.fab_jump_from_down));
                }
            });

        } else {
            graphViewBarLayout.removeAllViews();
            graphViewBarLayout.post(new Runnable() {
                public void run() {
                    graphViewBarLayout.addView(graphViewLine);
                    graphViewBarLayout.startAnimation(AnimationUtils.loadAnimation(graphViewBarLayout.getContext(), R.anim.fab_jump_from_down));
                    graphBar = false;
                }
            });
        }
    }
    /**
     * Publishes the results of runInBackground. Each view gets its own posted Runnable that sets
     * its text and starts its own slide or grow animation, so it must run after runInBackground
     * has filled the fields.
     */
    public class animate implements Runnable {
        @Override
        public void run() {
            graphViewBarLayout.post(new Runnable() {
                public void run() {
                    // The bar graph replaces the one of the previous load, then grows in.
                    graphViewBarLayout.removeAllViews();
                    // addView throws if the graph already has a parent; the exception is ignored
                    // so the animation still starts.
                    try{
                        graphViewBarLayout.addView(graphViewBar);
                    }catch (Exception e){
                    }
                    graphViewBarLayout.startAnimation(AnimationUtils.loadAnimation(graphViewBarLayout.getContext(), R.anim.grow_fade_in_center));
                }
            });
            dataConsumedByTextView.post(new Runnable() {
                public void run() {
                    dataConsumedByTextView.setText(dataConsumed);
                    dataConsumedByTextView.startAnimation(AnimationUtils.loadAnimation(dataConsumedByTextView.getContext(), R.anim.slide_in_right));
                }
            });
            allowDataTextView.post(new Runnable() {
                public void run() {
                    // The integer averages are shown as whole MB values, for example 12 becomes
                    // "12 MB".
                    allowDataTextView.setText(allowDailyAvg + " MB");
                    allowDataTextView.startAnimation(AnimationUtils.loadAnimation(allowDataTextView.getContext(), android.R.anim.slide_in_left));
                }
            });
            currentDataTextView.post(new Runnable() {
                public void run() {
                    currentDataTextView.setText(dailyAvg + " MB");
                    currentDataTextView.startAnimation(AnimationUtils.loadAnimation(currentDataTextView.getContext(), R.anim.slide_in_right));
                }
            });
            dataUteTextView.post(new Runnable() {
                public void run() {
                    dataUteTextView.setText(dataUte + " %");
                    dataUteTextView.startAnimation(AnimationUtils.loadAnimation(dataUteTextView.getContext(), android.R.anim.slide_in_left));
                }
            });
            heavyDateTextView.post(new Runnable() {
                public void run() {
                    heavyDateTextView.setText(heavyDate);
                    heavyDateTextView.startAnimation(AnimationUtils.loadAnimation(heavyDateTextView.getContext(), android.R.anim.slide_in_left));
                }
            });
            heavyDataTextView.post(new Runnable() {
                public void run() {
                    heavyDataTextView.setText(heavyAmt);
                    heavyDataTextView.startAnimation(AnimationUtils.loadAnimation(heavyDataTextView.getContext(), android.R.anim.slide_in_left));
                }
            });
            lightDateTextView.post(new Runnable() {
                public void run() {
                    lightDateTextView.setText(lightDate);
                    lightDateTextView.startAnimation(AnimationUtils.loadAnimation(lightDateTextView.getContext(), R.anim.slide_in_right));
                }
            });
            lightDataTextView.post(new Runnable() {
                public void run() {
                    lightDataTextView.setText(lightAmt);
                    lightDataTextView.startAnimation(AnimationUtils.loadAnimation(lightDataTextView.getContext(), R.anim.slide_in_right));
                }
            });
            // When the status from getValues() equals this literal, every child of the main layout
            // is removed and replaced by message views and an upgrade control. The posted Runnable
            // does this after the other updates have been queued.
            if (expired.equals("tightAssMode")) {
                usageMainLayout.post(new Runnable() {
                    public void run() {
                        usageMainLayout.removeAllViews();
                        usageMainLayout.setBackgroundColor(Color.parseColor("#58000000"));

                        // One params object is shared by all four added views, giving each the
                        // same margins in pixels: 40 left and right, 140 top.
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams
                                        (
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );

                        params.setMargins(40, 140, 40, 0);
                        // This local TextView hides the expired field within this Runnable; the
                        // status check above uses the field.
                        final TextView expired = new TextView(usageMainLayout.getContext());
                        expired.setText("The trail period of Data Status has expired. \n" +
                                "Data Status is now running in FREE mode.");
                        expired.setTextColor(Color.WHITE);
                        expired.setGravity(Gravity.CENTER);
                        usageMainLayout.addView(expired, params);


                        // RippleView is filled in like a text view, with a drawable background, a
                        // fixed height and a white ripple at 0.7.
                        RippleView buyLicence = new RippleView(usageMainLayout.getContext());
                        buyLicence.setBackgroundResource(R.drawable.myrect);
                        buyLicence.setText("Click here to upgrade!");
                        buyLicence.setGravity(Gravity.CENTER);
                        buyLicence.setTextColor(Color.WHITE);
                        buyLicence.setTextSize(25);
                        buyLicence.setHeight(120);
                        buyLicence.setRippleColor(Color.WHITE, 0.7f);
                        usageMainLayout.addView(buyLicence, params);

                        final TextView expiredTextSale = new TextView(usageMainLayout.getContext());
                        expiredTextSale.setTextColor(Color.WHITE);
                        expiredTextSale.setGravity(Gravity.CENTER);
                        expiredTextSale.setText("Buying a Life Time licence is only $1  \n" +
                                "+ View your daily usage average. \n" +
                                "+ View your allowable usage average. \n" +
                                "+ View your day on day usage. \n" +
                                "+ Loads, Loads more!");

                        usageMainLayout.addView(expiredTextSale, params);
                        final TextView expiredTextSale2 = new TextView(usageMainLayout.getContext());
                        expiredTextSale2.setTextColor(Color.WHITE);
                        expiredTextSale2.setGravity(Gravity.CENTER);
                        expiredTextSale2.setText("Buy a Life Time Licence,\n and support the developers!");
                        usageMainLayout.addView(expiredTextSale2, params);
                    }
                });

            }

        }
    }

    /**
     * Runnable with an empty run; onPause starts it on a new thread.
     */
    public class sleep implements Runnable {
        @Override
        public void run() {
        }
    }
}
