/*
 * Reads and writes the single settings row in the SQLite table "valuesInfo": traffic counters,
 * allowance, month end and several string flags. getAllValue takes the first row and saveValues
 * overwrites it in place. Both lock on the interned literal "valuesInfo" and both open and close
 * the database around their work. No method inserts, so the row must exist before either is
 * called.
 */
package com.welmetix.datastatus.dao.DaoImpl;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welmetix.datastatus.dao.ValuesDao;
import com.welmetix.datastatus.model.Values;
import com.welmetix.datastatus.sql.MySQLiteHelper;

import java.text.SimpleDateFormat;

public class ValuesDaoImpl implements ValuesDao {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
    private Context context;
    /**
     * Positions here match the indexes cursorToData reads, so adding a column means updating both,
     * plus the puts in saveValues.
     */
    private String[] allColumns = {
            "currentDataMB",
            "prevTrafficVal",
            "currentTrafficVal",
            "dataMonthlyAllowance",
            "monthend",
            "showAdvertisement",
            "status",
            "dateInstalled",
            "customPeriod",
            "notificationIcon",
            "setting1",
            "setting2",
    };

    public ValuesDaoImpl(Context c) {
        context = c;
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

    @Override
    public  Values getAllValue(){
        synchronized ("valuesInfo") {
            open();

            Cursor cursor = database.query("valuesInfo",
                    allColumns, null, null, null, null, null);
            // Only the first row is read; on an empty table moveToFirst fails and cursorToData
            // throws out of this method.
            cursor.moveToFirst();
            Values result = cursorToData(cursor);
            close();
            cursor.close();

            return result;
        }
    }

    @Override
    public void saveValues(Values v) {
        synchronized ("valuesInfo") {
            open();

            ContentValues values = new ContentValues();

            values.put("currentDataMB", v.getCurrentDataMB());
            values.put("prevTrafficVal", v.getPrevTrafficVal());
            values.put("currentTrafficVal", v.getCurrentTrafficVal());
            values.put("dataMonthlyAllowance", v.getDataMonthlyAllowance());
            values.put("monthend", v.getMonthEnd());
            values.put("showAdvertisement", v.getShowAdvertisement());
            values.put("status", v.getStatus());
            values.put("dateInstalled", v.getDateIntalled());
            values.put("customPeriod", v.getCustomPeriod());
            values.put("notificationIcon", v.getNotificationIcon());
            values.put("setting1", v.getSetting1());
            values.put("setting2", v.getSetting2());

            // Updates every row with a non-null dateInstalled and expects exactly one. Because
            // dateInstalled is itself written, saving it as null leaves the row unmatched by later
            // saves.
            int i = database.update("valuesInfo", values, "dateInstalled IS NOT NULL", null);
            // A count other than 1 only prints a message; nothing is thrown or inserted.
            if (i != 1) {
                System.out.println("ERROR, Value not saved");
            }
           close();
        }
    }

    private Values cursorToData(Cursor c) {
        Values v = new Values();


        // The long counters and allowance come first, at indexes 0 to 4; the rest are read as
        // strings.
        v.setCurrentDataMB(c.getLong(0));
        v.setPrevTrafficVal(c.getLong(1));
        v.setCurrentTrafficVal(c.getLong(2));
        v.setDataMonthlyAllowance(c.getLong(3));
        v.setMonthEnd(c.getLong(4));
        v.setShowAdvertisement(c.getString(5));
        v.setStatus(c.getString(6));
        v.setDateIntalled(c.getString(7));
        v.setCustomPeriod(c.getString(8));
        v.setNotificationIcon(c.getString(9));
        v.setSetting1(c.getString(10));
        v.setSetting2(c.getString(11));

        return v;
    }

}
