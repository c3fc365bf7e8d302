/*
 * Robolectric tests of the SQLite storage behind ServiceImpl and Function: the settings row a new
 * database starts with, how a version 1 database is upgraded, and how saving twice under the same
 * day or period key replaces the row instead of adding one. They also check the filters on the
 * month and year lists, and how the usage for a period adds that period's stored adjustment.
 */
package com.welmetix.datastatus;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.welmetix.datastatus.common.Function;
import com.welmetix.datastatus.model.Data;
import com.welmetix.datastatus.model.PeriodValues;
import com.welmetix.datastatus.model.Values;
import com.welmetix.datastatus.service.ServiceImpl.ServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    private Context ctx;
    private ServiceImpl s;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // A new ServiceImpl is built on the Robolectric application context before every test, so
        // each test calls it on the same context the assertions read.
        s = new ServiceImpl(ctx);
    }

    /**
     * Minutes are zero and the default time zone is used, so jan(15, 1) and jan(15, 23) differ
     * only in the hour and fall on the same calendar day.
     */
    private static Date jan(int day, int hour) {
        return new GregorianCalendar(2026, Calendar.JANUARY, day, hour, 0).getTime();
    }

    private void saveDay(Date date, long bytes) {
        Data d = new Data();
        d.setDate(date);
        d.setDataUseageMB(bytes);
        s.saveDataForDay(d);
    }

    private void savePeriod(String key, long amount, long adjustment) {
        PeriodValues p = new PeriodValues();
        p.setPeriod(key);
        p.setPeriodDataAmount(amount);
        p.setPeriodDataAdjustment(adjustment);
        s.savePeriodValues(p);
    }

    @Test
    public void freshDatabaseHoldsSeededSettingsRow() {
        Values v = s.getAllValue();
        // 1073741824 is 1024 × 1024 × 1024.
        assertEquals(1073741824L, v.getDataMonthlyAllowance().longValue());
        assertEquals(1L, v.getMonthEnd().longValue());
        assertEquals("none", v.getStatus());
        assertEquals("none", v.getDateIntalled());
        assertEquals("Calendar Month", v.getCustomPeriod());
        assertEquals("0", v.getNotificationIcon());
    }

    @Test
    public void upgradeFromVersionOneFillsTheOneSettingsRow() {
        // The version 1 tables are created by hand under the database name the service opens. The
        // stored version is then set to 1, so the service's next open has to upgrade this file
        // instead of creating a new one.
        SQLiteDatabase db = ctx.openOrCreateDatabase("dataStatus.db", 0, null);
        db.execSQL("create table data(date text primary key not null, dataUseageMB REAL)");
        db.execSQL("create table valuesInfo(currentDataMB REAL, prevTrafficVal REAL, currentTrafficVal REAL,"
                + " dataMonthlyAllowance REAL, monthend REAL, showAdvertisement text, status text, dateInstalled text)");
        db.execSQL("create table periodValues(period text primary key not null, periodStart text, periodEnd text,"
                + " periodDataAmount real, periodDataAdjustment real)");
        // 2147483648 is twice the seeded default, so the assertion below can only pass if the
        // upgrade kept this row.
        db.execSQL("insert into valuesInfo values (0,0,0,2147483648,5,'N','FreeMonthMode','01-12-2026')");
        db.setVersion(1);
        db.close();

        assertEquals(2147483648L, s.getAllValue().getDataMonthlyAllowance().longValue());
        db = ctx.openOrCreateDatabase("dataStatus.db", 0, null);
        // Exactly one row shows that the upgrade added no seeded row next to the old one.
        assertEquals(1L, DatabaseUtils.queryNumEntries(db, "valuesInfo"));
        // In SQLite, || with a NULL operand gives NULL. This expected string therefore also shows
        // that setting1 and setting2 were filled with empty text, not left NULL.
        assertEquals("Calendar Month|0||", DatabaseUtils.stringForQuery(db, "select customPeriod || '|' ||"
                + " notificationIcon || '|' || setting1 || '|' || setting2 from valuesInfo", null));
        db.close();
    }

    // Rows are keyed by calendar day, whatever the time of day.
    @Test
    public void saveDataForDayUpdatesExistingDay() {
        saveDay(jan(15, 1), 5);
        saveDay(jan(15, 23), 7);

        List<Data> all = s.getAllData();
        assertEquals(1, all.size());
        assertEquals(7L, all.get(0).getDataUseageMB().longValue());
        assertEquals(7L, s.getDataForDay(jan(15, 12)).getDataUseageMB().longValue());
        assertNull(s.getDataForDay(jan(16, 0)));
    }

    @Test
    public void getDataForMonthKeepsUsedDaysInclusiveOfBothEnds() {
        saveDay(jan(9, 0), 9);
        saveDay(jan(10, 0), 5);
        saveDay(jan(11, 0), 0);
        saveDay(jan(13, 0), 3);
        saveDay(jan(15, 0), 4);
        saveDay(jan(16, 0), 8);

        // Of the six saved days, the 9th and 16th lie outside the range and the 11th has zero
        // usage. That leaves the 10th, 13th and 15th, in ascending date order.
        List<Data> month = s.getDataForMonth(jan(10, 0), jan(15, 0));

        assertEquals(3, month.size());
        assertEquals(jan(10, 0), month.get(0).getDate());
        assertEquals(jan(13, 0), month.get(1).getDate());
        assertEquals(jan(15, 0), month.get(2).getDate());
        assertEquals(5L, month.get(0).getDataUseageMB().longValue());
    }

    @Test
    public void savePeriodValuesUpdatesSamePeriod() {
        savePeriod("p", 1, 2);
        savePeriod("p", 3, 4);

        List<PeriodValues> all = s.getAllPeriodValues();
        assertEquals(1, all.size());
        assertEquals(3L, all.get(0).getPeriodDataAmount().longValue());
        assertEquals(4L, s.getPeriodValuesForPeriod("p").getPeriodDataAdjustment().longValue());
        assertNull(s.getPeriodValuesForPeriod("missing"));
    }

    @Test
    public void getAllPeriodValuesForYearSkipsSmallCyclesAndKeepsSix() {
        // 1048576 is 1024 × 1024. p0 sits exactly at that value and must be excluded, so the
        // filter is strictly greater. The seven larger periods then come back cut to six.
        savePeriod("p0", 1048576, 0);
        for (int i = 1; i <= 7; i++) {
            savePeriod("p" + i, 1048577, 0);
        }

        List<PeriodValues> year = s.getAllPeriodValuesForYear(null);

        assertEquals(6, year.size());
        for (PeriodValues p : year) {
            assertTrue(p.getPeriod(), p.getPeriodDataAmount() > 1048576);
        }
    }

    @Test
    public void periodDataUsedAddsCurrentPeriodAdjustment() {
        Function f = new Function(ctx);
        Calendar day = Calendar.getInstance();
        day.setTime(AppTest.day(-2));
        Values v = f.getValues();
        v.setMonthEnd(day.getTimeInMillis());
        v.setCustomPeriod("10 Days");
        f.saveSettings(v);

        saveDay(day.getTime(), 100);
        day.add(Calendar.DAY_OF_YEAR, -1);
        saveDay(day.getTime(), 1000);
        saveDay(new Date(), 50);
        PeriodValues p = new PeriodValues();
        p.setPeriod(f.getCurrentPeriod());
        p.setPeriodDataAdjustment(7L);
        f.savePeriodValues(p);

        // The expected 150 is the 100 and 50 entries; the 1000 saved one day earlier falls outside
        // the current period. The expected 157 adds the adjustment of 7 stored under
        // f.getCurrentPeriod().
        assertEquals(157L, f.getPeriodDataUsed().longValue());
        assertEquals(150L, f.getPeriodDataUsedNoAdjustment().longValue());
    }
}
