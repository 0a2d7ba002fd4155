/*
 * Formats dates, times and second counts into display strings, and computes calendar boundaries
 * and date differences. Each instance format method builds a fresh SimpleDateFormat from a pattern
 * in the injected Resources. The locale is either the injected UserHelper's locale or
 * UserHelper.getDefaultLocale(), so both injected fields must be set before any of these methods
 * is called. The static methods move a Date through a Calendar in the device's default time zone
 * and need no injection; GoalsHelper calls startOfWeek directly. formatDuration splits a second
 * count into hour, minute and second parts, chosen by two enums.
 */
package com.motorola.gault.helper;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.motorola.gault.model.TimeFormat;
import com.motorola.notification.R;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.springframework.util.Assert;

public class DateTimeHelper
{
    /**
     * Matches one to three colon-separated digit groups, such as 1:02:33, 02:33 or 33; groups 2
     * and 4 hold the leading numbers and group 5 holds the last.
     */
    static final Pattern durationPattern = Pattern.compile("^((\\d+):)?((\\d+):)?(\\d+)$");

    @Inject
    UserHelper userHelper;

    @Inject
    Resources resources;

    /**
     * Chooses how formatDuration labels each part: bare numbers joined by colons, the abbreviation
     * string resources, or the plural string resources.
     */
    public enum DurationStyle
    {
        /**
         * Example: 0:02:32
         */
        NO_UNITS,

        SHORT_UNITS,
        
        LONG_UNITS; 
    }
    
    /**
     * Chooses which parts formatDuration prints; the largest printed part carries the full amount
     * rather than a remainder, so MINUTES_SECONDS for 3753 seconds gives 62:33.
     */
    public enum DurationFields
    {
        /**
         * Example: 0:02:33
         */
        HOURS_MINUTES_SECONDS,
        
        /**
         * Example: 2:33  
         */
        HOURS_MINUTES,
        
        /**
         * Example: 02:33  
         */
        MINUTES_SECONDS,
        
        HOURS,
        
        MINUTES,
        
        SECONDS;
    }
    
    /**
     * Unit in which getDateDifference expresses its result.
     */
    public enum DateDifference
    {
        HOURS,
            
        MINUTES;
    }
    
    /**
     * Uses the short pattern from resources with the user's locale; a null date fails the Spring
     * assertion with IllegalArgumentException, as in the other asserting formatters.
     */
    public final String formatShortDate(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        SimpleDateFormat formatter = new SimpleDateFormat(resources.getString(R.string.date_format_short), userHelper.getLocale());
        return formatter.format(date);
    }
    
    /**
     * Reads the device's date format setting and falls back to MM/dd/yyyy when the setting is
     * unset or empty, or when reading it throws; the exception is only printed.
     */
    private static String getSystemDateFormat(final Context context)
    {
    	String defaultFormat = "MM/dd/yyyy";
    	try {
          String dbValue = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
          if (dbValue == null || TextUtils.isEmpty(dbValue)) 
          {
        	   return defaultFormat;
          }
          return dbValue;
        } catch (Exception e) {
          e.printStackTrace();
        }

		return defaultFormat;
    }
    
    /**
     * Unlike the other formatters, this one takes a Context to reach the system setting and does
     * not check date for null.
     */
    public final String formatDateWithSystemPattern(final Context context, Date date)
    {
    	String sysdateFormat = getSystemDateFormat(context);
    	SimpleDateFormat formatter = new SimpleDateFormat(sysdateFormat, userHelper.getLocale());
        return formatter.format(date);
    }
    
    public final String formatShortDateNoYear(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        SimpleDateFormat formatter = new SimpleDateFormat(resources.getString(R.string.date_format_short_no_year), userHelper.getLocale());
        return formatter.format(date);
    }
    
    public final String formatShorterDate(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        SimpleDateFormat formatter = new SimpleDateFormat(resources.getString(R.string.date_format_shorter), userHelper.getLocale());
        return formatter.format(date);
    }
    
    /**
     * The long, long-no-year and full formats use UserHelper.getDefaultLocale() instead of the
     * user's locale.
     */
    public final String formatLongDate(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        SimpleDateFormat formatter = new SimpleDateFormat(resources.getString(R.string.date_format_long), UserHelper.getDefaultLocale());
        return formatter.format(date);
    }
    
    public final String formatLongDateNoYear(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        SimpleDateFormat formatter = new SimpleDateFormat(resources.getString(R.string.date_format_long_no_year), UserHelper.getDefaultLocale());
        
        return formatter.format(date);
    }
    
