/*
 * Stores daily usage in the SQLite table "data", one row per day keyed by its dd-MM-yyyy text.
 * Each public method opens the database through the helper, does its query or write, and closes it
 * again. All of them lock on the interned literal "data", so they run one at a time across
 * threads. The lock is reentrant, so getDataForMonth and saveDataForDay can call getDataForDay
 * inside it.
 */
package com.welmetix.datastatus.dao.DaoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welmetix.datastatus.dao.DataDao;
import com.welmetix.datastatus.model.Data;
import com.welmetix.datastatus.sql.MySQLiteHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public  class DataDaoImpl implements DataDao {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Drops the time of day, so all Dates on one calendar day share a row.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
    private String[] allColumns = { "date",
            "dataUseageMB"};

    public DataDaoImpl(Context context) {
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
        if(dbHelper != null )
        dbHelper.close();
    }

   // Overriding DAO implementations
    @Override
    public  List<Data> getAllData() {
        synchronized ("data") {

            List<Data> result = new ArrayList<Data>();

            open();

            Cursor cursor = database.query("data",
                    allColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Data v = cursorToData(cursor);
                result.add(v);
                cursor.moveToNext();
            }
            close();
            cursor.close();

            return result;
        }
    }

    @Override
    public List<Data> getDataForMonth(Date startDate, Date endDate){
        synchronized ("data") {
            List<Data> result = new ArrayList<Data>();

            Calendar start = new GregorianCalendar();
            start.setTime(startDate);


            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);
            // The end bound is one day past endDate, so the strict before test still visits
            // endDate; a start and end two days apart give three lookups.
            endCal.add(Calendar.DAY_OF_YEAR, 1);


            while (start.getTime().before(endCal.getTime())) {
                Data d = getDataForDay(start.getTime());
                // Keeps only days that have a row with usage above zero; days with no row come
                // back null and are skipped.
                if (d != null &&( d.getDataUseageMB() != null || d.getDate() != null) && d.getDataUseageMB() > 0) {

                    result.add(d);

                }
                start.add(Calendar.DAY_OF_YEAR, 1);
            }

            return result;
        }

    }


    @Override
    public  Data getDataForDay(Date date){
        synchronized ("data") {
            open();
            Data d;
            Cursor cursor = database.query("data",
                    null, "date= ?", new String[]{format.format(date)}, null, null, null);
            // With no matching row, moveToFirst fails and reading the cursor throws, which the
            // catch turns into a null result meaning no row for that day.
            cursor.moveToFirst();
            try {
                d = cursorToData(cursor);
            } catch (Exception e) {
                d = null;
            } finally {
                cursor.close();
            }

            close();


            return d;
        }
    }



    @Override
    public  void saveDataForDay(Data data){

        synchronized ("data") {

            ContentValues values = new ContentValues();
            values.put("date", format.format(data.getDate()));
            values.put("dataUseageMB",data.getDataUseageMB());

            // Upsert: it updates the existing row for that day, otherwise it inserts.
            // getDataForDay opens and closes its own connection, so open is called again
            // afterwards.
            if(getDataForDay(data.getDate()) != null){
                open();
                database.update("data", values, "date= ?", new String[]{format.format(data.getDate())});
            } else{
                open();
                database.insert("data", null,
                        values);
            }
             close();
        }
    }



    /**
     * Reads by position: the date text is in column 0 and the usage in column 1, which
     * getDataForDay gets from the table's own column order. An unparsable date is printed and left
     * unset.
     */
    private Data cursorToData(Cursor c) {
        Data d = new Data();

        try {
            d.setDate(format.parse(c.getString(0)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        d.setDataUseageMB(c.getLong(1));

        return d;
    }


}
