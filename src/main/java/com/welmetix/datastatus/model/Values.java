/*
 * Holds the settings and running counters kept in the valuesInfo table, with one field per column,
 * as a plain bean of getters and setters. The numeric fields are boxed Longs, so any of them may
 * be null until set. Two getters substitute a default when their field is null and store it in the
 * field, so a later save writes that default back.
 */
package com.welmetix.datastatus.model;

public class Values {

    private Long currentDataMB;
    private Long prevTrafficVal;
    private Long currentTrafficVal;
    private Long dataMonthlyAllowance;
    private Long monthEnd;
    private String showAdvertisement;
    private String status;
    private String dateIntalled;
    private String customPeriod;
    private String notificationIcon;
    private String setting1;
    private String setting2;

    /**
     * Leaves every field null, so the Long getters return null until their setters run.
     */
    public Values() {}

    /**
     * Covers the nine older columns only; notificationIcon, setting1 and setting2 stay null until
     * set, though getNotificationIcon still yields "0".
     */
    public Values(Long currentDataMB, Long prevTrafficVal, Long currentTrafficVal,
                  Long dataMonthlyAllowance, Long monthEnd, String showAdvertisement, String status,
                  String dateIntalled, String customPeriod) {
        this.currentDataMB = currentDataMB;
        this.prevTrafficVal = prevTrafficVal;
        this.currentTrafficVal = currentTrafficVal;
        this.dataMonthlyAllowance = dataMonthlyAllowance;
        this.monthEnd = monthEnd;
        this.showAdvertisement = showAdvertisement;
        this.status = status;
        this.dateIntalled = dateIntalled;
        this.customPeriod = customPeriod;
    }

    public Long getCurrentDataMB() {
        return currentDataMB;
    }

    public void setCurrentDataMB(Long currentDataMB) {
        this.currentDataMB = currentDataMB;
    }

    public Long getPrevTrafficVal() {
        return prevTrafficVal;
    }

    public void setPrevTrafficVal(Long prevTrafficVal) {
        this.prevTrafficVal = prevTrafficVal;
    }

    public Long getCurrentTrafficVal() {
        return currentTrafficVal;
    }

    public void setCurrentTrafficVal(Long currentTrafficVal) {
        this.currentTrafficVal = currentTrafficVal;
    }

    public Long getDataMonthlyAllowance() {
        return dataMonthlyAllowance;
    }

    public void setDataMonthlyAllowance(Long dataMonthlyAllowance) {
        this.dataMonthlyAllowance = dataMonthlyAllowance;
    }

    public Long getMonthEnd() {
        return monthEnd;
    }

    public void setMonthEnd(Long monthEnd) {
        this.monthEnd = monthEnd;
    }

    public String getShowAdvertisement() {
        return showAdvertisement;
    }

    public void setShowAdvertisement(String showAdvertisement) {
        this.showAdvertisement = showAdvertisement;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateIntalled() {
        return dateIntalled;
    }

    public void setDateIntalled(String dateIntalled) {
        this.dateIntalled = dateIntalled;
    }

    public String getCustomPeriod() {
        // A null is replaced with "Calendar Month", the same value the table is seeded with. It is
        // stored in the field rather than only returned, so the field is non-null from then on.
        if (customPeriod == null) {
            customPeriod = "Calendar Month";
        }
        return customPeriod;
    }

    public void setCustomPeriod(String customPeriod) {
        this.customPeriod = customPeriod;
    }

    public String getNotificationIcon() {
        // A null becomes "0", matching both the onCreate seed and the value the upgrade writes;
        // like customPeriod, the default is kept in the field.
        if (notificationIcon == null) {
            notificationIcon = "0";
        }
        return notificationIcon;
    }

    public void setNotificationIcon(String notificationIcon) {
        this.notificationIcon = notificationIcon;
    }

    public String getSetting1() {
        return setting1;
    }

    public void setSetting1(String setting1) {
        this.setting1 = setting1;
    }

    public String getSetting2() {
        return setting2;
    }

    public void setSetting2(String setting2) {
        this.setting2 = setting2;
    }
}
