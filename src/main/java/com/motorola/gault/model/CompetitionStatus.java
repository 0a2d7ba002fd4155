package com.motorola.gault.model;

public enum CompetitionStatus {
    INVITED, ACCEPTED, COMPLETED, WON, LOST, DECLINED
}
