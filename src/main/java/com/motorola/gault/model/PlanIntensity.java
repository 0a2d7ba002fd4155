package com.motorola.gault.model;

/**
 * Labels in R.array.plan_intensity_to_display follow this order.
 */
public enum PlanIntensity {
    HIGH, LOW
}
