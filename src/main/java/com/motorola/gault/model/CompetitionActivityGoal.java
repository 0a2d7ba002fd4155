package com.motorola.gault.model;

/**
 * A goal of a competition; one of them is the primary goal.
 */
public class CompetitionActivityGoal {

    private MetricType metricType;

    private Float activityGoalValue;

    private boolean isPrimary;

    public MetricType getMetricType() {
        return metricType;
    }

    public void setMetricType(MetricType metricType) {
        this.metricType = metricType;
    }

    public Float getActivityGoalValue() {
        return activityGoalValue;
    }

    public void setActivityGoalValue(Float activityGoalValue) {
        this.activityGoalValue = activityGoalValue;
    }

    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
}
