package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.CumulativeGoalDaoImpl;

import java.util.Date;
import java.util.UUID;

/**
 * A goal to reach a total (distance, calories ...) of one activity between two dates.
 */
@DatabaseTable(daoClass = CumulativeGoalDaoImpl.class)
public class CumulativeGoal implements JournaledModel {

    @DatabaseField(id = true)
    private UUID id;

    @DatabaseField
    private String activityId;

    @DatabaseField
    private Date startDate;

    @DatabaseField
    private Date endDate;

    @DatabaseField
    private MetricType goalType;

    @DatabaseField
    private Float goalValue;

    @DatabaseField
    private Float progress;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public MetricType getGoalType() {
        return goalType;
    }

    public void setGoalType(MetricType goalType) {
        this.goalType = goalType;
    }

    public Float getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(Float goalValue) {
        this.goalValue = goalValue;
    }

    public Float getProgress() {
        return progress;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }
}
