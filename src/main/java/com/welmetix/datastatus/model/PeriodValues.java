package com.welmetix.datastatus.model;

/**
 * One row of the periodValues table. period is the key "dd-MM-yyyy () dd-MM-yyyy" built by
 * Function.getCurrentPeriod; start and end are dd-MM-yyyy text. The amounts are bytes and may be
 * null when unset.
 */
public class PeriodValues {

    private String period;
    private String periodStart;
    private String periodEnd;
    private Long periodDataAmount;
    private Long periodDataAdjustment;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodStart() {
        return periodStart;
    }

    public void setPeriodStart(String periodStart) {
        this.periodStart = periodStart;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    public void setPeriodEnd(String periodEnd) {
        this.periodEnd = periodEnd;
    }

    public Long getPeriodDataAmount() {
        return periodDataAmount;
    }

    public void setPeriodDataAmount(Long periodDataAmount) {
        this.periodDataAmount = periodDataAmount;
    }

    public Long getPeriodDataAdjustment() {
        return periodDataAdjustment;
    }

    public void setPeriodDataAdjustment(Long periodDataAdjustment) {
        this.periodDataAdjustment = periodDataAdjustment;
    }
}