    public final String formatFullDate(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        SimpleDateFormat formatter = new SimpleDateFormat(resources.getString(R.string.date_format_full), UserHelper.getDefaultLocale());
        
        return formatter.format(date);
    }
    
    public final String formatYearDate(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        SimpleDateFormat formatter = new SimpleDateFormat(resources.getString(R.string.date_format_year), userHelper.getLocale());
        return formatter.format(date);
    }
    
    /**
     * Picks the 12- or 24-hour pattern from the user's time format setting; any value other than
     * HOURS_12, including null, selects the 24-hour pattern, and the text is built with the
     * default locale.
     */
    public final String formatTime(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        int format;
        if (TimeFormat.HOURS_12.equals(userHelper.getTimeFormat()))
        {
            format = R.string.time_format_short_12;
        }
        else
        {
            format = R.string.time_format_short_24;
        }
        
        SimpleDateFormat formatter = new SimpleDateFormat(resources.getString(format), UserHelper.getDefaultLocale());
       
        return formatter.format(date);
    }
    
    /**
     * EEE gives the abbreviated weekday name in the user's locale.
     */
    public final String formatShortWeekday(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        SimpleDateFormat formatter = new SimpleDateFormat("EEE", userHelper.getLocale());
        return formatter.format(date);
    }
    
    /**
     * Uses the same EEE pattern as formatShortWeekday, but with the default locale.
     */
    public final String formatWeekday(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        SimpleDateFormat formatter = new SimpleDateFormat("EEE", UserHelper.getDefaultLocale());
        return formatter.format(date);
    }
    
    /**
     * The returned array follows DateFormatSymbols: index 0 is empty and indexes 1 to 7 match
     * Calendar.SUNDAY to Calendar.SATURDAY.
     */
    public final String[] getShortWeekdays()
    {
        DateFormatSymbols symbols = new DateFormatSymbols(userHelper.getLocale());
        return symbols.getShortWeekdays();
    }
    
    /**
     * Four or more M letters yield the full month name in the default locale; date is not checked
     * for null here.
     */
    public final String formatMonthName(Date date)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("MMMMM", UserHelper.getDefaultLocale());
       
