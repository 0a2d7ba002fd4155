package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.FrequencyGoalDaoImpl;
import com.motorola.gault.types.JsonType;

import java.util.Date;
import java.util.UUID;

/**
 * A goal to work out a number of days each week; thisWeek holds the current week's count.
 */
@DatabaseTable(daoClass = FrequencyGoalDaoImpl.class)
public class FrequencyGoal implements JournaledModel {

    @DatabaseField(id = true)
    private UUID id;

    @DatabaseField
    private Date startDate;

    @DatabaseField
    private Date endDate;

    @DatabaseField
    private Integer frequency;

    @DatabaseField(persisterClass = JsonType.class)
    private WeekHistory thisWeek;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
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

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public WeekHistory getThisWeek() {
        return thisWeek;
    }

    public void setThisWeek(WeekHistory thisWeek) {
        this.thisWeek = thisWeek;
    }
}
