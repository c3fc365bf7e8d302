/*
 * Runs a nine-page first-run wizard inside a MaterialDialog, with one Next button. It walks the
 * user through choosing a notification icon, a cycle length and start day, a data allowance and an
 * optional data adjustment, then writes them back through the main activity's function() helper.
 * The constructor reads the stored Values and current PeriodValues, splits each data amount into a
 * number and an MB/GB unit, and builds every page up front, so the pages list is complete before
 * showDialog runs. Each Next tap slides the current page out, advances the shared count, and shows
 * pages.get(count) when the animation ends. The widgets' listeners write into shared fields (icon,
 * daySave, dataAllowSelect, cycleAdjustmentSelect), and save() reads them on the last tap, then
 * refreshes two fragments.
 */
package com.welmetix.datastatus.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmetix.datastatus.MainActivityInterface;
import com.welmetix.datastatus.Parallax.ViewPagerParallax;
import com.welmetix.datastatus.R;
import com.welmetix.datastatus.materialDialog.MaterialDialog;
import com.welmetix.datastatus.model.PeriodValues;
import com.welmetix.datastatus.model.Values;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the wizard's state across page builds, listener callbacks and save(). The context passed
 * in must implement MainActivityInterface.
 */
public class WelcomeDialog {

    /**
     * Index into pages of the page being shown. The Next handler increments it and the slide-out's
     * end callback reads it, so it runs from 0 up to 8.
     */
    int count = 0;
    /**
     * The nine page layouts in display order, at indexes 0 to 8, filled once by the constructor.
     */
    List<LinearLayout> pages = new ArrayList<>();
    /**
     * Stored settings, read once in the constructor only to prefill the pages. save() calls
     * getValues() again instead of using this field.
     */
    Values settings = new Values();
    PeriodValues periodValues = new PeriodValues();
    Spinner periodSpinner;
    /**
     * Cycle-length labels for the spinner. The selected label is stored as is as the custom
     * period, so the stored text must match a label exactly for the spinner to start on it.
     */
    List<String> list = new ArrayList<>();
    ArrayAdapter<String> dataAdapter;
    private MainActivityInterface mainActivity;
    /**
     * Stored custom period label. Its position in list gives the spinner's starting selection.
     */
    String period;
    /**
     * Day of the month, first taken from the stored month end and then overwritten by the spinner
     * and picker listeners. save() turns it back into a period start.
     */
    int daySave;
    /**
     * Day-only formatter. For example, a date on the 15th formats as "15", which parses to 15.
     */
    SimpleDateFormat formatDay = new SimpleDateFormat("dd");
    /**
     * Formats the start and end dates of a newly created period record as day-month-year text in
     * save().
     */
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Allowance number text with its unit suffix removed, shown in the page 6 edit box.
     */
    String cycleAllow;
    /**
     * Initial checked states of the allowance MB and GB radio buttons; the constructor always sets
     * exactly one of them true.
     */
    Boolean cycleDataAllowMBBoo;
    Boolean cycleDataAllowGBBoo;
    /**
     * Unit label passed with the allowance text to byteAmount in save(). It starts from the stored
     * unit and the radio buttons change it.
     */
    String dataAllowSelect = "";
    RadioButton cycleAdjGB;
    RadioButton cycleAdjMB;
    RadioButton cycleDataAllowGB;
    RadioButton cycleDataAllowMB;
    /**
     * Adjustment number text with its unit suffix removed, shown in the page 7 edit box.
     */
    String cycleAdj;
    /**
     * Initial checked states of the adjustment MB and GB radio buttons; exactly one is true.
     */
    Boolean cycleAdjMBBoo;
    Boolean cycleAdjGBBoo;
    /**
     * Unit label passed with the adjustment text to byteAmount in save(). It starts from the
     * stored unit and the page 7 radios change it.
     */
    String cycleAdjustmentSelect = "";
    TextView monthlyAllowanceMessageText;
    TextView dateSuffix;
    EditText dataAllowEditText;
    EditText dataAdjEditText;
    MaterialDialog mMaterialDialog;
    Context context;

