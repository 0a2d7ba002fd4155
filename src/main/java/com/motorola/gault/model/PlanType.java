package com.motorola.gault.model;

public enum PlanType {
    TRAINING, FITNESS
}
