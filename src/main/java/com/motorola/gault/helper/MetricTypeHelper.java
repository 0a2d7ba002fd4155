/*
 * Turns metric values into display text, unit labels, names and colors, using data read from
 * string-array resources for the user's unit system. loadMetricData parses entries of four
 * '|'-separated fields into a map that formatValue, getConversionFactor and getUnitLabel read, and
 * the name getters parse two-field entries the same way. Parsed maps are kept per instance, with
 * static loaded flags beside them. Both are cleared when the UserDao reports a change or the
 * application signals low memory, so the next call re-reads the resources with the current units.
 * Static helpers convert heights and hold a process-wide list of configured metric types.
 */
package com.motorola.gault.helper;

import android.content.res.Resources;

import com.google.inject.Inject;
import com.motorola.gault.GaultApplication;
import com.motorola.gault.GaultApplication.OnLowMemoryListener;
import com.motorola.gault.dao.ObservableDao.Observer;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.helper.DateTimeHelper.DurationFields;
import com.motorola.gault.helper.DateTimeHelper.DurationStyle;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.Units;
import com.motorola.gault.util.CustomDecimalFomatter;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import roboguice.inject.InjectResource;

public class MetricTypeHelper
{

    @InjectResource(R.color.MetricType_PACE)
    int paceColor;
    @InjectResource(R.color.MetricType_HEARTRATE)
    int heartRateColor;
    @InjectResource(R.color.MetricType_DISTANCE)
    int distanceColor;
    @InjectResource(R.color.MetricType_CALORIEBURN)
    int calorieBurnColor;
    @InjectResource(R.color.MetricType_SPEED)
    int speedColor;
    @InjectResource(R.color.MetricType_ELEVATION)
    int elevationColor;
    @InjectResource(R.color.MetricType_POWER)
    int powerColor;
    @InjectResource(R.color.MetricType_CADENCE)
    int cadenceColor;
    @InjectResource(R.color.MetricType_OTHER)
    int otherColor;
    @InjectResource(R.color.MetricType_STEPS)
    int stepsColor;
    @InjectResource(R.color.MetricType_STRIDE)
    int strideColor;

    @Inject
    Resources resources;

    @Inject
    UserHelper userHelper;

    @Inject
    DateTimeHelper dateTimeHelper;

    /**
     * PAIR splits at the first '|' into a name and the rest. QUAD's first group stops at the first
     * '|', while the greedy groups keep the last two '|' for the third and fourth fields. Extra
     * fields therefore stay in the second group: 'A|b|c|d|e' gives 'A', 'b|c', 'd', 'e'.
     */
    private static final Pattern PAIR_PATTERN = Pattern.compile("(.*?)\\|(.*)"), QUAD_PATTERN =
            Pattern.compile("(.*?)\\|(.*)\\|(.*)\\|(.*)");

    /**
     * For each type this holds the conversion factor as a Float at index 0, the third field at
     * index 1 and the unit label at index 2. It is null until first loaded and after each reset.
     */
    Map<MetricType, Object[]> metricData = null;
    Map<MetricType, String> displayNames = null;
    Map<MetricType, String> zoneDisplayNames = null;
    DecimalFormatSymbols formatSymbols = null;

    /**
     * Shared by all instances, and set or cleared only through the static methods below.
     */
    private static MetricType[] configuredMetricTypes;

    @Inject
    public MetricTypeHelper(UserDao userDao, GaultApplication application)
    {
        // Any change reported by the UserDao drops every cache and flag, so the next call re-reads
        // the resources.
        userDao.addObserver(new Observer()
        {
            @Override
            public void onChanged()
            {
                metricData = null;
                displayNames = null;
                zoneDisplayNames = null;
                formatSymbols = null;
                dataLoaded = false;
                displayNamesLoaded = false;
                zoneNamesLoaded = false;
            }
        });
        application.addOnLowMemoryListener(new OnLowMemoryListener()
        {

            @Override
            public void handleLowMemory()
            {
                metricData = null;
                displayNames = null;
                zoneDisplayNames = null;
                formatSymbols = null;
                dataLoaded = false;
                displayNamesLoaded = false;
                zoneNamesLoaded = false;
            }
        });
    }

