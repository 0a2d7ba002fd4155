package com.motorola.gault.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picks a duration in seconds with one wheel each for hours, minutes and seconds; each wheel is
 * shown only when asked for. Every change of a wheel is reported to the listener.
 */
public class DurationPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    /**
     * Told each time the user turns one of the wheels.
     */
    public interface OnDurationChangedListener {
        void onDurationChanged();
    }

    private final NumberPicker hours;
    private final NumberPicker minutes;
    private final NumberPicker seconds;
    private OnDurationChangedListener listener;

    public DurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        hours = addWheel(context, 99);
        minutes = addWheel(context, 59);
        seconds = addWheel(context, 59);
    }

    private NumberPicker addWheel(Context context, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setOnValueChangedListener(this);
        wheel.setVisibility(View.GONE);
        addView(wheel);
        return wheel;
    }

    /** Duration in seconds of the wheels shown. */
    public int getDuration() {
        return value(hours) * 3600 + value(minutes) * 60 + value(seconds);
    }

    private static int value(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    public void setDuration(int duration) {
        hours.setValue(Math.min(duration / 3600, hours.getMaxValue()));
        minutes.setValue(duration / 60 % 60);
        seconds.setValue(duration % 60);
    }

    public void setOnDurationChangedListener(OnDurationChangedListener listener) {
        this.listener = listener;
    }

    public void setShowHours(boolean show) {
        hours.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowMinutes(boolean show) {
        minutes.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowSeconds(boolean show) {
        seconds.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (listener != null) {
            listener.onDurationChanged();
        }
    }
}
