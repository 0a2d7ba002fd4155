/*
 * Stand-in for AChartEngine's GraphicalView (AChartEngine is served by no registry here): own
 * code written from this app's calls, with only the members the app and the stand-in use. A drag
 * pans an XY chart whose renderer allows panning; there are no zoom gestures or zoom buttons.
 *
 * Not mapped for sure: the app's argument-less a() after the
 * key-metrics overlay flies in is zoomIn(), zoomOut() or zoomReset() by position; it calls
 * zoomReset() here, which shows the initial ranges again.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.Pan;
import org.achartengine.tools.PanListener;

/** A view that shows one chart over its whole area. */
public class GraphicalView extends View {
    private final AbstractChart mChart;
    private final Paint mPaint = new Paint();
    private Pan mPan;
    private float mLastX;
    private float mLastY;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        mChart = chart;
        if (chart instanceof XYChart) {
            mPan = new Pan(chart);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
    }

    /** Redraws the chart; may be called from any thread. */
    public void repaint() {
        postInvalidate();
    }

    public void addPanListener(PanListener listener) {
        if (mPan != null) {
            mPan.addPanListener(listener);
        }
    }

    public void zoomReset() {
        if (mChart instanceof XYChart) {
            XYMultipleSeriesRenderer renderer = ((XYChart) mChart).getRenderer();
            for (int i = 0; i < renderer.getScalesCount(); i++) {
                renderer.setRange(renderer.getInitialRange(i), i);
            }
            repaint();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPan != null && event.getAction() == MotionEvent.ACTION_MOVE
                && ((XYChart) mChart).getRenderer().isPanEnabled() && ((XYChart) mChart).getScreenR() != null) {
            mPan.apply(mLastX, mLastY, event.getX(), event.getY());
            repaint();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        super.onTouchEvent(event);
        return true;
    }
}
