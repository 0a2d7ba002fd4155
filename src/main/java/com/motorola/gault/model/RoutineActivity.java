package com.motorola.gault.model;

import java.util.List;

/**
 * One activity of a routine: its goals (old format) or its intervals (routineSubActivities),
 * and the zone level "<templateId>:<zone>" it targets.
 */
public class RoutineActivity {

    private String activityId;

    private String zoneLevelId;

    private Route route;

    private List<Goal> activityGoals;

    private List<RoutineSubActivity> routineSubActivities;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getZoneLevelId() {
        return zoneLevelId;
    }

    public void setZoneLevelId(String zoneLevelId) {
        this.zoneLevelId = zoneLevelId;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public List<Goal> getActivityGoals() {
        return activityGoals;
    }

    public void setActivityGoals(List<Goal> activityGoals) {
        this.activityGoals = activityGoals;
    }

    public List<RoutineSubActivity> getRoutineSubActivities() {
        return routineSubActivities;
    }

    public void setRoutineSubActivities(List<RoutineSubActivity> routineSubActivities) {
        this.routineSubActivities = routineSubActivities;
    }
}
