package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.WorkoutActivityJournalDaoImpl;

import java.util.UUID;

/**
 * A journal note on a recorded workout: what the user wrote about it and the weather it was done
 * in, edited on the workout's journal tab.
 */
@DatabaseTable(daoClass = WorkoutActivityJournalDaoImpl.class)
public class WorkoutActivityJournal implements JournaledModel {

    @DatabaseField(id = true)
    private UUID id;

    @DatabaseField(index = true)
    private String workoutActivityId;

    @DatabaseField
    private String description;

    /** Name of the weather condition picked on the journal tab, or null when none was picked. */
    @DatabaseField
    private String weatherCondition;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getWorkoutActivityId() {
        return workoutActivityId;
    }

    public void setWorkoutActivityId(String workoutActivityId) {
        this.workoutActivityId = workoutActivityId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWeatherCondition() {
        return weatherCondition;
    }

    public void setWeatherCondition(String weatherCondition) {
        this.weatherCondition = weatherCondition;
    }
}
