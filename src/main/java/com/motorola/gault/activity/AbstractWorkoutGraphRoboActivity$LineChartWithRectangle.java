package com.motorola.gault.activity;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.motorola.notification.R;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Line chart that can shade a band between two x values across the full plot height.
 */
public class AbstractWorkoutGraphRoboActivity$LineChartWithRectangle extends LineChart
{
    public AbstractWorkoutGraphRoboActivity$LineChartWithRectangle(AbstractWorkoutGraphRoboActivity activity, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer)
    {
        super(dataset, renderer);
        this.activity = activity;
        // ANDing the colour keeps alpha at or below 0x88 so the band stays see-through. For
        // example, opaque 0xFF becomes 0x88.
        highlightColor = Integer.valueOf(activity.resources.getColor(R.color.list_pressed) & 0x88ffffff);
    }

    public final void setRectangle(float left, float right)
    {
        rectLeft = Float.valueOf(left);
        rectRight = Float.valueOf(right);
        // Band edges are mapped through series 0's scale.
        seriesIndex = Integer.valueOf(0);
    }

    @Override
    public final void draw(Canvas canvas, int left, int top, int right,
            int bottom, Paint paint)
    {
        super.draw(canvas, left, top, right, bottom, paint);
        // Nothing extra is drawn until setRectangle has been called.
        if(rectLeft != null && rectRight != null && seriesIndex != null && highlightColor != null)
        {
            paint.setStyle(android.graphics.Paint.Style.FILL);
            paint.setColor(highlightColor.intValue());
            // Maps a chart x value to a screen x. The y of 0 is only a placeholder.
            double rectLeftPosition = toScreenPoint(new double[] {
                rectLeft.floatValue(), 0.0D
            }, seriesIndex.intValue())[0];
            double rectRightPosition = toScreenPoint(new double[] {
                rectRight.floatValue(), 0.0D
            }, seriesIndex.intValue())[0];
            // Keep the rectangle within the chart margins
            rectLeftPosition = rectLeftPosition < (double)activity.toPixels(120) ? (double)activity.toPixels(120) : rectLeftPosition;
            rectRightPosition = rectRightPosition < (double)activity.toPixels(120) ? (double)activity.toPixels(120) : rectRightPosition;
            // Both edges are clamped to the same 120 and 60 margins, so a band lying wholly
            // outside collapses to zero width.
            rectRightPosition = rectRightPosition > (double)(right - activity.toPixels(60)) ? (double)(right - activity.toPixels(60)) : rectRightPosition;
            rectLeftPosition = rectLeftPosition > (double)(right - activity.toPixels(60)) ? (double)(right - activity.toPixels(60)) : rectLeftPosition;
            canvas.drawRect((float)rectLeftPosition, getScreenR().top, (float)rectRightPosition, getScreenR().bottom, paint);
        }
    }

    final AbstractWorkoutGraphRoboActivity activity;
    Float rectLeft;
    Float rectRight;
    Integer seriesIndex;
    Integer highlightColor;
}
