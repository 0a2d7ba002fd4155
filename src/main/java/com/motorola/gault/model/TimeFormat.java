package com.motorola.gault.model;

public enum TimeFormat {
    HOURS_12, HOURS_24
}
