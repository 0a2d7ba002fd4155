package com.motorola.gault.model;

/**
 * A value of one metric type.
 */
public class Metric {

    public Metric() {
    }

    public Metric(MetricType metricType, float metricValue) {
        this.metricType = metricType;
        this.metricValue = metricValue;
    }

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
