/*
 * Drives the four pager screens and the setup wizard of MainActivity through Robolectric, on
 * stored cycle and usage data. Tests seed a cycle with storeCycle and daily use with storeUse,
 * launch or start the activity, reach a page through page or the wizard dialog through dialogView,
 * and press buttons through performClick followed by settle. They then check the texts shown, what
 * was drawn on a shadow canvas, and what Function reads back from storage. Several tests pause and
 * resume the controller to check that reloading a screen does not add a second chart or repeat
 * spinner entries.
 */
package com.welmetix.datastatus;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.LineGraphView;
import com.welmetix.datastatus.backGroundService.UpdateService;
import com.welmetix.datastatus.fragments.FragmentPeriod;
import com.welmetix.datastatus.fragments.FragmentSnapshot;
import com.welmetix.datastatus.model.PeriodValues;
import com.welmetix.datastatus.model.Values;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCanvas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens and the wizard, started as Android starts them, on the app's own database.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    /**
     * Formats the day/month labels of the usage screen in the default locale.
     */
    SimpleDateFormat dayMonth = new SimpleDateFormat("dd/MMM");

    @Test
    public void firstStartShowsSnapshotWithWizardAndSchedulesCounting() throws Exception {
        MainActivity activity = start();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The pager holds four pages and opens on index 2, the snapshot.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so
        // this tag finds the fragment at position 2.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2")
                instanceof FragmentSnapshot);
        assertNotNull(byText(dialogView(), "Welcome!"));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(300000, alarm.getIntervalMs());
        // The first trigger lies in the future, and the alarm repeats every five minutes.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(UpdateService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void wizardStoresChoicesAndPostsNotification() throws Exception {
        start();
        // Three Next presses pass the opening pages and reach the first setup step.
        for (int i = 0; i < 3; i++) {
            next();
        }
        assertNotNull(byText(dialogView(), "Setup 1/4"));
        ((View) byText(dialogView(), "Bar").getParent()).performClick();
        next();

        Spinner spinner = byType(dialogView(), Spinner.class);
        // The index comes from the spinner's order of entries, so selecting "2 Weeks" does not
        // rely on a fixed number.
        spinner.setSelection(Arrays.asList("Calendar Month", "3 Months", "6 Months", "4 Weeks", "3 Weeks", "2 Weeks")
                .indexOf("2 Weeks"));
        settle();
        NumberPicker picker = byType(dialogView(), NumberPicker.class);
        String[] days = picker.getDisplayedValues();
        // A two-week cycle offers 14 days, and the last one is today.
        assertEquals(14, picker.getMaxValue() + 1);
        // The user scrolls to the day before today.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), days.length - 2);
        next();

        // 2 GB is stored as 2048 MB.
        byType(dialogView(), EditText.class).setText("2");
        byText(dialogView(), "GB").performClick();
        next();
        byType(dialogView(), EditText.class).setText("100");
        byText(dialogView(), "MB").performClick();
        next();
        assertNotNull(byText(dialogView(), "All Done."));
        next();

        assertNull(dialogView());
        Values v = f.getValues();
        // The "Bar" choice is stored as icon "1".
        assertEquals("1", v.getNotificationIcon());
        assertEquals("2 Weeks", v.getCustomPeriod());
        assertEquals(2048 * MB, (long) v.getDataMonthlyAllowance());
        // Picking yesterday makes yesterday the start of the stored cycle.
        assertEquals(date(day(-1)), date(f.getStartPeriord()));
        assertEquals(100 * MB, (long) f.getCurrentPeriodValues().getPeriodDataAdjustment());
        assertEquals(1, notifications().size());
    }

    @Test
    public void cycleChoicesSaveTheDayThePickerShows() throws Exception {
        // The stored cycle began ten days ago, a day that a one-week cycle does not offer.
        Values v = f.getValues();
        v.setMonthEnd(day(-10).getTime());
        f.saveSettings(v);
        MainActivity activity = start();
        // Four Next presses reach the cycle step of the wizard.
        for (int i = 0; i < 4; i++) {
            next();
        }
        // Entry 6 is "1 Week", which offers only the last seven days, so the day stored ten days
        // back is not among them.
        byType(dialogView(), Spinner.class).setSelection(6);
        settle();
        String shown = shownDay(byType(dialogView(), NumberPicker.class));
        // Four more Next presses finish the wizard and save the choices.
        for (int i = 0; i < 4; i++) {
            next();
        }
        assertStartIsThatOfDay(shown);

        v = f.getValues();
        v.setCustomPeriod("Calendar Month");
        v.setMonthEnd(day(-10).getTime());
        f.saveSettings(v);
        // The same check then runs through the settings page after a reset.
        page(activity, 1).findViewById(R.id.resetButton).performClick();
        settle();
        View settings = page(activity, 1);
        ((Spinner) settings.findViewById(R.id.periodSpinner)).setSelection(6);
        settle();
        shown = shownDay((NumberPicker) settings.findViewById(R.id.daySelectNP));
        settings.findViewById(R.id.saveSettingsButton).performClick();
        settle();
        assertStartIsThatOfDay(shown);
    }

    private static String shownDay(NumberPicker picker) {
        // Returns the displayed day-of-month string at the picker's current index.
        return picker.getDisplayedValues()[picker.getValue()];
    }

    /** The stored cycle starts where the app's rule puts a cycle starting on that day. */
    private void assertStartIsThatOfDay(String shown) {
        // The saved start is read first, because storing the shown day number then overwrites the
        // setting.
        Date saved = f.getStartPeriord();
        Values v = f.getValues();
        // The shown day is stored as a day-of-month number, which getStartPeriord turns into a
        // date.
        v.setMonthEnd(Long.valueOf(shown));
        f.saveSettings(v);
        assertEquals(date(f.getStartPeriord()), date(saved));
    }

    private void next() throws InterruptedException {
        // Needs a dialog with a "Next" button to be open.
        byText(dialogView(), "Next").performClick();
        settle();
    }

    @Test
    public void snapshotShowsCycleUsageAndAdvice() throws Exception {
        // Day 5 of a 10-day cycle: 6 of 10 days left (60%), 300 MB of 1 GB used (70% left).
        storeCycle("10 Days", 4);
        storeUse(0, 300 * MB);
        View snap = page(start(), 2);

        // A 10-day cycle that began 4 days ago runs from day −4 to day 5 inclusive.
        assertEquals(new SimpleDateFormat("dd").format(day(-4)), text(snap, R.id.startDayTV));
        assertEquals(new SimpleDateFormat("MMM").format(day(5)), text(snap, R.id.endMonthTV));
        assertEquals(new SimpleDateFormat("dd").format(day(5)), text(snap, R.id.endDayTV));
        assertEquals("Used 300 MB", text(snap, R.id.usedDataSnapTV));
        // 1024 − 300 = 724 MB remain, and 724 / 1024 ≈ 70.7% is shown as 70%.
        assertEquals("Remain 724 MB", text(snap, R.id.remainDataSnapTV));
        assertEquals("Data : 70%", text(snap, R.id.dataSnapTV));
        assertEquals("Days : 60%", text(snap, R.id.daysSnapTV));
        assertEquals(app.getString(R.string.data_usage_ok), text(snap, R.id.adviceHeadingTV));
        assertEquals(app.getString(R.string.no_risk), text(snap, R.id.adviceBodyTV));
        Bitmap advice = ((BitmapDrawable) ((ImageView) snap.findViewById(R.id.adviceIV)).getDrawable()).getBitmap();
        // The advice image is checked by the resource id its bitmap was made from.
        assertEquals(R.drawable.thumb22, shadowOf(advice).getCreatedFromResId());

        // The rings end at 60% of days and 70% of data; the days bar reads the days left.
        ShadowCanvas rings = drawn(snap.findViewById(R.id.meter));
        assertEquals(360 * 0.6f, rings.getDrawnArc(1).sweepAngle, 0.01);
        assertEquals(360 * 0.7f, rings.getDrawnArc(5).sweepAngle, 0.01);
        assertEquals("5 Days", drawn(snap.findViewById(R.id.number_progress_bar)).getDrawnTextEvent(0).text);
        // The data bar shows the 30% used, which is 100 − 70.
        assertEquals("30%", drawn(snap.findViewById(R.id.NumberProgressBar01)).getDrawnTextEvent(0).text);
    }

    private static ShadowCanvas drawn(View view) {
        // The view must already be laid out, because a bitmap cannot be created with zero width or
        // height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void usageScreenShowsDailyStatsAndSwapsCharts() throws Exception {
        storeCycle("10 Days", 4);
        storeUse(-4, 100 * MB);
        storeUse(-3, 50 * MB);
        storeUse(-1, 200 * MB);
        // launch returns the controller so that the test can later pause and resume the activity.
        ActivityController<MainActivity> controller = launch();
        View usage = page(controller.get(), 3);

        // 350 MB over the 5 days so far; 1 GB over 10 days allows 102 MB a day.
        assertEquals("70 MB", text(usage, R.id.currentDataTV));
        assertEquals("102 MB", text(usage, R.id.allowDataTV));
        assertEquals("1 %", text(usage, R.id.dataUteTV));
        // Day −1 (200 MB) is the heaviest and day −3 (50 MB) the lightest; the days with no record
        // are not picked as lightest.
        assertEquals(dayMonth.format(day(-1)), text(usage, R.id.heavyDateTV));
        assertEquals("200 MB", text(usage, R.id.heavyDataTV));
        assertEquals(dayMonth.format(day(-3)), text(usage, R.id.lightDateTV));
        assertEquals("50 MB", text(usage, R.id.lightDataTV));
        // At 70 MB a day the remaining 674 MB last 10 more days.
        assertEquals(dayMonth.format(day(10)), text(usage, R.id.dateConDataTV));

        LinearLayout chart = (LinearLayout) usage.findViewById(R.id.graphView);
        assertTrue(chart.getChildAt(0) instanceof BarGraphView);
        List<String> labels = drawnTexts(chart.getChildAt(0));
        String dayBefore = new SimpleDateFormat("dd").format(day(-1));
        // Bar labels are the day of the month plus the suffix getDateSuffix gives for it.
        assertTrue(labels.toString(), labels.contains(dayBefore + f.getDateSuffix(Integer.valueOf(dayBefore))));
        usage.findViewById(R.id.graphLineButton).performClick();
        settle();
        assertTrue(chart.getChildAt(0) instanceof LineGraphView);
        usage.findViewById(R.id.graphBarButton).performClick();
        settle();
        assertTrue(chart.getChildAt(0) instanceof BarGraphView);

        // A return reloads the screen, and its chart replaces the last one.
        controller.pause().resume();
        settle();
        // After the reload the chart container must still hold one chart and not two.
        assertEquals(1, chart.getChildCount());
    }

    private static List<String> drawnTexts(View view) {
        ShadowCanvas canvas = drawn(view);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    @Test
    public void cyclesScreenShowsTotalsOfPastCycles() throws Exception {
        storeCycle("10 Days", 4);
        // Each cycle counts its amount plus its adjustment: 1024, 2560 and 512 MB, which sum to
        // 4096 MB, shown as "4.0 GB".
        cycle("01-01-2026", 1024 * MB, 0);
        cycle("01-02-2026", 2048 * MB, 512 * MB);
        cycle("01-03-2026", 512 * MB, 0);
        ActivityController<MainActivity> controller = launch();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(0);
        settle();
        View cycles = page(controller.get(), 0);

        LinearLayout chart = (LinearLayout) cycles.findViewById(R.id.graphCycle);
        assertTrue(chart.getChildAt(0) instanceof BarGraphView);
        // 4096 / 3 ≈ 1365 MB ≈ 1.33 GB, shown as "1.3 GB".
        assertEquals("1.3 GB", text(cycles, R.id.cycleAvgUseTV));
        assertEquals("01-03-2026", text(cycles, R.id.lightcycleDateTV));
        assertEquals("512 MB", text(cycles, R.id.lightCycleDataTV));
        assertEquals("01-02-2026", text(cycles, R.id.heavyCycleDateTV));
        // The heaviest cycle is 2048 + 512 = 2560 MB, which is 2.5 GB.
        assertEquals("2.5 GB", text(cycles, R.id.heavyCycleDataTV));
        assertEquals("4.0 GB", text(cycles, R.id.totalMeasTV));

        // A return reloads the screen, and its chart replaces the last one.
        controller.pause().resume();
        settle();
        assertEquals(1, chart.getChildCount());
        // A load that ends as the user leaves still shows its chart once, without the activity.
        ((FragmentPeriod) FragmentPeriod.me).onPostExecuteAnimate();
        // Waits until the app thread is idle before tearing down, so the posted chart work is done
        // first.
        while (appThreadBusy()) {
            Thread.sleep(20);
        }
        controller.pause().stop().destroy();
        settle();
        // After destroy the container still holds one chart.
        assertEquals(1, chart.getChildCount());
    }

    private void cycle(String start, long amount, long adjustment) {
        PeriodValues pv = new PeriodValues();
        // The period label wraps the start date as "start () end".
        pv.setPeriod(start + " () end");
        pv.setPeriodStart(start);
        pv.setPeriodDataAmount(amount);
        pv.setPeriodDataAdjustment(adjustment);
        f.savePeriodValues(pv);
    }

    @Test
    public void settingsSaveWhatTheUserEdits() throws Exception {
        storeCycle("Calendar Month", 0);
        MainActivity activity = start();
        View settings = page(activity, 1);

        ((EditText) settings.findViewById(R.id.dataAllowEditText)).setText("500");
        // Marks the typed allowance as MB, so 500 is stored as 500 MB.
        settings.findViewById(R.id.cycleDataAllowMB).performClick();
        ((Spinner) settings.findViewById(R.id.periodSpinner)).setSelection(6);
        settle();
        NumberPicker picker = (NumberPicker) settings.findViewById(R.id.daySelectNP);
        // "1 Week" offers seven days, with today at index 6.
        assertEquals(7, picker.getMaxValue() + 1);
        // Moving from index 6 to 4 picks two days before today, so the cycle starts on day −2.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 6, 4);
        ((EditText) settings.findViewById(R.id.adjustmentEditText)).setText("");
        // The third icon option is stored as "2".
        settings.findViewById(R.id.icon3).performClick();
        settings.findViewById(R.id.saveSettingsButton).performClick();
        settle();

        Values v = f.getValues();
        assertEquals(500 * MB, (long) v.getDataMonthlyAllowance());
        assertEquals("1 Week", v.getCustomPeriod());
        assertEquals("2", v.getNotificationIcon());
        assertEquals(date(day(-2)), date(f.getStartPeriord()));
        assertEquals(0L, (long) f.getCurrentPeriodValues().getPeriodDataAdjustment());
        // Saving returns the pager to the snapshot page.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("500", text(page(activity, 1), R.id.dataAllowEditText));
    }

    @Test
    public void settingsOfferEachCycleOnceAfterReturns() throws Exception {
        storeCycle("2 Weeks", 3);
        ActivityController<MainActivity> controller = launch();
        for (int i = 0; i < 2; i++) {
            controller.pause().resume();
            settle();
        }
        Spinner spinner = (Spinner) page(controller.get(), 1).findViewById(R.id.periodSpinner);
        // After two returns the spinner still has 37 entries, so reloading the page does not add
        // them again.
        assertEquals(37, spinner.getAdapter().getCount());
        assertEquals("2 Weeks", spinner.getSelectedItem());
    }

    @Test
    public void settingsShowLiveTotalsResetAndHelp() throws Exception {
        storeCycle("Calendar Month", 0);
        storeUse(0, 300 * MB);
        MainActivity activity = start();
        View settings = page(activity, 1);

        ((RadioButton) settings.findViewById(R.id.cycleAdjMB)).performClick();
        ((EditText) settings.findViewById(R.id.adjustmentEditText)).setText("200");
        // The totals change as the fields are edited, before any save: 300 used plus a 200
        // adjustment gives 500 MB.
        assertEquals("300 MB", text(settings, R.id.periodCurentText));
        assertEquals("200 MB", text(settings, R.id.periodAdjustText));
        assertEquals("500 MB", text(settings, R.id.periodTotoalText));

        ((EditText) settings.findViewById(R.id.dataAllowEditText)).setText("999");
        settings.findViewById(R.id.resetButton).performClick();
        settle();
        // Reset replaces the typed 999 with the default allowance text "1.0".
        assertEquals("1.0", text(page(activity, 1), R.id.dataAllowEditText));

        page(activity, 1).findViewById(R.id.helpButton).performClick();
        // Help opens the wizard again at its welcome page.
        assertNotNull(byText(dialogView(), "Welcome!"));
    }
}
