/*
 * Customizes an achartengine line chart for time-based metric graphs. X ticks are spaced in
 * halvings or doublings of a day, lined up with local midnight, and labelled as minutes and
 * seconds. Y values are formatted by MetricTypeHelper, using the metric type at each renderer's
 * index in metricTypes. Both draw methods skip all drawing when adjacent labels would look the
 * same; the y side does so only after its first such call, which is tracked in labelsWarned. The
 * first x range seen fixes nextMidnight for the rest of the object's lifetime.
 */
package com.motorola.gault.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.motorola.gault.helper.DateTimeHelper.DurationFields;
import com.motorola.gault.model.MetricType;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphHelper extends LineChart
{
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final double ONE_DAY_MILLIS = 8.64E07;

    /**
     * Set by the first drawYLabels call that finds adjacent repeated labels. Nothing here clears
     * it, so each later call that finds repeats draws no y labels or grid lines.
     */
    public boolean labelsWarned = false;
    MetricTypeHelper metricHelper;
    /**
     * Indexed by renderer number in drawYLabels, so it needs an entry for every renderer.
     */
    MetricType[] metricTypes;
    
    public GraphHelper(XYMultipleSeriesDataset dataSet, XYMultipleSeriesRenderer renderer, MetricType[] types, MetricTypeHelper helper)
    {
        super(dataSet, renderer);
        metricHelper = helper;
        metricTypes = types;
    }
    
    /**
     * Draws nothing, not even text labels or grid lines, when two adjacent label values lie within
     * about 0.01 minute of each other. Otherwise each label gets an optional tick with mm:ss text
     * and an optional grid line.
     */
    @Override
    protected final void drawXLabels(List<Double> xLabels, Double[] xTextLabelLocations, Canvas canvas, Paint paint, int startXPixels, int endXPixels, int startYPixels, double startXValue, double startYValue, double secondsPerPixel)
    {
        List<Double> oList = new ArrayList<Double>();
        int size = xLabels.size();
        if (size > 0)
        {
            for (int i = 0; i < size; i++)
            {
                // Rounds each label to a whole millisecond and then converts it to minutes, so
                // 90,000 ms becomes 1.5 and the closeness test works in minutes.
                oList.add((Double)(Math.round(xLabels.get(i)) / 1000.0 / 60.0));
            }
        }
        
        if (!hasNearlyEqualValues(oList))
        {
            int length = xLabels.size();
            if (length > 0)
            {
                // Ticks and labels are drawn when mRenderer.isShowLabels() is true.
                boolean skipLabels = mRenderer.isShowLabels();
                // Vertical grid lines here follow isShowGridY, and the horizontal ones in
                // drawYLabels follow isShowGridX.
                boolean showGridX = mRenderer.isShowGridY();
                for (int x = 0; x < length; x++)
                {
                    long flyTimeInMillis = Math.round(xLabels.get(x));
                    // The position is startXPixels plus the label's offset from startYValue,
                    // scaled by startXValue.
                    float pixel = (float)(startXPixels + (flyTimeInMillis - startYValue) * startXValue);
                    if (skipLabels)
                    {
                        paint.setColor(mRenderer.getXLabelsColor());
                        canvas.drawLine(pixel, startYPixels, pixel, startYPixels + mRenderer.getLabelsTextSize() / 3, paint);
                        
                        int flyTime = (int)flyTimeInMillis / 1000;
                        // The fields are fixed at minutes and seconds, so only those branches run.
                        // For 125,000 ms, flyTime is 125; minutes are 125 / 60 = 2, shown as "02",
                        // and seconds are 125 % 60 = 5, giving "02:05". Minutes don't wrap at 60,
                        // so 3,725 s shows as "62:05".
                        DurationFields durationFields = DurationFields.MINUTES_SECONDS;
                        StringBuilder builder = new StringBuilder();
                        if ((DurationFields.HOURS == durationFields) || (DurationFields.HOURS_MINUTES == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
                        {
                            builder.append(flyTime / 60 / 60);
                            if ((DurationFields.HOURS_MINUTES == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
                            {
                                builder.append(":");
                            }
                        }
                        if ((DurationFields.MINUTES == durationFields) || (DurationFields.MINUTES_SECONDS == durationFields) || (DurationFields.HOURS_MINUTES == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
                        {
                            builder.append((new DecimalFormat("00")).format(((DurationFields.HOURS_MINUTES != durationFields) && (DurationFields.HOURS_MINUTES_SECONDS != durationFields)) ? (flyTime / 60) : ((flyTime / 60) % 60)));
                            if ((DurationFields.MINUTES_SECONDS == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
                            {
                                builder.append(":");
                            }
                        }
                        if ((DurationFields.SECONDS == durationFields) || (DurationFields.MINUTES_SECONDS == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
                        {
                            builder.append((new DecimalFormat("00")).format(((DurationFields.MINUTES_SECONDS != durationFields) && (DurationFields.HOURS_MINUTES_SECONDS != durationFields)) ? flyTime : (flyTime % 60)));
                        }
                        
                        drawText(canvas, builder.toString(), pixel, startYPixels + ((mRenderer.getLabelsTextSize() * 4) / 3), paint, mRenderer.getXLabelsAngle());
                    }
                    if (showGridX)
                    {
                        paint.setColor(mRenderer.getGridColor());
                        canvas.drawLine(pixel, startYPixels, pixel, endXPixels, paint);
                    }
                }
            }
            // Custom text labels are drawn only here, so they are suppressed along with everything
            // else.
            drawXTextLabels(xTextLabelLocations, canvas, paint, true, startXPixels, endXPixels, startYPixels, startXValue, startYValue, secondsPerPixel);
        }
    }
    
    // Tick spacing is a day halved or doubled until it fits, anchored at the next local midnight
    @Override
    protected final List<Double> getXLabels(double min, double max, int count)
    {
        double tickSize;
        
        if(nextMidnight == null)
        {
            // This is computed once from the first min and then reused, so later axes keep the
            // same phase. UTC midnight after min, plus getTimezoneOffset minutes converted to
            // milliseconds (e.g. 300 for five hours behind UTC), gives the next local midnight.
            nextMidnight = min - min % ONE_DAY_MILLIS + ONE_DAY_MILLIS + new Date(Math.round(min)).getTimezoneOffset() * 60 * 1000;
        }
        
        if(count > 25)
        {
            count = 25;
        }
        double dayGap = (max - min) / count;
        // Smaller gaps halve the day until the tick is at most twice the gap: a 12-hour range with
        // count 10 gives a 1.2-hour gap, and the tick goes 24 → 12 → 6 → 3 → 1.5 hours. Larger
        // gaps double until the tick covers the gap, so a 3-day gap goes 1 → 2 → 4 days.
        if(dayGap <= ONE_DAY_MILLIS)
        {
            tickSize = ONE_DAY_MILLIS;
            while(dayGap < (tickSize / 2))
            {
                tickSize /= 2;
            }
        }
        else
        {
            tickSize = ONE_DAY_MILLIS;
            while(dayGap > tickSize)
            {
                tickSize *= 2;
            }
        }
        
        List<Double> type = new ArrayList<Double>();
        // The first tick is the point, on the grid through nextMidnight with tickSize spacing,
        // that lies at or after min and less than one tick past it. With nextMidnight at 24 h, min
        // at 5 h and 6-hour ticks, floor(19 / 6) = 3 gives 24 − 18 = 6 h. The floor keeps this
        // working when min is later than nextMidnight.
        double tickValue = nextMidnight - Math.floor((nextMidnight - min)/tickSize) * tickSize;
        int nPlacements = 0;
        // nPlacements is counted only while a tick is below max. The post-increment allows count +
        // 1 ticks, so at most 26.
        while (tickValue < max && nPlacements++ <= count) 
        {
            type.add(tickValue);
            tickValue += tickSize;
        }
        return type;
    }

    
    /**
     * Places a y tick four pixels left of its anchor for left-aligned axes and four pixels right
     * otherwise.
     */
    private static int alignOffset(Align align)
    {
        return ((align == Align.LEFT) ? -4 : 4);
    }

    private Double nextMidnight;
    
    /**
     * Formats every value with its renderer's metric type before drawing anything. The first call
     * that finds adjacent repeated labels still draws, and later ones return at once. A value gets
     * a tick and label when labels are shown and the renderer has no text label for it, plus a
     * horizontal grid line when enabled.
     */
    @Override
    protected final void drawYLabels(Map<Integer, List<Double>> renderers, Canvas canvas, Paint paint, int rendererCount, int startXPixels, int endXPixels, int startYPixels, double[] startYValues, double[] yPixelsPerUnit) 
    {
        
        // This is one flat list across all renderers, so the last label of one renderer and the
        // first of the next also count as adjacent.
        List<String> yLabels = new ArrayList<String>();
        for (int r = 0; r < rendererCount; r++) 
        {
            List<Double> values = renderers.get(r);
            int length = values.size();
            for (int x = 0; x < length; x++) 
            {
                double value = values.get(x);
                yLabels.add(metricHelper.formatValue((float)value, metricTypes[r], false));
            }
        }
        if(hasRepeatedLabels(yLabels))
        {
            if(!labelsWarned) 
            {
                labelsWarned = true;
            }
            else 
            {
                return;
            }
        }
        
        XYMultipleSeriesRenderer.Orientation orientation = mRenderer.getOrientation();
        boolean showGridY = mRenderer.isShowGridX();
        boolean skipLabels = mRenderer.isShowLabels();
        for (int r = 0; r < rendererCount; r++) 
        {
            paint.setTextAlign(mRenderer.getYLabelsAlign(r));
            List<Double> values = renderers.get(r);
            int length = values.size();
            for (int x = 0; x < length; x++) 
            {
                double value = values.get(x);
                Align nativealign = mRenderer.getYAxisAlign(r);
                // Values for which mRenderer.getYTextLabel returns non-null get no tick or label, but they still get
                // a grid line.
                boolean doSkipLabel = (mRenderer.getYTextLabel(Double.valueOf(value), r) != null);
                
                float yPosition = (float) (startYPixels - startYValues[r] * (value - yPixelsPerUnit[r]));
                if (orientation == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) 
                {
                    if (skipLabels && !doSkipLabel) 
                    {
                        paint.setColor(mRenderer.getYLabelsColor(r));
                        if (nativealign == Align.LEFT) 
                        {
                            // Left-aligned axes get a 4-pixel tick ending at startXPixels, with
                            // text 55 pixels to its left, raised 2 pixels.
                            canvas.drawLine(startXPixels + alignOffset(nativealign), yPosition, startXPixels, yPosition, paint);
                            drawText(canvas, metricHelper.formatValue((float)value, metricTypes[r], false), startXPixels - 55, yPosition - 2, paint, mRenderer.getYLabelsAngle());
                        }
                        else 
                        {
                            canvas.drawLine(endXPixels, yPosition, endXPixels + alignOffset(nativealign), yPosition, paint);
                            drawText(canvas, metricHelper.formatValue((float)value, metricTypes[r], false), endXPixels, yPosition - 2, paint, mRenderer.getYLabelsAngle());
                        }
                    }
                    if (showGridY) 
                    {
                        paint.setColor(mRenderer.getGridColor());
                        canvas.drawLine(startXPixels, yPosition, endXPixels, yPosition, paint);
                    }
                } 
                else if (orientation == XYMultipleSeriesRenderer.Orientation.VERTICAL) 
                {
                    if (skipLabels && !doSkipLabel) 
                    {
                        paint.setColor(mRenderer.getYLabelsColor(r));
                        // Vertical orientation always labels at the end edge. The tick sits right
                        // of endXPixels for a left-aligned axis and left of it otherwise, and the
                        // text starts 10 pixels past endXPixels.
                        canvas.drawLine(endXPixels - alignOffset(nativealign), yPosition, endXPixels, yPosition, paint);
                        drawText(canvas, metricHelper.formatValue((float)value, metricTypes[r], false), endXPixels + 10, yPosition - 2, paint, mRenderer.getYLabelsAngle());
                    }
                    if (showGridY) 
                    {
                        paint.setColor(mRenderer.getGridColor());
                        canvas.drawLine(endXPixels, yPosition, startXPixels, yPosition, paint);
                    }
                }
            }
        }
    }
    
    /**
     * Returns true when a value, rounded to two decimals, equals or is 0.01 above the previous
     * rounded value: 5.004 then 5.01 round to 5 and 5.01, so true. A fall by any amount, or a rise
     * of more than 0.01, doesn't count. A null list gives false, and any exception while
     * formatting or parsing is printed and also gives false.
     */
    private static boolean hasNearlyEqualValues(List<Double> list) 
    {
        boolean hasNearlyEqualValues = false;
        if(list != null) 
        {
            double previousValue = -10;
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            nf.setMaximumFractionDigits(2);
            try 
            {
                for(Double value : list) {
                    double roundedValue = Double.valueOf(nf.format(value));
                    roundedValue = Double.valueOf(nf.format(roundedValue - previousValue));
                    if(roundedValue == 0 || roundedValue == .01) {
                        return true;
                    }
                    previousValue = Double.valueOf(nf.format(value));
                }
            }
            catch(Exception e) 
            {
                e.printStackTrace();
            }
        }
        return hasNearlyEqualValues;
    }
    
    /**
     * Only adjacent strings are compared, so non-adjacent duplicates don't count; a null list
     * gives false.
     */
    private static boolean hasRepeatedLabels(List<String> list) 
    {
        boolean hasRepeatedLabels = false;
        if(list != null) 
        {
            String previousValue = "";
            for(String value : list) 
            {
                if(value.equals(previousValue)) 
                {
                    return true;
                }
                previousValue = value;
            }
            return false;
        }
        return hasRepeatedLabels;
    }
}
