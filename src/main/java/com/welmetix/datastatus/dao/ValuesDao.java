/*
 * Contract for the single settings row: read it whole or overwrite it.
 */
package com.welmetix.datastatus.dao;

import com.welmetix.datastatus.model.Values;

public interface ValuesDao {

    public  Values getAllValue();
    public  void saveValues(Values v);
}
