/*
 * Stand-in for AChartEngine's PieChart (AChartEngine is served by no registry here): own code
 * written from this app's calls, with only the members the app and the stand-in use.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/** One slice per category, in the colour of the series renderer with the same index. */
public class PieChart extends AbstractChart {
    private final CategorySeries mDataset;
    private final DefaultRenderer mRenderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        double total = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            total += mDataset.getValue(i);
        }
        if (!(total > 0)) {
            return;
        }
        paint.setAntiAlias(mRenderer.isAntialiasing());
        paint.setStyle(Style.FILL);
        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setTextAlign(Align.CENTER);
        float radius = Math.min(width, height) * 0.35f * mRenderer.getScale();
        float centerX = x + width / 2f;
        float centerY = y + height / 2f;
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float angle = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            float sweep = (float) (mDataset.getValue(i) / total * 360);
            paint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (mRenderer.isShowLabels()) {
                double middle = Math.toRadians(angle + sweep / 2);
                paint.setColor(mRenderer.getLabelsColor());
                drawText(canvas, mDataset.getCategory(i), (float) (centerX + 1.2 * radius * Math.cos(middle)),
                        (float) (centerY + 1.2 * radius * Math.sin(middle)), paint, 0);
            }
            angle += sweep;
        }
    }
}
