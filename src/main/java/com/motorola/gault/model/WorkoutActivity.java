package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.WorkoutActivityDaoImpl;
import com.motorola.gault.types.JsonType;

import java.util.Date;
import java.util.List;

/**
 * A recorded workout of one activity. Metrics, laps, intervals and zone summaries are kept as JSON
 * in their own columns; summaryId names the WorkoutSummary it belongs to.
 */
@DatabaseTable(daoClass = WorkoutActivityDaoImpl.class)
public class WorkoutActivity implements JournaledModel {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String summaryId;

    @DatabaseField
    private String activityId;

    @DatabaseField
    private Date startDate;

    @DatabaseField
    private Date endDate;

    @DatabaseField
    private GpsMode gpsMode;

    @DatabaseField(persisterClass = JsonType.class)
    private List<Metric> metrics;

    @DatabaseField(persisterClass = JsonType.class)
    private List<LapDetail> lapDetails;

    @DatabaseField(persisterClass = JsonType.class)
    private List<WorkoutSubActivity> subActivities;

    @DatabaseField(persisterClass = JsonType.class)
    private List<WorkoutActivityZoneSummary> workoutActivityZoneSummaries;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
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

    public GpsMode getGpsMode() {
        return gpsMode;
    }

    public void setGpsMode(GpsMode gpsMode) {
        this.gpsMode = gpsMode;
    }

    public List<Metric> getMetrics() {
        return metrics;
    }

    public void setMetrics(List<Metric> metrics) {
        this.metrics = metrics;
    }

    public List<LapDetail> getLapDetails() {
        return lapDetails;
    }

    public void setLapDetails(List<LapDetail> lapDetails) {
        this.lapDetails = lapDetails;
    }

    public List<WorkoutSubActivity> getSubActivities() {
        return subActivities;
    }

    public void setSubActivities(List<WorkoutSubActivity> subActivities) {
        this.subActivities = subActivities;
    }

    public List<WorkoutActivityZoneSummary> getWorkoutActivityZoneSummaries() {
        return workoutActivityZoneSummaries;
    }

    public void setWorkoutActivityZoneSummaries(List<WorkoutActivityZoneSummary> workoutActivityZoneSummaries) {
        this.workoutActivityZoneSummaries = workoutActivityZoneSummaries;
    }
}
