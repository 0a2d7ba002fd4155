package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.FitnessTestDetailDaoImpl;

import java.util.Date;

/**
 * The result of a fit test of one activity ("1" run, "4" cycling), with the thresholds the zones
 * are computed from.
 */
@DatabaseTable(daoClass = FitnessTestDetailDaoImpl.class)
public class FitnessTestDetail implements JournaledModel {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String activityId;

    @DatabaseField
    private Date startTime;

    @DatabaseField
    private Date endTime;

    @DatabaseField
    private Float distance;

    @DatabaseField
    private Float calories;

    @DatabaseField
    private int fitScore;

    @DatabaseField
    private Integer thresholdHR;

    @DatabaseField
    private Float thresholdPace;

    @DatabaseField
    private Float thresholdPower;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public int getFitScore() {
        return fitScore;
    }

    public void setFitScore(int fitScore) {
        this.fitScore = fitScore;
    }

    public Integer getThresholdHR() {
        return thresholdHR;
    }

    public void setThresholdHR(Integer thresholdHR) {
        this.thresholdHR = thresholdHR;
    }

    public Float getThresholdPace() {
        return thresholdPace;
    }

    public void setThresholdPace(Float thresholdPace) {
        this.thresholdPace = thresholdPace;
    }

    public Float getThresholdPower() {
        return thresholdPower;
    }

    public void setThresholdPower(Float thresholdPower) {
        this.thresholdPower = thresholdPower;
    }
}