    /**
     * These flags are static and shared by all instances, while the maps belong to each instance.
     * A reset from one instance therefore makes every instance rebuild its maps on next use. A map
     * is reused only when it is non-null and its flag is true.
     */
    public static boolean dataLoaded = false, displayNamesLoaded = false, zoneNamesLoaded = false;

    private Map<MetricType, Object[]> loadMetricData()
    {
        Units units = userHelper.getUnits();
        Map<MetricType, Object[]> data = metricData;

        CustomDecimalFomatter.getInstance();
        if ((data == null || dataLoaded != true))
        {
            // The flag is set before parsing. If parsing throws, metricData stays null, so the
            // next call tries again.
            dataLoaded = true;
            Map<MetricType, Object[]> d = new HashMap<MetricType, Object[]>();
            String[] dataStrings;
            switch (units)
            {
            case STANDARD:
                dataStrings = resources.getStringArray(R.array.metric_type_data_standard);
                break;
            case METRIC:
                dataStrings = resources.getStringArray(R.array.metric_type_data_metric);
                break;
            default:
                throw new RuntimeException("Unknown units: " + units);
            }
            for (String entry : dataStrings)
            {
                Matcher matcher = QUAD_PATTERN.matcher(entry);
                if (!matcher.matches())
                {
                    throw new RuntimeException("Invalid metric type data: " + entry);
                }
                // MetricType.valueOf throws for a name with no matching constant, and a repeated
                // name overwrites the earlier entry. Field 2 becomes the Float factor at index 0,
                // and fields 3 and 4 are stored as strings at indexes 1 and 2.
                d.put(
                        MetricType.valueOf(matcher.group(1)),
                        new Object[] { Float.valueOf(CustomDecimalFomatter.parseDecimal(matcher.group(2))), matcher.group(3),
                                matcher.group(4) });
            }
            // A read-only view, so callers can't change the cached data.
            metricData = Collections.unmodifiableMap(d);
        }
        return metricData;
    }

    /**
     * Parses the display-name array into a cached map on first use; a type with no entry throws
     * instead of returning null.
     */
    public final String getDisplayName(MetricType metricType)
    {
        Map<MetricType, String> data = displayNames;
        if (data == null || displayNamesLoaded != true)
        {
            displayNamesLoaded = true;
            Map<MetricType, String> d = new HashMap<MetricType, String>();
            for (String entry : resources.getStringArray(R.array.metric_type_display_names))
            {
                Matcher matcher = PAIR_PATTERN.matcher(entry);
                if (!matcher.matches())
                {
                    throw new RuntimeException("Invalid metric type display names: " + entry);
                }
                d.put(MetricType.valueOf(matcher.group(1)), matcher.group(2));
            }
            displayNames = Collections.unmodifiableMap(d);
        }
        String displayName = displayNames.get(metricType);
        if (displayName == null)
        {
            throw new RuntimeException("No display name for metric type: " + metricType);
        }
        return displayName;
    }
    
    /**
     * Unlike the other name getters, this re-reads and parses its array on every call with no
     * cache; a missing name throws.
     */
    public final String getCumulativeDisplayName(MetricType metricType)
    {
        Map<MetricType, String> d = new HashMap<MetricType, String>();
        for (String entry : resources.getStringArray(R.array.cumulative_metric_type_display_names))
        {
            Matcher matcher = PAIR_PATTERN.matcher(entry);
            if (!matcher.matches())
            {
                throw new RuntimeException("Invalid metric type display names: " + entry);
            }
            d.put(MetricType.valueOf(matcher.group(1)), matcher.group(2));
        }
        d = Collections.unmodifiableMap(d);
        String displayName = d.get(metricType);
        if (displayName == null)
        {
            throw new RuntimeException("No display name for metric type: " + metricType);
        }
        return displayName;
    }

