package com.motorola.gault.model;

public enum Gender {
    MALE, FEMALE
}
