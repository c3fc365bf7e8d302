/*
 * Defines the SQLite schema for daily usage rows, a settings table seeded with one row, and
 * per-period totals, and creates or migrates that schema through SQLiteOpenHelper. Android calls
 * onCreate when the database file is missing and onUpgrade when the stored version is below
 * DATABASE_VERSION. The table and column names are public constants, so other classes can build
 * queries with the same names.
 */
package com.welmetix.datastatus.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_DATA = "data";
    public static final String TABLE_VALUES = "valuesInfo";
    public static final String TABLE_PERIODVALUES = "periodValues";

    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_DATAUSEAGEMB = "dataUseageMB";

    public static final String COLUMN_CURRENTDATAMB = "currentDataMB";
    public static final String COLUMN_PREVTRAFFICVAL = "prevTrafficVal";
    public static final String COLUMN_CURRENTTRAFFICVAL = "currentTrafficVal";
    public static final String COLUMN_DATAMONTHLYALLOWANCE = "dataMonthlyAllowance";
    public static final String COLUMN_MONTHEND = "monthend";
    public static final String COLUMN_SHOWADVERTISEMENT = "showAdvertisement";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_DATEINSTALLED = "dateInstalled";
    public static final String COLUMN_CUSTOMPERIOD = "customPeriod";
    public static final String COLUMN_NOTIFICATIONICON = "notificationIcon";
    public static final String COLUMN_SPARESETTING1 = "setting1";
    public static final String COLUMN_SPARESETTING2 = "setting2";

    public static final String COLUMN_PERIOD = "period";
    public static final String COLUMN_PERIODSTART = "periodStart";
    public static final String COLUMN_PERIODEND = "periodEnd";
    public static final String COLUMN_PERIODDATAAMOUNT = "periodDataAmount";
    public static final String COLUMN_PERIODDATAADJUSTMENT = "periodDataAdjustment";

    private static final String DATABASE_NAME = "dataStatus.db";
    /**
     * Raising this number makes Android call onUpgrade with the old and new versions the next time
     * an existing database opens; a fresh install goes only through onCreate.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Each day is one row keyed by its date text, so there is at most one row per date string.
     */
    private static final String DATABASE_CREATE_DATA = "create table "
            + TABLE_DATA + "(" + COLUMN_DATE + " text primary key not null, " + COLUMN_DATAUSEAGEMB + " REAL);";
    /**
     * The Long fields of Values are stored as REAL here. The column order fixes the positional
     * order that DATABASE_POPULATE_VALUES depends on.
     */
    private static final String DATABASE_CREATE_VALUES = "create table "
            + TABLE_VALUES + "(" + COLUMN_CURRENTDATAMB + " REAL, " + COLUMN_PREVTRAFFICVAL + " REAL, "
            + COLUMN_CURRENTTRAFFICVAL + " REAL, " + COLUMN_DATAMONTHLYALLOWANCE + " REAL, "
            + COLUMN_MONTHEND + " REAL, " + COLUMN_SHOWADVERTISEMENT + " text, "
            + COLUMN_STATUS + " text, " + COLUMN_DATEINSTALLED + " text, "
            + COLUMN_CUSTOMPERIOD + " text, " + COLUMN_NOTIFICATIONICON + " text, "
            + COLUMN_SPARESETTING1 + " text, " + COLUMN_SPARESETTING2 + " text"
            + ");";

    /**
     * Periods are keyed by their period text, with one row per period.
     */
    private static final String DATABASE_CREATE_PERIODVALUES = "create table "
            + TABLE_PERIODVALUES + "(" + COLUMN_PERIOD + " text primary key not null, " + COLUMN_PERIODSTART + " text , "
            + COLUMN_PERIODEND + " text , " + COLUMN_PERIODDATAAMOUNT + " real , " +  COLUMN_PERIODDATAADJUSTMENT + " real"
            + ");";

    /**
     * The insert has no column list, so its twelve values fill the twelve columns in declared
     * order: three zero counters, the allowance, month end 1, advertisement 'N', status and
     * install date 'none', 'Calendar Month', icon '0', and two empty spare settings.
     */
    private static final String DATABASE_POPULATE_VALUES = "INSERT INTO VALUESINFO" +
            " VALUES (0,0,0,1073741824,1,'N','none','none','Calendar Month','0','','');" ;

    public MySQLiteHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE_DATA);
        System.out.println("DATABASE_CREATE_VALUES HERE");
        database.execSQL(DATABASE_CREATE_VALUES);
        database.execSQL(DATABASE_CREATE_PERIODVALUES);
        database.execSQL(DATABASE_POPULATE_VALUES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if ((oldVersion == 1) && (newVersion == 2)) {
            System.out.println("RUNNING 1");
            String upgradeQuery = "ALTER TABLE "
                    + TABLE_VALUES + " ADD COLUMN " + COLUMN_CUSTOMPERIOD + " TEXT";
            String valuesInit = "INSERT INTO VALUESINFO"
                    + " (" + COLUMN_CUSTOMPERIOD + ") VALUES ('Calendar Month');";
            db.execSQL(upgradeQuery);
            db.execSQL(valuesInit);
        }

        if ((oldVersion == 2) && (newVersion == 5)) {
            System.out.println("RUNNING 2 & 3");
            String upgradeQuery = "ALTER TABLE "
                    + TABLE_VALUES + " ADD COLUMN " + COLUMN_NOTIFICATIONICON + " TEXT";
            String valuesInit = "INSERT INTO VALUESINFO"
                    + " (" + COLUMN_NOTIFICATIONICON + ") VALUES ('0');";
            db.execSQL(upgradeQuery);
            db.execSQL(valuesInit);

            String upgradeQuery2 = "ALTER TABLE "
                    + TABLE_VALUES + " ADD COLUMN " + COLUMN_SPARESETTING1 + " TEXT";
            String valuesInit2 = "INSERT INTO VALUESINFO"
                    + " (" + COLUMN_SPARESETTING1 + ") VALUES ('');";
            db.execSQL(upgradeQuery2);
            db.execSQL(valuesInit2);

            String upgradeQuery3 = "ALTER TABLE "
                    + TABLE_VALUES + " ADD COLUMN " + COLUMN_SPARESETTING2 + " TEXT";
            String valuesInit3 = "INSERT INTO VALUESINFO"
                    + " (" + COLUMN_SPARESETTING2 + ") VALUES ('');";
            db.execSQL(upgradeQuery3);
            db.execSQL(valuesInit3);

        }

        // When a version-1 database moves to 3, customPeriod is added first. The UPDATE then fills
        // it on every existing row, so the seeded row keeps its counters and gains the default
        // period.
        if ((oldVersion == 1) && (newVersion == 3)) {
            System.out.println("RUNNING 3");
            String upgradeQuery = "ALTER TABLE "
                    + TABLE_VALUES + " ADD COLUMN " + COLUMN_CUSTOMPERIOD + " TEXT";
            String valuesInit = "UPDATE VALUESINFO SET " + COLUMN_CUSTOMPERIOD + " = ?";
            db.execSQL(upgradeQuery);
            db.execSQL(valuesInit, new Object[]{"Calendar Month"});
        }

        // Columns missing from versions 1 and 2, added on every upgrade
        String upgradeQuery = "ALTER TABLE "
                + TABLE_VALUES + " ADD COLUMN " + COLUMN_NOTIFICATIONICON + " TEXT";
        // Each new column is filled in on the existing settings row.
        String valuesInit = "UPDATE VALUESINFO SET " + COLUMN_NOTIFICATIONICON + " = ?";
        // Each ALTER must run before its UPDATE, because the UPDATE names the new column; the
        // value for the ? placeholder comes from the Object array.
        db.execSQL(upgradeQuery);
        db.execSQL(valuesInit, new Object[]{"0"});

        String upgradeQuery2 = "ALTER TABLE "
                + TABLE_VALUES + " ADD COLUMN " + COLUMN_SPARESETTING1 + " TEXT";
        String valuesInit2 = "UPDATE VALUESINFO SET " + COLUMN_SPARESETTING1 + " = ?";
        // The spare settings start as empty strings, matching the onCreate seed.
        db.execSQL(upgradeQuery2);
        db.execSQL(valuesInit2, new Object[]{""});

        String upgradeQuery3 = "ALTER TABLE "
                + TABLE_VALUES + " ADD COLUMN " + COLUMN_SPARESETTING2 + " TEXT";
        String valuesInit3 = "UPDATE VALUESINFO SET " + COLUMN_SPARESETTING2 + " = ?";
        db.execSQL(upgradeQuery3);
        db.execSQL(valuesInit3, new Object[]{""});
    }


}