    /**
     * Notification icon choice as "0", "1" or "2" from the icon page. It stays null if no tile is
     * tapped, and save() then stores "0".
     */
    String icon;

    /**
     * Snapshots the stored values and builds all pages. The fields the pages read (period,
     * daySave, the amount texts and the unit flags) are set first because the page methods use
     * them to prefill their widgets.
     */
    public WelcomeDialog(Context context) {
        count = 0;
        this.context = context;
        // The cast throws ClassCastException unless the context implements MainActivityInterface.
        mainActivity = (MainActivityInterface) context;
        settings = mainActivity.function().getValues();
        periodValues = mainActivity.function().getCurrentPeriodValues();

        period = settings.getCustomPeriod();
        // Example: a stored month end falling on the 15th gives daySave 15.
        daySave = Integer.valueOf(formatDay.format(new Date(settings.getMonthEnd())));

        // A text such as "1.5 GB" becomes "1.5" with GB selected. Any text without "GB" is treated
        // as MB, and only a " MB" suffix is removed from it.
        cycleAllow = mainActivity.function().dataMetric(settings.getDataMonthlyAllowance());
        if (cycleAllow.contains("GB")) {
            cycleAllow = cycleAllow.replace(" GB", "");
            dataAllowSelect = "GB";
            cycleDataAllowMBBoo = false;
            cycleDataAllowGBBoo = true;
        } else {
            cycleAllow = cycleAllow.replace(" MB", "");
            cycleDataAllowMBBoo = true;
            cycleDataAllowGBBoo = false;
            dataAllowSelect = "MB";
        }

        // The adjustment is split the same way, so page 7 opens with the stored amount and unit.
        cycleAdj = mainActivity.function().dataMetric(periodValues.getPeriodDataAdjustment());
        if (cycleAdj.contains("GB")) {
            cycleAdj = cycleAdj.replace(" GB", "");
            cycleAdjustmentSelect = "GB";
            cycleAdjMBBoo = false;
            cycleAdjGBBoo = true;
        } else {
            cycleAdj = cycleAdj.replace(" MB", "");
            cycleAdjustmentSelect = "MB";
            cycleAdjMBBoo = true;
            cycleAdjGBBoo = false;
        }


        // This order fixes each page's index, which the title checks in showDialog rely on: 3 is
        // the icon page, 4 the cycle page, 5 the allowance, 6 the adjustment, 7 the closing text
        // and 8 an empty page.
        pages.add(page1(context));
        pages.add(page2(context));
        pages.add(page3(context));
        pages.add(page4(context));
        pages.add(page5(context));
        pages.add(page6(context));
        pages.add(page7(context));
        pages.add(page8(context));
        pages.add(page9(context));
    }

