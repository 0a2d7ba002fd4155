package com.motorola.gault.model;

public enum Recurrence {
    DAILY, WEEKLY, BIWEEKLY, MONTHLY
}
