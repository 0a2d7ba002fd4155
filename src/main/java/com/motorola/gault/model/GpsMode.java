package com.motorola.gault.model;

public enum GpsMode {
    OUTDOOR, INDOOR
}
