/*
 * Keeps one row per period string in the SQLite table "periodValues", holding its start, end, data
 * amount and adjustment. Like the other DAOs, each method opens the database, does its work and
 * closes it, all under a lock on the interned literal "periodValues". Lookups return null when no
 * row matches, and savePeriodValues uses that to choose between update and insert.
 */
package com.welmetix.datastatus.dao.DaoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welmetix.datastatus.dao.PeriodValuesDao;
import com.welmetix.datastatus.model.PeriodValues;
import com.welmetix.datastatus.sql.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class PeriodValuesDaoImpl implements PeriodValuesDao {

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;

    /**
     * Order matters: cursorToData reads these columns by index 0 to 4.
     */
    private String[] allColumns = {"period",
            "periodStart",
            "periodEnd",
            "periodDataAmount",
            "periodDataAdjustment"};


    public PeriodValuesDaoImpl(Context context) {
        dbHelper = new MySQLiteHelper(context);

    }

    public void open() throws SQLException {
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void close() {
        if (dbHelper != null)
            dbHelper.close();
    }


    // Overriding DAO implementations
    @Override
    public List<PeriodValues> getAllPeriodValues() {
        synchronized ("periodValues") {
            List<PeriodValues> result = new ArrayList<PeriodValues>();
            open();
            Cursor c = database.query("periodValues", allColumns, null, null, null, null, null);

            c.moveToFirst();

            // Walks from the first row until it is past the last; an empty table returns an empty
            // list.
            while (!c.isAfterLast()) {

                PeriodValues dv = cursorToData(c);
                result.add(dv);
                c.moveToNext();
            }
            c.close();

            close();

            return result;
        }

    }



    @Override
    public List<PeriodValues> getAllPeriodValuesForYear(String year) {
       synchronized ("periodValues") {

           List<PeriodValues> result = new ArrayList<>();

           open();

           // Returns rows whose periodDataAmount exceeds 1048576, ordered by period ascending, at
           // most six. The LIMIT rides on the orderBy argument because query appends that text
           // after ORDER BY.
           Cursor c = database.query("periodValues", allColumns, "periodDataAmount>1048576", null, null, null, "period LIMIT 6");
           c.moveToFirst();

           while (!c.isAfterLast()) {

               PeriodValues dv = cursorToData(c);
               result.add(dv);
               c.moveToNext();
           }
           c.close();

           close();

           return result;
       }



    }

    @Override
    public PeriodValues getPeriodValuesForPeriod(String period) {
        synchronized ("periodValues") {
            open();
            PeriodValues pv;
            Cursor cursor = database.query("periodValues",
                    null, "period= ?", new String[]{period}, null, null, null);
            // No matching row leaves the cursor with nothing to read, so cursorToData throws and
            // the catch yields null.
            cursor.moveToFirst();
            try {
                pv = cursorToData(cursor);
            } catch (Exception e) {
                pv = null;
            } finally {
                cursor.close();
            }

            close();

            return pv;
        }
    }


    @Override
    public void savePeriodValues(PeriodValues periodValues) {
        synchronized ("periodValues") {
            open();

            ContentValues values = new ContentValues();
            values.put("period", periodValues.getPeriod());
            values.put("periodStart", periodValues.getPeriodStart());
            values.put("periodEnd", periodValues.getPeriodEnd());
            values.put("periodDataAmount", periodValues.getPeriodDataAmount());
            values.put("periodDataAdjustment", periodValues.getPeriodDataAdjustment());

            // getPeriodValuesForPeriod opens and closes the database by itself, so the connection
            // is closed first and reopened for the write in either branch.
            close();

            // Upsert keyed by period: an existing row is overwritten in full, otherwise a new one
            // is inserted.
            if (getPeriodValuesForPeriod(periodValues.getPeriod()) != null) {
                open();
                database.update("periodValues", values, "period= ?", new String[]{periodValues.getPeriod()});

            } else {
                open();
                database.insert("periodValues", null,
                        values);
            }

           close();
        }
    }


    /**
     * Reads by index in allColumns order; getPeriodValuesForPeriod queries every column, so it
     * relies on the table declaring them in that same order.
     */
    private PeriodValues cursorToData(Cursor c) {
        PeriodValues pv = new PeriodValues();

        pv.setPeriod(c.getString(0));
        pv.setPeriodStart(c.getString(1));
        pv.setPeriodEnd(c.getString(2));
        pv.setPeriodDataAmount(c.getLong(3));
        pv.setPeriodDataAdjustment(c.getLong(4));

        return pv;
    }


}
