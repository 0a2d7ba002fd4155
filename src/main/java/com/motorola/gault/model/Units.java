package com.motorola.gault.model;

public enum Units {
    STANDARD, METRIC
}
