package com.motorola.gault.model;

public enum RoutineType {
    FOUNDATION_MILES, ENDURANCE_MILES, STEADY_STATE_RUN, TEMPO, FARTLEK_INTERVALS, RECOVERY
}
