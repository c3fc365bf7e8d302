package com.welmetix.datastatus.model;

import java.util.Date;

/**
 * One row of the data table: a day and the bytes used on it (despite the MB in the name).
 */
public class Data {

    private Date date;
    private Long dataUseageMB;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getDataUseageMB() {
        return dataUseageMB;
    }

    public void setDataUseageMB(Long dataUseageMB) {
        this.dataUseageMB = dataUseageMB;
    }
}
