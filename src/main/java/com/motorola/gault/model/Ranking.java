package com.motorola.gault.model;

import java.util.Date;

/**
 * A user's place in a competition.
 */
public class Ranking {

    private String userId;

    private String userName;

    private Date dateCompleted;

    private Metric primaryMetric;

    private Metric secondaryMetric;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(Date dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public Metric getPrimaryMetric() {
        return primaryMetric;
    }

    public void setPrimaryMetric(Metric primaryMetric) {
        this.primaryMetric = primaryMetric;
    }

    public Metric getSecondaryMetric() {
        return secondaryMetric;
    }

    public void setSecondaryMetric(Metric secondaryMetric) {
        this.secondaryMetric = secondaryMetric;
    }
}
