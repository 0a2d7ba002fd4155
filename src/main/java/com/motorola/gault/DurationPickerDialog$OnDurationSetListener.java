package com.motorola.gault;

/**
 * Called once per press of Set with the picker's current duration, and never called on cancel.
 */
public interface DurationPickerDialog$OnDurationSetListener {

    /**
     *
     * @param duration duration was choosen
     */
    void onDurationSet(int duration);
}
