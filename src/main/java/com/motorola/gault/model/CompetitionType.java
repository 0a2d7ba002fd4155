package com.motorola.gault.model;

public enum CompetitionType {
    ONE_UP, RACE, FIRST_TO, WHO_CAN, MOST_OF
}
