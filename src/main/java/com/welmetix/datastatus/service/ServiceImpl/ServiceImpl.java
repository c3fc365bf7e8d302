/*
 * Implements DataService as a thin pass-through: each method hands its arguments to one of three
 * DAOs and returns that DAO's result unchanged, adding no caching, checks or other logic. Daily
 * data calls go to the data DAO, the settings record goes to the values DAO, and period totals go
 * to the period-values DAO. All three DAOs are built once in the constructor from the same
 * Context, so one instance serves every call.
 */
package com.welmetix.datastatus.service.ServiceImpl;

import android.content.Context;

import com.welmetix.datastatus.dao.DaoImpl.DataDaoImpl;
import com.welmetix.datastatus.dao.DaoImpl.PeriodValuesDaoImpl;
import com.welmetix.datastatus.dao.DaoImpl.ValuesDaoImpl;
import com.welmetix.datastatus.dao.DataDao;
import com.welmetix.datastatus.dao.PeriodValuesDao;
import com.welmetix.datastatus.dao.ValuesDao;
import com.welmetix.datastatus.model.Data;
import com.welmetix.datastatus.model.PeriodValues;
import com.welmetix.datastatus.model.Values;
import com.welmetix.datastatus.service.DataService;

import java.util.Date;
import java.util.List;

public class ServiceImpl implements DataService {

   Context context;

   DataDao dataDao;
   ValuesDao valuesDao;
   PeriodValuesDao periodValuesDao;

   /**
    * Building a ServiceImpl constructs all three DAOs at once, whether or not each is used later.
    */
   public ServiceImpl(Context context) {

      this.context = context;

      dataDao = new DataDaoImpl(context);
      valuesDao = new ValuesDaoImpl(context);
      periodValuesDao = new PeriodValuesDaoImpl(context);
   }

   @Override
   public List<Data> getAllData() {
      return dataDao.getAllData();
   }

   @Override
   public Values getAllValue() {
      return valuesDao.getAllValue();
   }

   @Override
   public void saveValues(Values v) {
      valuesDao.saveValues(v);
   }

   @Override
   public void saveDataForDay(Data data) {
        dataDao.saveDataForDay(data);
   }

   @Override
   public List<Data> getDataForMonth(Date start, Date end) {
       return dataDao.getDataForMonth(start, end);
   }

   @Override
   public Data getDataForDay(Date date) {
      return dataDao.getDataForDay(date);
   }

    @Override
    public List<PeriodValues> getAllPeriodValues() {
        return periodValuesDao.getAllPeriodValues();
    }

    @Override
    public List<PeriodValues> getAllPeriodValuesForYear(String year) {
        return periodValuesDao.getAllPeriodValuesForYear(year);
    }

    @Override
    public PeriodValues getPeriodValuesForPeriod(String period) {
        return periodValuesDao.getPeriodValuesForPeriod(period);
    }

    @Override
    public void savePeriodValues(PeriodValues periodValues) {
         periodValuesDao.savePeriodValues(periodValues);
    }



}
