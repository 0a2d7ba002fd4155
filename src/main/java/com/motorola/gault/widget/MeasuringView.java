package com.motorola.gault.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Column of the day view that holds the 24 hour labels, one per child, in hour order.
 */
public class MeasuringView extends LinearLayout {

    public MeasuringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