       return formatter.format(date);
    }
    
    /**
     * Clears the time of day in the default time zone, so any moment on a day maps to the midnight
     * that starts that day.
     */
    public static Date startOfDay(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Steps back to Sunday whatever the locale's first weekday, because DAY_OF_WEEK counts Sunday
     * as 1: a Wednesday has value 4, so 3 days are subtracted, and then the time is cleared.
     */
    public static Date startOfWeek(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_WEEK, -calendar.get(Calendar.DAY_OF_WEEK) + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        return calendar.getTime();
    }

    /**
     * Moves to day 1 of the same month at midnight.
     */
    public static Date startOfMonth(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        return calendar.getTime();
    }

    /**
     * Keeps the hour and clears minutes, seconds and milliseconds.
     */
    public static Date startOfHour(Date date)
    {
        Assert.notNull(date, "[Assertion failed] - this argument is required; it must not be null");
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
    
    /**
     * Format the duration in the given style
     * 
     * @param totalSeconds The duration in seconds 
     * @param durationStyle The style to use
     * @param durationFields The fields to include
     * 
     * @return The duration formatted according to the specified style
     */
    public final String formatDuration(int totalSeconds, DurationStyle durationStyle, DurationFields durationFields)
    {

        // Parts are appended in hour, minute, second order. NO_UNITS adds a colon and LONG_UNITS a
        // space after a part only when a later part follows, and SHORT_UNITS adds no separator. A
        // null durationFields matches no block and yields an empty string.
        StringBuilder builder = new StringBuilder();

        if ( 
            (DurationFields.HOURS == durationFields) ||
            (DurationFields.HOURS_MINUTES == durationFields) ||  
            (DurationFields.HOURS_MINUTES_SECONDS == durationFields)
           )
        {
            // Whole hours, truncated and not capped or zero-padded; 3753 seconds gives 1.
            int hours = totalSeconds / 60 / 60;
    
            switch (durationStyle)
            {
            case NO_UNITS:
                builder.append(hours);
                
                if ( (DurationFields.HOURS_MINUTES == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
                {
                    builder.append(":");
                }
                
                break;
            case SHORT_UNITS:
                builder.append(resources.getString(R.string.hours_abbreviation, hours));
                break;
            case LONG_UNITS:
                // getQuantityString picks the plural form from hours and also passes hours as the
                // format argument.
                builder.append(resources.getQuantityString(R.plurals.hours, hours, hours));
                
                if ( (DurationFields.HOURS_MINUTES == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
                {
                    builder.append(" ");
                }

                break;
            default:
                throw new RuntimeException("Unknown durationStyle: " + durationStyle);
            }
        }
        
        if (
                (DurationFields.MINUTES == durationFields) ||
                (DurationFields.MINUTES_SECONDS == durationFields) ||
                (DurationFields.HOURS_MINUTES == durationFields) ||
                (DurationFields.HOURS_MINUTES_SECONDS == durationFields)
           )
          {
            int minutes;

            // When hours are shown, minutes are the remainder within the hour (3753 seconds gives
            // 62, then 2); otherwise all whole minutes are kept (62).
            if ( (DurationFields.HOURS_MINUTES == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
            {
                minutes = (totalSeconds / 60) % 60;
            }
            else
            {               
                minutes = totalSeconds / 60;  
            }

            switch (durationStyle)
            {
            case NO_UNITS:
                // Zero-padded to two digits, so 2 becomes 02.
                builder.append(new DecimalFormat("00").format(minutes));
                
                if ( (DurationFields.MINUTES_SECONDS == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
                {
                    builder.append(":");
                }
                
                break;
            case SHORT_UNITS:
                builder.append(resources.getString(R.string.minutes_abbreviation, minutes));
                break;
            case LONG_UNITS:
                builder.append(resources.getQuantityString(R.plurals.minutes, minutes, minutes));

                if ( (DurationFields.MINUTES_SECONDS == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
                {
                    builder.append(" ");
                }

                break;
            default:
                throw new RuntimeException("Unknown durationStyle: " + durationStyle);
            }
        }
        
        if (
                (DurationFields.SECONDS == durationFields) ||
                (DurationFields.MINUTES_SECONDS == durationFields) ||
                (DurationFields.HOURS_MINUTES_SECONDS == durationFields)                
           )
        {           
            int seconds;
            
            // When minutes are shown, seconds are the remainder within the minute (3753 gives 33);
            // for SECONDS alone the whole count is used.
            if ( (DurationFields.MINUTES_SECONDS == durationFields) || (DurationFields.HOURS_MINUTES_SECONDS == durationFields))
            {
                seconds = totalSeconds % 60;
            }
            else
            {
                seconds = totalSeconds;
            }
        
            switch (durationStyle)
            {
            case NO_UNITS:
                builder.append(new DecimalFormat("00").format(seconds));
                break;
            case SHORT_UNITS:
                builder.append(resources.getString(R.string.seconds_abbreviation, seconds));
                break;
            case LONG_UNITS:
                builder.append(resources.getQuantityString(R.plurals.seconds, seconds, seconds));
                break;
            default:
                throw new RuntimeException("Unknown durationStyle: " + durationStyle);
            }
        }

        // Traced: 3753 seconds with NO_UNITS and HOURS_MINUTES_SECONDS gives 1, then 02, then 33,
        // joined as 1:02:33.
        return builder.toString();
    }
    
    
    /**
     * Extract the date difference between start and end time in minutes or hours
     * 
     * @param startTime The start time 
     * @param endTime The end time
     * @param dateDiff Extract difference in minutes or hours
     * 
     * @return The Date difference in minutes or hours as requested by datediff
     */
    public static float getDateDifference(Date startTime, Date endTime, DateDifference dateDiff)
    {
        // Millisecond difference, negative when endTime is before startTime; 5,400,000 ms gives
        // 1.5 for HOURS or 90 for MINUTES. A null Date throws NullPointerException.
        long datediffms = endTime.getTime() - startTime.getTime();
        float datediff;
        switch (dateDiff)
        {
        case HOURS:
            datediff = (datediffms / (float) (60 * 60 * 1000));
            break;
        case MINUTES:
            datediff = (datediffms / (float) (60 * 1000));
            break;
        default:
            throw new IllegalArgumentException("Unknown value: " + dateDiff);
        }
        return datediff;
    }
    
    
    /**
     * Moves date in place to the start of the next hour: 10:25 and 10:00 both become 11:00.
     * Setting HOUR_OF_DAY to 24 relies on the lenient Calendar to roll over to midnight of the
     * next day.
     */
    public static void roundUpToNextHour( Date date )
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set( Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1 );
        date.setTime(cal.getTime().getTime());
    }
    
    /**
     * Uses getActualMaximum, so a date in February gives 28 or 29 depending on the year.
     */
    public static int getDaysInMonth(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);	 
    }
    
    
}
