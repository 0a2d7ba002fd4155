package com.motorola.gault.model;

/**
 * One interval of a routine activity.
 */
public class RoutineSubActivity {

    private String id;

    private PlanIntensity intensity;

    private String zoneLevelID;

    private WorkoutActivityGoal primaryGoal;

    private WorkoutActivityGoal secondaryGoal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PlanIntensity getIntensity() {
        return intensity;
    }

    public void setIntensity(PlanIntensity intensity) {
        this.intensity = intensity;
    }

    public String getZoneLevelID() {
        return zoneLevelID;
    }

    public void setZoneLevelID(String zoneLevelID) {
        this.zoneLevelID = zoneLevelID;
    }

    public WorkoutActivityGoal getPrimaryGoal() {
        return primaryGoal;
    }

    public void setPrimaryGoal(WorkoutActivityGoal primaryGoal) {
        this.primaryGoal = primaryGoal;
    }

    public WorkoutActivityGoal getSecondaryGoal() {
        return secondaryGoal;
    }

    public void setSecondaryGoal(WorkoutActivityGoal secondaryGoal) {
        this.secondaryGoal = secondaryGoal;
    }
}
