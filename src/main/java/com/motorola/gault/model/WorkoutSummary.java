package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.WorkoutSummaryDaoImpl;
import com.motorola.gault.types.JsonType;

import java.util.Date;
import java.util.List;

/**
 * The summary of a recorded workout, with the songs played during it (kept as JSON).
 */
@DatabaseTable(daoClass = WorkoutSummaryDaoImpl.class)
public class WorkoutSummary implements JournaledModel {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private Date startTime;

    @DatabaseField
    private Date endTime;

    @DatabaseField
    private boolean manual;

    @DatabaseField
    private boolean favorite;

    @DatabaseField
    private Integer intensity;

    @DatabaseField(persisterClass = JsonType.class)
    private List<WorkoutSong> workoutSongs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Integer getIntensity() {
        return intensity;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }

    public List<WorkoutSong> getWorkoutSongs() {
        return workoutSongs;
    }

    public void setWorkoutSongs(List<WorkoutSong> workoutSongs) {
        this.workoutSongs = workoutSongs;
    }
}
