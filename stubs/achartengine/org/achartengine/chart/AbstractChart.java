/*
 * Stand-in for AChartEngine's AbstractChart (AChartEngine is served by no registry here): own
 * code written from this app's calls, with only the members the app and the stand-in use.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A chart that draws itself into a rectangle of a canvas. */
public abstract class AbstractChart {

    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /** Draws text at (x, y), turned by extraAngle degrees around that point. */
    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, float extraAngle) {
        if (extraAngle != 0) {
            canvas.save();
            canvas.rotate(extraAngle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (extraAngle != 0) {
            canvas.restore();
        }
    }
}
