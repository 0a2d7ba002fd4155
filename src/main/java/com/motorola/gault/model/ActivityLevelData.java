package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.ActivityLevelDataDaoImpl;

import java.util.Date;

/**
 * One activity level reading of the wellness tracker at a time of day.
 */
@DatabaseTable(daoClass = ActivityLevelDataDaoImpl.class)
public class ActivityLevelData implements JournaledModel {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private Date timeOfDay;

    @DatabaseField
    private Float activityLevel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getTimeOfDay() {
        return timeOfDay;
    }

    public void setTimeOfDay(Date timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public Float getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(Float activityLevel) {
        this.activityLevel = activityLevel;
    }
}
