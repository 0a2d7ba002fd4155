package com.motorola.gault.model;

/**
 * The primary or secondary goal of an interval of a routine activity.
 */
public class WorkoutActivityGoal {

    private MetricType metricType;

    private Float metricValue;

    public MetricType getMetricType() {
        return metricType;
    }

    public void setMetricType(MetricType metricType) {
        this.metricType = metricType;
    }

    public Float getMetricValue() {
        return metricValue;
    }

    public void setMetricValue(Float metricValue) {
        this.metricValue = metricValue;
    }
}
