/*
 * Declares the storage operations for daily usage records, the settings record and per-period
 * totals; ServiceImpl provides them by forwarding each group to its own DAO.
 */
package com.welmetix.datastatus.service;

import com.welmetix.datastatus.model.Data;
import com.welmetix.datastatus.model.PeriodValues;
import com.welmetix.datastatus.model.Values;

import java.util.Date;
import java.util.List;

public interface DataService {

    // Data
    List<Data> getAllData();
    Data getDataForDay(Date day);
    List<Data> getDataForMonth(Date monthStart, Date monthEnd);
    void saveDataForDay(Data data);

    // Values
    Values getAllValue();
    void saveValues(Values values);

    // PeriodValues
    List<PeriodValues> getAllPeriodValues();
    List<PeriodValues> getAllPeriodValuesForYear(String startOfYear);
    PeriodValues getPeriodValuesForPeriod(String period);
    void savePeriodValues(PeriodValues periodValues);
}