    /**
     * Creates the dialog with its Next handler and shows the first page. The constructor must have
     * run, since the handler indexes pages.
     */
    public void showDialog() {

        mMaterialDialog = new MaterialDialog(context)
                .setTitle("Welcome!")
                .setPositiveButton("Next", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The slide-out is posted and swaps pages only when it ends. By then count
                        // has already been incremented below, so the next page is the one shown.
                        animateOut(pages.get(count));
                        count++;

                        // The title follows the page now coming in. Count 3 brings the icon page
                        // as step 1/4, and count 6 brings the adjustment page as 4/4.
                        if (count == 2) {
                            mMaterialDialog.setTitle("Setup");
                        }
                        if (count == 3) {
                            mMaterialDialog.setTitle("Setup 1/4");
                        }
                        if (count == 4) {
                            mMaterialDialog.setTitle("Setup 2/4");
                        }
                        if (count == 5) {
                            mMaterialDialog.setTitle("Setup 3/4");
                        }
                        if (count == 6) {
                            mMaterialDialog.setTitle("Setup 4/4");
                        }
                        if (count == 7) {
                            mMaterialDialog.setTitle("All Done.");
                        }
                        // Count 8 is the tap on the closing page. It saves the choices before the
                        // dialog closes and the fragments are rebuilt.
                        if (count == 8) {

                            save();
                            mMaterialDialog.dismiss();
                            // Detaching and reattaching in one transaction makes both fragments
                            // recreate their views, so they show the saved settings.
                            // FragmentSnapshot.me and FragmentSettings.me must already refer to
                            // live fragments.
                            final FragmentTransaction ft = FragmentSnapshot.me.getActivity().getSupportFragmentManager().beginTransaction();
                            ft.detach(FragmentSnapshot.me);
                            ft.attach(FragmentSnapshot.me);
                            ft.detach(FragmentSettings.me);
                            ft.attach(FragmentSettings.me);
                            ft.commit();

                            // The pager is looked up through the snapshot fragment's activity and
                            // moved to item index 2.
                            ViewPagerParallax pager = (ViewPagerParallax) FragmentSnapshot.me.getActivity().findViewById(R.id.pager);
                            pager.setCurrentItem(2);
                        }

                    }
                });
        // Resetting count keeps the Next handler's indexes aligned with the first page if
        // showDialog is called again.
        mMaterialDialog.setContentView(pages.get(0));
        count = 0;
        mMaterialDialog.show();
    }

    /**
     * Static intro text. Like most pages, it starts its slide-in animation as soon as it is built.
     */
    private LinearLayout page1(Context context) {
        LinearLayout l1 = new LinearLayout(context);

        l1.post(new Runnable() {
            @Override
            public void run() {

            }
        });


        TextView tv5 = new TextView(context);
        tv5.setText("Thanks for using Data Status.\n" +
                "Data Status keeps you informed of your mobile data usage so you never exceed your allowance, avoiding costly charges.\n");

        l1.addView(tv5);

        Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        l1.startAnimation(ani);

        return l1;
    }


    /**
     * Second static intro page, shown at index 1.
     */
    private LinearLayout page2(Context context) {
        LinearLayout l1 = new LinearLayout(context);


        TextView tv5 = new TextView(context);
        tv5.setText("Data Status will continually monitor & update, showing your data usage stats, and warning you if your usage is excessive for your plan.\n" +
                " \nUnlike other apps, Data Status takes out the guesswork!");

        l1.addView(tv5);

        Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        l1.startAnimation(ani);

        return l1;
    }


    /**
     * Third static intro page, shown at index 2 under the "Setup" title.
     */
    private LinearLayout page3(Context context) {


        LinearLayout l1 = new LinearLayout(context);

        TextView tv5 = new TextView(context);
        tv5.setText("Data Status needs to be setup to inform you accurately.\n" +
                "\nIt only takes a few seconds, and its easy!\n" +
                " \nYou can always adjust the settings by swiping right to the settings page. ");

        l1.addView(tv5);

        Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        l1.startAnimation(ani);

        return l1;

    }

    /**
     * Cycle page: a spinner of cycle lengths and a day picker whose range follows the chosen
     * length.
     */
    private LinearLayout page5(Context context) {

        LinearLayout l = new LinearLayout(context);

        // loadList and the adapter must exist before periodSpinner() runs, because it attaches
        // dataAdapter and looks up the stored period in list. loadList appends, so each extra call
        // would duplicate the labels.
        loadList();
        dataAdapter = new ArrayAdapter<String>(context.getApplicationContext(), R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        TextView tv5 = new TextView(context);
        tv5.setText("Next, its time to select your cycle length, and its start day.\n"+
                "\nSelect the cycle length drop menu by tapping the down arrow or tapping \"Calendar Month\".\n"+"\n"+
                "Select the start day by scrolling up or down.\n" +
                "You will only be able to select a start day that is range for the cycle length you selected.\n"+"\n ");


        l.addView(tv5);
        l.setOrientation(LinearLayout.VERTICAL);
        Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        l.startAnimation(ani);

        LayoutInflater vi2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewCycle = vi2.inflate(R.layout.cycle_length_bar_welcome, null);
        viewCycle.setBackgroundResource(R.drawable.myrect);
        periodSpinner = (Spinner) viewCycle.findViewById(R.id.periodSpinner);
        // The selection listener set here writes to monthlyAllowanceMessageText and dateSuffix,
        // which are assigned just below. It relies on the spinner delivering its selection
        // callback later, during layout, not inside setSelection.
        periodSpinner = periodSpinner(periodSpinner, context, viewCycle);

        // Shows the getDatePickerWelcome text for the chosen cycle and day. The spinner and picker
        // listeners fill it.
        monthlyAllowanceMessageText = new TextView(context);


        dateSuffix = (TextView) viewCycle.findViewById(R.id.dateSuffixText);

        l.addView(viewCycle);
        l.addView(monthlyAllowanceMessageText);

        return l;
    }


    /**
     * Allowance page. The edit box is prefilled with the stored number, and the radio matching its
     * unit is checked.
     */
    private LinearLayout page6(Context context) {

        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);

        TextView tv5 = new TextView(context);
        tv5.setText("Now, Please enter the amount of data you are allowed to consume, determined by your provider.\n" +
                "\n1 GB has been defaulted for you, change this to suit your allowance.\n ");

        LayoutInflater vi2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewData = vi2.inflate(R.layout.data_allow_bar, null);

        dataAllowEditText = (EditText) viewData.findViewById(R.id.dataAllowEditText);
        cycleDataAllowMB = (RadioButton) viewData.findViewById(R.id.cycleDataAllowMB);
        cycleDataAllowGB = (RadioButton) viewData.findViewById(R.id.cycleDataAllowGB);

        cycleDataAllowMB.setChecked(cycleDataAllowMBBoo);
        dataAllowEditText.setText("" + cycleAllow);

        // The radios only record the unit label. save() reads the number from the edit box.
        cycleDataAllowMB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataAllowSelect = "MB";
            }
        });

        cycleDataAllowGB.setChecked(cycleDataAllowGBBoo);
        cycleDataAllowGB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataAllowSelect = "GB";
            }
        });

        l.addView(tv5);
        l.addView(viewData);
        return l;

    }


    /**
     * Adjustment page, inflated from the same layout as page 6. A separate inflation gives it its
     * own edit box and radios, so these fields do not point at page 6's widgets.
     */
    private LinearLayout page7(Context context) {

        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);

        TextView tv5 = new TextView(context);
        tv5.setText("Lastly, you can add any adjustment data. Helpful if you begin using Data Status during a current period and you want to include this data for monitoring.\n"+"\n" +
                " If you are unsure, just leave this empty.");


        LayoutInflater vi2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewData = vi2.inflate(R.layout.data_allow_bar, null);

        cycleAdjMB = (RadioButton) viewData.findViewById(R.id.cycleDataAllowMB);
        cycleAdjGB = (RadioButton) viewData.findViewById(R.id.cycleDataAllowGB);
        dataAdjEditText = (EditText) viewData.findViewById(R.id.dataAllowEditText);
        // Prefills the stored adjustment number, with the radio below checked from its unit.
        dataAdjEditText.setText("" + cycleAdj);
        cycleAdjMB.setChecked(cycleAdjMBBoo);
        cycleAdjMB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cycleAdjustmentSelect = "MB";
            }
        });
        cycleAdjGB.setChecked(cycleAdjGBBoo);
        cycleAdjGB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cycleAdjustmentSelect = "GB";
            }
        });
        l.addView(tv5);
        l.addView(viewData);
        return l;
    }


    /**
     * Closing text page shown at count 7. Its Next tap runs save().
     */
    private LinearLayout page8(Context context) {
        LinearLayout l1 = new LinearLayout(context);

        // Besides the slide-in started below, this posts a second one to run after the page
        // reaches the message queue.
        l1.post(new Runnable() {
            @Override
            public void run() {
                Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                l1.startAnimation(ani);
            }
        });


        TextView tv5 = new TextView(context);
        tv5.setText("Thats it! You're ready to go.\n" + "\n" +
                "You can now check your usage information from the live notication, and expand it to see more.\n" + "\n" +
                "There are also many helpful insights into your usage by sliding left to the other pages.\n" + "\n" +
                "Quesitons or Feedback? Contact us via the menu in the top right.\n" + "\n" +
                " Enjoy Data Status!");

        l1.addView(tv5);

        Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        l1.startAnimation(ani);
        return l1;
    }

    /**
     * Empty page at index 8. The final slide-out swaps it in after the save tap.
     */
    private LinearLayout page9(Context context) {
        LinearLayout l1 = new LinearLayout(context);

        l1.post(new Runnable() {
            @Override
            public void run() {
                Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                l1.startAnimation(ani);
            }
        });


        Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        l1.startAnimation(ani);

        return l1;
    }


    /**
     * Icon page with three tiles. A tap highlights that tile and shakes it, resets the other two,
     * shows its description below, and records its index in icon.
     */
    private LinearLayout page4(Context context) {
        LinearLayout l1 = new LinearLayout(context);

        l1.post(new Runnable() {
            @Override
            public void run() {
                Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                l1.startAnimation(ani);
            }
        });


        TextView tv5 = new TextView(context);
        tv5.setText("Firstly, what icon would you like in your notifcaiton panel?");

        // Final, so the tile listeners can replace its hint text with the tapped icon's
        // description.
        final TextView tv6 = new TextView(context);
        tv6.setText("Tap an icon above to select it.");

        Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        l1.startAnimation(ani);

        l1.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View iconBar = vi.inflate(R.layout.icon_bar, null);

        final LinearLayout icon1 = (LinearLayout) iconBar.findViewById(R.id.icon1);
        final LinearLayout icon2 = (LinearLayout) iconBar.findViewById(R.id.icon2);
        final LinearLayout icon3 = (LinearLayout) iconBar.findViewById(R.id.icon3);

        icon1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Circle icon: shows its description and stores "0".
                tv6.setText(Html.fromHtml("<b>Circle Icon.</b><br><br>The Circle icon is split in 2 parts.<br><br> The <b>OUTER</b> Circle represents <u>TIME</u> remaining in your cycle.<br><br>The <b>INNER</b> Circle represents <u>DATA</u> remaining.<br><br>The Circles reduce in a clockwise direction to indicate remaining amounts."));

                icon1.setBackgroundResource(R.drawable.myrect_blue);
                icon1.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.shake));
                icon2.setBackgroundResource(R.drawable.myrect);
                icon3.setBackgroundResource(R.drawable.myrect);
                icon = "0";


            }
        });

        icon2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Bar icon: shows its description and stores "1".
                tv6.setText(Html.fromHtml("<b>Bar Icon.</b><br><br>The Bar icon is split in 2 parts.<br><br> The <b>LEFT bigger</b> Bar represents <u>DATA</u> remaining in your cycle.<br><br>The <b>Right small</b> Bar represents <u>TIME</u> remaining.<br><br>Each Bar reduces in size to indicate remaining amounts."));

                icon2.setBackgroundResource(R.drawable.myrect_blue);
                icon1.setBackgroundResource(R.drawable.myrect);
                icon2.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.shake));
                icon3.setBackgroundResource(R.drawable.myrect);
                icon = "1";

            }
        });

        icon3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // No-icon option: shows its description and stores "2".
                tv6.setText(Html.fromHtml("<b>No Icon / Notifcation.</b><br><br>Selecting this option will remove the Data Status notifcation completely."));

                icon3.setBackgroundResource(R.drawable.myrect_blue);
                icon1.setBackgroundResource(R.drawable.myrect);
                icon3.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.shake));
                icon2.setBackgroundResource(R.drawable.myrect);
                icon = "2";

            }
        });

        // All tiles start unhighlighted, so no choice shows until a tap; without one, save() falls
        // back to "0".
        icon1.setBackgroundResource(R.drawable.myrect);
        icon2.setBackgroundResource(R.drawable.myrect);
        icon3.setBackgroundResource(R.drawable.myrect);

        icon1.setPadding(10, 0, 10, 0);
        icon2.setPadding(10, 0, 10, 0);
        icon3.setPadding(10, 0, 10, 0);


        l1.addView(tv5);
        l1.addView(iconBar);
        l1.addView(tv6);

        return l1;


    }


    /**
     * Slides the given page out on a later turn of its message queue. When the animation ends it
     * sets the dialog content to pages.get(count), as count stands at that moment. It returns the
     * same layout it was given.
     */
    private LinearLayout animateOut(LinearLayout layout2) {
        layout2.post(new Runnable() {
            public void run() {
                // Slide the current page out, then show the page at the current count
                final Animation fadeAnimation = AnimationUtils.loadAnimation(
                        context, R.anim.slide_out_left);
                fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {

                        mMaterialDialog.setContentView(pages.get(count));

                    }
                });

                layout2.startAnimation(fadeAnimation);
            }
        });

        return layout2;
    }


    /**
     * Fills list in display order. These exact strings are passed to daypickerRange and
     * getDatePickerWelcome and are stored as the custom period.
     */
    private void loadList() {

        list.add("Calendar Month");
        list.add("3 Months");
        list.add("6 Months");
        list.add("4 Weeks");
        list.add("3 Weeks");
        list.add("2 Weeks");
        list.add("1 Week");
        list.add("31 Days");
        list.add("30 Days");
        list.add("29 Days");
        list.add("28 Days");
        list.add("27 Days");
        list.add("26 Days");
        list.add("25 Days");
        list.add("24 Days");
        list.add("23 Days");
        list.add("22 Days");
        list.add("21 Days");
        list.add("20 Days");
        list.add("19 Days");
        list.add("18 Days");
        list.add("17 Days");
        list.add("16 Days");
        list.add("15 Days");
        list.add("14 Days");
        list.add("13 Days");
        list.add("12 Days");
        list.add("11 Days");
        list.add("10 Days");
        list.add("9 Days");
        list.add("8 Days");
        list.add("7 Days");
        list.add("6 Days");
        list.add("5 Days");
        list.add("4 Days");
        list.add("3 Days");
        list.add("2 Days");


    }


    /**
     * Binds the adapter, selects the stored period, and on each selection rebuilds the day
     * picker's range for that cycle length. It returns the spinner it was given.
     */
    private Spinner periodSpinner(final Spinner periodSpinner, final Context context, final View viewCycle) {

        periodSpinner.setAdapter(dataAdapter);
        // indexOf gives -1 when the stored period text matches none of the labels.
        periodSpinner.setSelection(list.indexOf(period));
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                // The message first uses the old daySave. If that day is in the new range, the
                // loop below rewrites it for the same day.
                monthlyAllowanceMessageText.setText(""+ mainActivity.function().getDatePickerWelcome(daySave,
                        String.valueOf(periodSpinner.getSelectedItem())));

                mainActivity.function().daypickerRange(String.valueOf(periodSpinner.getSelectedItem()));
                // dateRange holds the day labels as numeric strings, and its length sets the
                // picker range to 0..length-1.
                String[] dateRange = mainActivity.function().daypickerRange(String.valueOf(periodSpinner.getSelectedItem()));
                int dateCount = dateRange.length;
                NumberPicker daySelectNP = (NumberPicker) viewCycle.findViewById(R.id.daySelectNP);
                setNumberPickerTextColor(daySelectNP, Color.WHITE);
                daySelectNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                // maxValue drops to 0 before setDisplayedValues because NumberPicker fails when
                // given fewer labels than its current range. Example: 7 labels while max is still
                // 30 from a 31-day range.
                daySelectNP.setMaxValue(0);
                daySelectNP.setDisplayedValues(dateRange);
                daySelectNP.setMaxValue(dateCount - 1);

                // Finds the saved day among the labels by comparing strings. If the labels run "1"
                // to "28", daySave 15 selects index 14 and updates the suffix and message for the
                // 15th.
                for (int i = 0; i < dateRange.length; i++) {
                    if ((daySave + "").equals(dateRange[i])) {
                        daySelectNP.setValue(i);
                        dateSuffix.setText(mainActivity.function().getDateSuffix(Integer.valueOf(dateRange[i])));
                        monthlyAllowanceMessageText.setText(" "+ mainActivity.function().getDatePickerWelcome(Integer.valueOf(dateRange[i]),
                                String.valueOf(periodSpinner.getSelectedItem())));

                    }
                }
                // A saved day outside the new range gives way to the day the picker shows.
                daySave = Integer.valueOf(dateRange[daySelectNP.getValue()]);

                // Each spinner selection replaces this listener, and the new one captures that
                // selection's dateRange, so newVal always indexes the labels currently shown.
                daySelectNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        dateSuffix.setText(mainActivity.function().getDateSuffix(Integer.valueOf(dateRange[newVal])));
                        monthlyAllowanceMessageText.setText(" "+mainActivity.function().getDatePickerWelcome(Integer.valueOf(dateRange[newVal]),
                                String.valueOf(periodSpinner.getSelectedItem())));
                        // daySave is the value save() passes on, so the picker sets the stored day.
                        daySave = Integer.valueOf(dateRange[newVal]);
                    }
                });


            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        return periodSpinner;
    }


    // Recolours the picker's text through reflection on its private selector wheel paint
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // Uses the first EditText child it can recolour: it sets the private paint that draws the
        // wheel and the EditText's own text colour, redraws, and returns true.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // getDeclaredField on getClass() only finds the field when the picker's
                    // runtime class itself declares it, so a NumberPicker subclass ends in
                    // NoSuchFieldException.
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    // Each failure is logged and the loop moves on to any later EditText child. A
                    // false result means no child was recoloured.
                    Log.w("setNumberPickerTextColor", e);
                } catch (IllegalAccessException e) {
                    Log.w("setNumberPickerTextColor", e);
                } catch (IllegalArgumentException e) {
                    Log.w("setNumberPickerTextColor", e);
                }
            }
        }
        return false;
    }

    /**
     * Writes the wizard's choices. Allowance bytes, icon, cycle label and month end go into
     * settings. The adjustment goes into the current period record, which is created if none
     * exists. runNot is called last.
     */
    public void save(){
        Values settingsSave = mainActivity.function().getValues();
        // byteAmount receives the edit box text and the unit label, for example "2" with "GB".
        settingsSave.setDataMonthlyAllowance(mainActivity.function().byteAmount(dataAllowEditText.getText().toString(), dataAllowSelect));
        if(icon == null){ icon = "0"; }
        settingsSave.setNotificationIcon("" + icon);
        // Stores the spinner label itself, which is why list's strings must match the stored
        // period text.
        settingsSave.setCustomPeriod(String.valueOf(periodSpinner.getSelectedItem()));
        // daySave is turned into a date through getStartPeriordOLD and stored as epoch
        // milliseconds.
        settingsSave.setMonthEnd(mainActivity.function().getStartPeriordOLD(daySave).getTime());
        // Settings are saved before the period record below is read or created.
        mainActivity.function().saveSettings(settingsSave);

        PeriodValues pv = mainActivity.function().getCurrentPeriodValues();
        if (pv != null) {

            // An empty adjustment box is sent as "0" in the chosen unit.
            if (dataAdjEditText.getText().toString().isEmpty()) {
                pv.setPeriodDataAdjustment(mainActivity.function().byteAmount("0", cycleAdjustmentSelect));

            } else {
                pv.setPeriodDataAdjustment(mainActivity.function().byteAmount(dataAdjEditText.getText().toString(), cycleAdjustmentSelect));
            }
            // The existing record's period is set from getCurrentPeriod.
            pv.setPeriod(mainActivity.function().getCurrentPeriod());

        } else {
            // With no current record, a new one is built with the current period, zero usage, and
            // start and end dates formatted as dd-MM-yyyy.
            pv = new PeriodValues();

            pv.setPeriod(mainActivity.function().getCurrentPeriod());
            pv.setPeriodDataAdjustment(mainActivity.function().byteAmount(dataAdjEditText.getText().toString(), cycleAdjustmentSelect));
            pv.setPeriodDataAmount(0l);
            pv.setPeriodEnd(format.format(mainActivity.function().getEndPeriord()));
            pv.setPeriodStart(format.format(mainActivity.function().getStartPeriord()));
        }
        // Saves either the updated or the new record.
        mainActivity.function().savePeriodValues(pv);

        mainActivity.function().runNot();
    }



}
