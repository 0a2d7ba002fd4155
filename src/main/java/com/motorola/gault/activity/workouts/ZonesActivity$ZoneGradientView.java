package com.motorola.gault.activity.workouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that calls an optional listener each time it draws.
 */
public class ZonesActivity$ZoneGradientView extends View {
    ZonesActivity$ZoneGradientView$OnDrawListener drawListener;

    public void setOnDrawListener (ZonesActivity$ZoneGradientView$OnDrawListener drawlistener) {
        drawListener=drawlistener;
        return;
    }
    public ZonesActivity$ZoneGradientView (Context context, AttributeSet attributeset) {
        super(context, attributeset);
        return;
    }
    @Override
    public void draw (Canvas canvas) {
        super.draw(canvas);
        if (drawListener != null) {
            drawListener.onDraw();
        }
        return;
    }
}