    /**
     * Cached the same way as getDisplayName, but from the zones array and with its own flag.
     */
    public final String getZonesDisplayName(MetricType metricType)
    {
        Map<MetricType, String> data = zoneDisplayNames;
        if (data == null || zoneNamesLoaded != true)
        {
            zoneNamesLoaded = true;
            Map<MetricType, String> d = new HashMap<MetricType, String>();
            for (String entry : resources.getStringArray(R.array.metric_type_zones_display_names))
            {
                Matcher matcher = PAIR_PATTERN.matcher(entry);
                if (!matcher.matches())
                {
                    throw new RuntimeException("Invalid metric type display names: " + entry);
                }
                d.put(MetricType.valueOf(matcher.group(1)), matcher.group(2));
            }
            zoneDisplayNames = Collections.unmodifiableMap(d);
        }
        String displayName = zoneDisplayNames.get(metricType);
        if (displayName == null)
        {
            throw new RuntimeException("No display name for metric type: " + metricType);
        }
        return displayName;
    }

    /**
     * Returns the injected color for the type; any type not listed, such as DURATION, gets
     * otherColor.
     */
    public final int getColorResource(MetricType metricType)
    {
        switch (metricType)
        {
        case PACE:
            return paceColor;
        case HEARTRATE:
            return heartRateColor;
        case DISTANCE:
            return distanceColor;
        case CALORIEBURN:
            return calorieBurnColor;
        case SPEED:
            return speedColor;
        case ELEVATION:
            return elevationColor;
        case POWER:
            return powerColor;
        case CADENCE:
            return cadenceColor;
        case STEPS_PER_MINUTE:
            return stepsColor;
        case STRIDES_PER_MINUTE_AVG:
            return strideColor;
        default:
            return otherColor;
        }
    }

    /**
     * DURATION is formatted as hours, minutes and seconds without the metric data. Every other
     * type must have an entry or this throws. Its value is first multiplied by the entry's factor,
     * then formatted in the default locale with at most two fraction digits. Most types get the
     * unit label only when includeUnits is true.
     */
    public final String formatValue(float value, MetricType type, boolean includeUnits)
    {
        if (MetricType.DURATION.equals(type))
        {
            return dateTimeHelper.formatDuration((int)value, includeUnits ? DurationStyle.SHORT_UNITS
                    : DurationStyle.NO_UNITS, DurationFields.HOURS_MINUTES_SECONDS);
        }
        Object[] data;
        data = loadMetricData().get(type);
        
        if (data == null)
        {
            throw new RuntimeException("Unknown metric type: " + type);
        }
        value *= (Float)data[0];
        StringBuilder sb;
        // A new formatter is made on each call, so the pattern change in the distance branch
        // doesn't carry over.
        NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
        if(formatter instanceof DecimalFormat) {
            ((DecimalFormat)formatter).setMaximumFractionDigits(2);
        }
        switch (type)
        {
        case PACE:
            // PACE is in minutes after conversion, so times 60 gives seconds. The added 0.1 stops
            // float error from dropping a second when truncating: a product of 329.99998 becomes
            // 330.
            sb = new StringBuilder(dateTimeHelper.formatDuration((int)(value * 60 + .1), DurationStyle.NO_UNITS, DurationFields.MINUTES_SECONDS));
            if (includeUnits)
            {
                sb.append(' ');
                sb.append(getUnitLabel(type));
            }
            return sb.toString();
            
        case AVGPACE: case PACEZONE:
            // These values are already in seconds and are truncated to whole seconds.
            sb = new StringBuilder(dateTimeHelper.formatDuration((int)value, DurationStyle.NO_UNITS, DurationFields.MINUTES_SECONDS));
            if (includeUnits)
            {
                sb.append(' ');
                sb.append(getUnitLabel(type));
            }
            return sb.toString();
            
        case DISTANCE: case DISTANCETODESTINATION: case DISTANCELAP: case DISTANCELASTLAP:
		    // Distances under 0.1 with units are shown in metres or feet with no fraction digits, so
		    // 0.05 km gives "50 m".
		    if (value < .1 && includeUnits)
		    {
		    	if(formatter instanceof DecimalFormat) {
		            ((DecimalFormat)formatter).applyPattern("0");
		        }
            // Multiplies by 1000 when the unit label equals the km string, else by 5280 feet per
            // mile. For example, 0.02 miles gives 105.6, shown as 106 ft. Zero and negative values
            // also take this branch.
            sb = new StringBuilder(formatter.format(value * (getUnitLabel(type).equals(resources.getString(R.string.unit_km)) ? 1000 : 5280)));
            sb.append(' ');
            if(getUnitLabel(type).equals(resources.getString(R.string.unit_km))) 
            {
            	sb.append(resources.getString(R.string.unit_m));
            }
            else 
            {
                sb.append(resources.getString(R.string.unit_ft));
            }
            return sb.toString();
            
		    }
            // At or above 0.1, or without units, the distance keeps up to two fraction digits.
            sb = new StringBuilder(formatter.format(value));
            if (includeUnits)
            {
                sb.append(' ');
                sb.append(getUnitLabel(type));
            }
            return sb.toString();

        case CADENCE:
            // After conversion the cadence is divided by 60, so 1,200 gives 20. Its unit label is
            // appended even when includeUnits is false.
            sb = new StringBuilder(formatter.format(value / 60));
            sb.append(' ');
            sb.append(getUnitLabel(type));
            return sb.toString();

        default:
            sb = new StringBuilder(formatter.format(value));
            if (includeUnits)
            {
                sb.append(' ');
                sb.append(getUnitLabel(type));
            }
            return sb.toString();
        }
    }

