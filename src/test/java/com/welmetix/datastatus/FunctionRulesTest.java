/*
 * Checks the date, amount, advice and trial-status rules of Function against a Robolectric
 * application context. setUp fixes the locale and both time zones and tearDown restores them, so
 * that date arithmetic and formatted strings give the same result on any machine. Most tests store
 * a cycle start and length through setPeriod or edit Values directly, then call a Function method
 * and compare dates relative to today. Function reads its settings back from storage, so each
 * change is saved before the method under test runs.
 */
package com.welmetix.datastatus;

import android.content.Context;

import com.welmetix.datastatus.common.Function;
import com.welmetix.datastatus.model.Data;
import com.welmetix.datastatus.model.Values;
import com.welmetix.datastatus.service.ServiceImpl.ServiceImpl;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FunctionRulesTest {

    private Locale locale;
    private TimeZone zone;
    private DateTimeZone jodaZone;
    private Context ctx;
    private Function f;

    @Before
    public void setUp() {
        // The previous defaults are kept so tearDown can restore them for later tests in the same
        // JVM.
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        jodaZone = DateTimeZone.getDefault();
        // A fixed zone without daylight saving keeps day counts whole on every date.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Joda keeps its own default zone, so it is set apart from java.util.TimeZone.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        ctx = RuntimeEnvironment.getApplication();
        f = new Function(ctx);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    private static Calendar jan15() {
        // A fixed mid-month date keeps the month-length cases the same whatever the date of the
        // run.
        return new GregorianCalendar(2026, Calendar.JANUARY, 15);
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // Midnight today plus the given number of days.
    private static Calendar today(int addDays) {
        Calendar c = Calendar.getInstance();
        // Copies midnight of the given day offset into a Calendar, because setPeriod and endDayAdd
        // take Calendars.
        c.setTime(AppTest.day(addDays));
        return c;
    }

    private void setPeriod(Calendar start, String period) {
        Values v = f.getValues();
        // monthEnd holds the cycle start as epoch millis, despite its name.
        v.setMonthEnd(start.getTimeInMillis());
        v.setCustomPeriod(period);
        f.saveSettings(v);
    }

    private void useToday(long mb) {
        Data d = new Data();
        d.setDate(new Date());
        // Converts megabytes to bytes, since the daily record stores bytes.
        d.setDataUseageMB(mb * 1048576);
        new ServiceImpl(ctx).saveDataForDay(d);
    }

    @Test
    public void endDayAddGivesLastDayAndStartDayAddStepsBackOnePeriod() {
        // Each row is a period, the last day of a cycle from 15 Jan, and the start one period
        // earlier. For example, "2 Weeks" ends on 15 + 14 − 1 = 28 Jan and steps back to 15 − 14 =
        // 1 Jan. A null period acts like "Calendar Month".
        String[][] cases = {
                {"Calendar Month", "2026-02-14", "2025-12-15"},
                {null, "2026-02-14", "2025-12-15"},
                {"2 Weeks", "2026-01-28", "2026-01-01"},
                {"3 Months", "2026-04-14", "2025-10-15"},
                {"10 Days", "2026-01-24", "2026-01-05"},
        };
        for (String[] c : cases) {
            assertEquals(c[0], c[1], day(f.endDayAdd(jan15(), c[0])));
            assertEquals(c[0], c[2], day(f.startDayAdd(jan15(), c[0])));
        }
    }

    @Test
    public void getStartPeriordRollsPastCycleForwardAndSavesIt() {
        // 37 days is five whole weeks plus 2 days, so the rolled cycle starts 2 days ago and ends
        // 6 days later, 4 days ahead.
        setPeriod(today(-37), "1 Week");

        Date start = f.getStartPeriord();
        Date end = f.getEndPeriord();

        Date now = today(0).getTime();
        assertFalse(start.after(now));
        assertFalse(end.before(now));
        assertEquals(today(-2).getTime(), start);
        assertEquals(today(4).getTime(), end);
        // The rolled start is written back, so later reads begin from the current cycle.
        assertEquals(start.getTime(), f.getValues().getMonthEnd().longValue());
    }

    @Test
    public void getStartPeriordTurnsStoredDayOfMonthIntoDate() {
        // A stored value of 1 is read as day 1 of a month, not as a millisecond time.
        assertEquals(1L, f.getValues().getMonthEnd().longValue());

        Date start = f.getStartPeriord();

        Calendar c = Calendar.getInstance();
        c.setTime(start);
        assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
        assertFalse(start.after(new Date()));
        assertEquals(start.getTime(), f.getValues().getMonthEnd().longValue());
    }

    @Test
    public void getStartPeriordStepsBackOnlyFromALaterDay() {
        // A cycle stored to start later today already covers today.
        Values v = f.getValues();
        // Stores today's day of the month, the small-number form that is turned into a date.
        v.setMonthEnd((long) Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        f.saveSettings(v);
        assertEquals(AppTest.date(new Date()), AppTest.date(f.getStartPeriord()));

        // One stored to start tomorrow steps back a whole cycle.
        setPeriod(today(1), "10 Days");
        // A start of tomorrow is later than today, so it goes back 10 days to 9 days ago.
        assertEquals(today(-9).getTime(), f.getStartPeriord());
    }

    @Test
    public void getDaysForPeriodCountsBothEndDays() {
        setPeriod(today(0), "10 Days");
        // Both the start and end days count, so a 10-day cycle reports 10 and not 9.
        assertEquals(10, f.getDaysForPeriod());
        // A cycle that has ended is rolled forward before its end is read.
        setPeriod(today(-25), "10 Days");
        // 25 days ago rolls forward two whole cycles to 5 days ago, which still gives 10 days.
        assertEquals(10, f.getDaysForPeriod());
    }

    @Test
    public void daypickerRangeListsDaysOfOnePeriod() {
        String[] month = f.daypickerRange("Calendar Month");
        // The month list has 30 entries, from "1" to "30".
        assertEquals(30, month.length);
        assertEquals("1", month[0]);
        assertEquals("30", month[29]);

        String todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
        String[] week = f.daypickerRange("1 Week");
        assertEquals(7, week.length);
        // The shorter lists end on today's day of the month, so the last entry is today.
        assertEquals(todayDay, week[6]);

        String[] days = f.daypickerRange("5 Days");
        assertEquals(5, days.length);
        assertEquals(todayDay, days[4]);
    }

    @Test
    public void getDatePickerShowsPeriodFromPassedDay() {
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MMM");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        String start = fmt.format(c.getTime());
        String end = fmt.format(f.endDayAdd(c, "1 Week").getTime());

        String text = f.getDatePicker(1, "1 Week");

        // The text has the form "dd/MMM", a newline, " to ", a newline and "dd/MMM"; the
        // three-letter months depend on the US locale set in setUp.
        assertTrue(text, text.matches("\\d\\d/\\w{3}\n to \n\\d\\d/\\w{3}"));
        assertEquals(start + "\n to \n" + end, text);
    }

    @Test
    public void adviceOnFirstDayOfCycle() {
        setPeriod(today(0), "10 Days");

        // On the first day of the cycle, with nothing used, both percentages are a full 100.
        assertEquals(100, f.getDaysRemaining());
        assertEquals(100, f.remainingDataPercentage());
        assertEquals(ctx.getString(R.string.first_day), f.advice());
        assertEquals("", f.adviceMain());
        assertEquals("1st Day", f.adviceNotification());
    }

    // Data left equal to days left already counts as excessive.
    @Test
    public void adviceWarnsWhenDataLeftDoesNotExceedDaysLeft() {
        // Five days into a 10-day cycle leaves 50% of the days; 512 MB used today leaves 50% of
        // the data.
        setPeriod(today(-5), "10 Days");
        useToday(512);

        assertEquals(50, f.getDaysRemaining());
        assertEquals(50, f.remainingDataPercentage());
        String advice = f.advice();
        assertEquals(ctx.getString(R.string.warning_excessive), advice);
        assertTrue(advice.contains("WARN"));
        assertEquals(ctx.getString(R.string.slow_down), f.adviceMain());
        assertEquals(ctx.getString(R.string.warning_excessiveNot), f.adviceNotification());
    }

    @Test
    public void byteAmountParsesAmountInMetric() {
        // The comma is taken as the decimal point: 1.5 × 1024³ = 1610612736. Text that cannot be
        // parsed gives 0 instead of an exception.
        assertEquals(1610612736L, f.byteAmount("1,5", "GB"));
        assertEquals(314572800L, f.byteAmount("300", "MB"));
        assertEquals(0L, f.byteAmount("abc", "GB"));
    }

    @Test
    public void dataMetricSwitchesToGbAbove920Mb() {
        // 943718400 and 964689920 bytes are exactly 900 and 920 MB. One byte more switches to GB:
        // 964689921 / 1024³ ≈ 0.898, which rounds to "0.9 GB".
        assertEquals("900 MB", f.dataMetric(943718400));
        assertEquals("920 MB", f.dataMetric(964689920));
        assertEquals("0.9 GB", f.dataMetric(964689921));
        assertEquals("1.5 GB", f.dataMetric(1610612736));
        // Negative amounts keep their sign in the GB form.
        assertEquals("-1.5 GB", f.dataMetric(-1610612736));
    }

    @Test
    public void closetRoundsToNearestMultipleOfFourFrom0To396() {
        // 6 lies as far from 4 as from 8 and goes down to 4, while 7 goes up to 8.
        assertEquals("4", f.closet(6));
        assertEquals("8", f.closet(7));
        assertEquals("100", f.closet(100));
        // Values below 0 give "0" and values far above the top give "396".
        assertEquals("0", f.closet(-5));
        assertEquals("396", f.closet(1000));
    }

    @Test
    public void checkStatusLeavesPaidAndTightAssModesAlone() {
        // Each mode is saved in the date-installed field, which checkStatus reads.
        for (String mode : new String[] {"PaidMode", "tightAssMode"}) {
            Values v = f.getValues();
            v.setDateIntalled(mode);
            f.saveSettings(v);

            f.checkStatus(f.getValues());

            assertEquals(mode, f.getValues().getDateIntalled());
            // The status stays at "none" because checkStatus does not touch these modes.
            assertEquals("none", f.getValues().getStatus());
        }
    }

    @Test
    public void checkStatusStartsTrialOnFirstRun() {
        f.checkStatus(f.getValues());

        Values v = f.getValues();
        // The first run stores today's date as dd-MM-yyyy, the format that the expiry check parses
        // later.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), v.getDateIntalled());
        assertEquals("FreeMonthMode", v.getStatus());
    }

    @Test
    public void checkStatusExpiresTrialAfterOneMonth() {
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
        // An install 40 days ago is past the free month and expires; one 7 days ago stays in
        // trial.
        String[][] cases = {{"-40", "FreeMonthExpiredMode"}, {"-7", "FreeMonthMode"}};
        for (String[] c : cases) {
            Values v = f.getValues();
            v.setDateIntalled(fmt.format(today(Integer.parseInt(c[0])).getTime()));
            v.setStatus("FreeMonthMode");
            f.saveSettings(v);

            f.checkStatus(f.getValues());

            assertEquals(c[0], c[1], f.getValues().getStatus());
        }
    }
}
