package com.motorola.gault.model;

/**
 * A goal of a routine activity (old routine format).
 */
public class Goal {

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
