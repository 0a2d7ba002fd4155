package com.motorola.gault.model;

import java.util.Date;

/**
 * The days a frequency goal was met in one week, up to endDate.
 */
public class WeekHistory {

    private Integer compliantDays;

    private Date endDate;

    public Integer getCompliantDays() {
        return compliantDays;
    }

    public void setCompliantDays(Integer compliantDays) {
        this.compliantDays = compliantDays;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
