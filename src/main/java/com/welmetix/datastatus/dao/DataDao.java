/*
 * Contract for daily usage records: all days, one day's lookup and save, and a date range,
 * implemented by DataDaoImpl.
 */
package com.welmetix.datastatus.dao;

import com.welmetix.datastatus.model.Data;

import java.util.Date;
import java.util.List;

public interface DataDao {

    public  List<Data> getAllData();
    public  Data getDataForDay(Date date);
    public  void saveDataForDay(Data data);
    public List<Data> getDataForMonth(Date startDate, Date endDate);
}