    public final float getConversionFactor(MetricType type)
    {
        Object[] data = loadMetricData().get(type);
        if (data == null)
        {
            throw new RuntimeException("Unknown metric type: " + type);
        }
        return (Float)data[0];
    }

    /**
     * Unlike the other lookups, an unknown type only logs a warning and returns null.
     */
    public final String getUnitLabel(MetricType type)
    {
        Map<MetricType, Object[]> map = loadMetricData();
        String str = null;
        if (map.get(type) == null)
        {
            GaultLn.logWarning("Unknown metric type: " + type);
        }
        else
        {
            str = (String)map.get(type)[2];
        }
        return str;
    }

    /**
     * Converts centimetres to whole feet and rounded inches: 180 cm is 70.87 inches, which gives 5
     * feet and 11 inches.
     */
    public static Integer[] toFeetAndInches(Float cm)
    {
        Integer[] heightInFeetAndInches = new Integer[2];
        Double feet = cm / 2.54;
        heightInFeetAndInches[0] = (int)Math.floor(feet / 12);
        heightInFeetAndInches[1] = (int)Math.round(feet % 12);
        // Inches rounded up to a whole foot carry over into the feet
        if (heightInFeetAndInches[1] == 12)
        {
            // For example, 182.5 cm is 71.85 inches; 11.85 rounds to 12, so the result becomes 6
            // feet 0 inches.
            heightInFeetAndInches[0] = heightInFeetAndInches[0] + 1;
            heightInFeetAndInches[1] = 0;
        }
        return heightInFeetAndInches;
    }

    /**
     * Expects feet at index 0 and inches at index 1. For example, 5 feet 11 inches is 71 inches,
     * or 180.34 cm.
     */
    public static Float fromFeetAndInches(Integer[] heightInFeetAndInches)
    {
        return (float)((2.54 * heightInFeetAndInches[0] * 12) + (2.54 * heightInFeetAndInches[1]));
    }

    /**
     * Keeps the given array itself, so later changes to its elements are seen by getMetricTypes
     * callers.
     */
    public static void setMetricTypes(MetricType[] metricTypeList)
    {
        configuredMetricTypes = metricTypeList;
    }

    public static MetricType[] getMetricTypes()
    {
        return configuredMetricTypes;
    }
    
    /**
     * After this, getMetricTypes returns null until setMetricTypes is called again.
     */
    public static void resetMetricTypes() 
    {
        configuredMetricTypes = null;
    }
    
    /**
     * Date.getDay counts Sunday as 0 through Saturday as 6, so the result runs from 7 on Sunday to
     * 1 on Saturday, counting today.
     */
    public static int getDaysLeftInWeek() 
    {
        return 7 - Calendar.getInstance().getTime().getDay();
    }
}
