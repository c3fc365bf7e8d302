/*
 * Contract for per-period totals, implemented by PeriodValuesDaoImpl: list all or a filtered set,
 * look up one period by key, and save one.
 */
package com.welmetix.datastatus.dao;

import com.welmetix.datastatus.model.PeriodValues;

import java.util.List;

public interface PeriodValuesDao {


    public List<PeriodValues> getAllPeriodValues();
    public List<PeriodValues> getAllPeriodValuesForYear(String year);

     public PeriodValues getPeriodValuesForPeriod(String period);
     public void savePeriodValues(PeriodValues periodValues);


}
