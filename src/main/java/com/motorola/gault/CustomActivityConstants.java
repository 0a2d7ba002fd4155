/*
 * Holds static lookup tables keyed by numeric activity type id, plus one method that picks a
 * fallback metric set from a string id. The tables map each id to an icon, list the ids, and give
 * ordered MetricType arrays for the primary, summary, detail, zone and average views. Built-in ids
 * are 1, 2, 4, 32 and 128, and ids 257 through 301 are custom workouts. The icon tables cover all
 * 50 ids, but the metric tables list at most the built-ins and 257 to 261, so lookups for other
 * ids return null. Each table is filled once, in a double-brace initializer, when the class loads,
 * and is then shared by every caller.
 */
package com.motorola.gault;

import android.util.SparseArray;

import com.motorola.gault.model.MetricType;
import com.motorola.notification.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every table is public static final, which fixes only the reference: the SparseArray, ArrayList
 * and HashMap contents can still be changed with append, put or add, and any change is seen by all
 * code that reads them.
 */
public class CustomActivityConstants {
    /**
     * Maps an activity type id to the drawable resource id of its icon. SparseArray.get returns
     * null for an id with no entry, such as 3 or 302, so a caller that unboxes the Integer must
     * check for null first. 128 is appended before 32, but append falls back to an ordered insert
     * when a key is not larger than the last one, so the keys stay sorted and binary-search
     * lookups still work.
     */
    public static final SparseArray<Integer> activityIcons = new SparseArray<Integer>() {{
        append(1, R.drawable.run_icon_72);
        append(2, R.drawable.walk_icon_72);
        append(4, R.drawable.bike_icon_72);
        append(128, R.drawable.stair_icon_72);
        append(32, R.drawable.elliptical_icon_72);

        //custom workout icons
        append(257, R.drawable.workout_icon_custom);
        // Ids 257 through 301, 45 in all, share the one custom workout icon, and the same 45 ids
        // appear in alternateIcons and activityTypeIds.
        append(258, R.drawable.workout_icon_custom);
        append(259, R.drawable.workout_icon_custom);
        append(260, R.drawable.workout_icon_custom);
        append(261, R.drawable.workout_icon_custom);
        append(262, R.drawable.workout_icon_custom);
        append(263, R.drawable.workout_icon_custom);
        append(264, R.drawable.workout_icon_custom);
        append(265, R.drawable.workout_icon_custom);
        append(266, R.drawable.workout_icon_custom);
        append(267, R.drawable.workout_icon_custom);
        append(268, R.drawable.workout_icon_custom);
        append(269, R.drawable.workout_icon_custom);
        append(270, R.drawable.workout_icon_custom);
        append(271, R.drawable.workout_icon_custom);
        append(272, R.drawable.workout_icon_custom);
        append(273, R.drawable.workout_icon_custom);
        append(274, R.drawable.workout_icon_custom);
        append(275, R.drawable.workout_icon_custom);
        append(276, R.drawable.workout_icon_custom);
        append(277, R.drawable.workout_icon_custom);
        append(278, R.drawable.workout_icon_custom);
        append(279, R.drawable.workout_icon_custom);
        append(280, R.drawable.workout_icon_custom);
        append(281, R.drawable.workout_icon_custom);
        append(282, R.drawable.workout_icon_custom);
        append(283, R.drawable.workout_icon_custom);
        append(284, R.drawable.workout_icon_custom);
        append(285, R.drawable.workout_icon_custom);
        append(286, R.drawable.workout_icon_custom);
        append(287, R.drawable.workout_icon_custom);
        append(288, R.drawable.workout_icon_custom);
        append(289, R.drawable.workout_icon_custom);
        append(290, R.drawable.workout_icon_custom);
        append(291, R.drawable.workout_icon_custom);
        append(292, R.drawable.workout_icon_custom);
        append(293, R.drawable.workout_icon_custom);
        append(294, R.drawable.workout_icon_custom);
        append(295, R.drawable.workout_icon_custom);
        append(296, R.drawable.workout_icon_custom);
        append(297, R.drawable.workout_icon_custom);
        append(298, R.drawable.workout_icon_custom);
        append(299, R.drawable.workout_icon_custom);
        append(300, R.drawable.workout_icon_custom);
        append(301, R.drawable.workout_icon_custom);
    }};

    /**
     * Same keys as activityIcons, but the five built-in ids point at the f_-prefixed drawables.
     * Custom ids 257 to 301 use the same custom icon in both tables, so choosing this table
     * changes only the built-in icons.
     */
    public static final SparseArray<Integer> alternateIcons = new SparseArray<Integer>(){{
        append(1, R.drawable.f_run_icon_72);
        append(2, R.drawable.f_walk_icon_72);
        append(4, R.drawable.f_bike_icon_72);
        append(128, R.drawable.f_stair_icon_72);
        append(32, R.drawable.f_elliptical_icon_72);

        //custom workout icons
        append(257, R.drawable.workout_icon_custom);
        append(258, R.drawable.workout_icon_custom);
        append(259, R.drawable.workout_icon_custom);
        append(260, R.drawable.workout_icon_custom);
        append(261, R.drawable.workout_icon_custom);
        append(262, R.drawable.workout_icon_custom);
        append(263, R.drawable.workout_icon_custom);
        append(264, R.drawable.workout_icon_custom);
        append(265, R.drawable.workout_icon_custom);
        append(266, R.drawable.workout_icon_custom);
        append(267, R.drawable.workout_icon_custom);
        append(268, R.drawable.workout_icon_custom);
        append(269, R.drawable.workout_icon_custom);
        append(270, R.drawable.workout_icon_custom);
        append(271, R.drawable.workout_icon_custom);
        append(272, R.drawable.workout_icon_custom);
        append(273, R.drawable.workout_icon_custom);
        append(274, R.drawable.workout_icon_custom);
        append(275, R.drawable.workout_icon_custom);
        append(276, R.drawable.workout_icon_custom);
        append(277, R.drawable.workout_icon_custom);
        append(278, R.drawable.workout_icon_custom);
        append(279, R.drawable.workout_icon_custom);
        append(280, R.drawable.workout_icon_custom);
        append(281, R.drawable.workout_icon_custom);
        append(282, R.drawable.workout_icon_custom);
        append(283, R.drawable.workout_icon_custom);
        append(284, R.drawable.workout_icon_custom);
        append(285, R.drawable.workout_icon_custom);
        append(286, R.drawable.workout_icon_custom);
        append(287, R.drawable.workout_icon_custom);
        append(288, R.drawable.workout_icon_custom);
        append(289, R.drawable.workout_icon_custom);
        append(290, R.drawable.workout_icon_custom);
        append(291, R.drawable.workout_icon_custom);
        append(292, R.drawable.workout_icon_custom);
        append(293, R.drawable.workout_icon_custom);
        append(294, R.drawable.workout_icon_custom);
        append(295, R.drawable.workout_icon_custom);
        append(296, R.drawable.workout_icon_custom);
        append(297, R.drawable.workout_icon_custom);
        append(298, R.drawable.workout_icon_custom);
        append(299, R.drawable.workout_icon_custom);
        append(300, R.drawable.workout_icon_custom);
        append(301, R.drawable.workout_icon_custom);
    }};

    /**
     * Lists the same 50 ids as the icon tables, but as decimal strings and in a different order:
     * the 45 custom ids 257 to 301 first, then the built-ins 1, 2, 4, 32, 128. Because the
     * elements are strings, contains or indexOf need "257" rather than the int 257. Index 0 holds
     * "257" and index 45 holds "1".
     */
    public static final ArrayList<String> activityTypeIds = new ArrayList<String>() {{
        //custom workout types
        add("257");
        add("258");
        add("259");
        add("260");
        add("261");
        add("262");
        add("263");
        add("264");
        add("265");
        add("266");
        add("267");
        add("268");
        add("269");
        add("270");
        add("271");
        add("272");
        add("273");
        add("274");
        add("275");
        add("276");
        add("277");
        add("278");
        add("279");
        add("280");
        add("281");
        add("282");
        add("283");
        add("284");
        add("285");
        add("286");
        add("287");
        add("288");
        add("289");
        add("290");
        add("291");
        add("292");
        add("293");
        add("294");
        add("295");
        add("296");
        add("297");
        add("298");
        add("299");
        add("300");
        add("301");

        //activity and zone types
        add("1");
        add("2");
        add("4");
        add("32");
        add("128");


    }};

    /**
     * Ordered metrics per activity type id, with keys 1, 2, 4, 32, 128 and 257 to 261; each array
     * keeps the order written, so id 1 gives PACE first and ELEVATION fifth. Custom ids 262 to 301
     * have no entry, so get returns null for them even though they have icons.
     */
    public static final SparseArray<MetricType[]> primaryMetrics = new SparseArray<MetricType[]>() {{

        //activity types
        append(1,
                new MetricType[] {
                        MetricType.PACE,
                        MetricType.DISTANCE,
                        MetricType.CALORIEBURN,
                        MetricType.HEARTRATE,
                        MetricType.ELEVATION
                });
        append(2,
                new MetricType[] {
                        MetricType.CALORIEBURN,
                        MetricType.DISTANCE,
                        MetricType.HEARTRATE,
                        MetricType.PACE,
                        MetricType.STEPS_PER_MINUTE,
                        MetricType.ELEVATION
                });
        // Id 4 carries SPEED in place of PACE and is the only key here listing CADENCE and POWER,
        // which makes it the longest array, at seven entries.
        append(4,
                new MetricType[] {
                        MetricType.SPEED,
                        MetricType.DISTANCE,
                        MetricType.CALORIEBURN,
                        MetricType.HEARTRATE,
                        MetricType.CADENCE,
                        MetricType.POWER,
                        MetricType.ELEVATION
                });
        append(128,
                new MetricType[] {
                        MetricType.CALORIEBURN,
                        MetricType.DISTANCE,
                        MetricType.HEARTRATE,
                        MetricType.STEPS_PER_MINUTE
                });
        // Id 32 ends with STRIDES_PER_MINUTE_AVG, where ids 2 and 128 list STEPS_PER_MINUTE.
        append(32,
                new MetricType[] {
                        MetricType.CALORIEBURN,
                        MetricType.DISTANCE,
                        MetricType.HEARTRATE,
                        MetricType.STRIDES_PER_MINUTE_AVG
                });

        //custom activity types
        append(257,
                new MetricType[] {
                        MetricType.STEPS_PER_MINUTE,
                        MetricType.DISTANCE,
                        MetricType.CALORIEBURN,
                        MetricType.HEARTRATE
                });
        // Ids 258 and 261 list only CALORIEBURN and HEARTRATE, with no distance metric.
        append(258,
                new MetricType[] {
                        MetricType.CALORIEBURN,
                        MetricType.HEARTRATE
                });
        // Id 259 matches the id 1 array element for element, and 260 differs from it only by SPEED
        // in place of PACE.
        append(259,
                new MetricType[] {
                        MetricType.PACE,
                        MetricType.DISTANCE,
                        MetricType.CALORIEBURN,
                        MetricType.HEARTRATE,
                        MetricType.ELEVATION
                });
        append(260,
                new MetricType[] {
                        MetricType.SPEED,
                        MetricType.DISTANCE,
                        MetricType.CALORIEBURN,
                        MetricType.HEARTRATE,
                        MetricType.ELEVATION
                });
        append(261,
                new MetricType[] {
                        MetricType.CALORIEBURN,
                        MetricType.HEARTRATE
                });
    }};

    /**
     * Short summary set per id, with the same keys as primaryMetrics and every array starting with
     * DURATION. The third slot holds the matching average rate: AVGPACE for 1 and 2, AVGSPEED for
     * 4, AVG_STEPRATE for 128 and STRIDES_PER_MINUTE_AVG for 32.
     */
    public static final SparseArray<MetricType[]> summaryMetrics = new SparseArray<MetricType[]>() {{
        append(1, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.AVGPACE,
                MetricType.CALORIEBURN
        });
        append(2, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.AVGPACE,
                MetricType.CALORIEBURN
        });
        append(4, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.AVGSPEED,
                MetricType.CALORIEBURN
        });
        append(128, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.AVG_STEPRATE,
                MetricType.CALORIEBURN
        });
        append(32, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.STRIDES_PER_MINUTE_AVG,
                MetricType.CALORIEBURN
        });

        //custom activity types
        append(257, new MetricType[] {
                MetricType.DURATION,
                MetricType.CALORIEBURN,
                MetricType.AVG_STEPRATE,
                MetricType.COUNT
        });
        // 258 holds only DURATION and CALORIEBURN, the same pair as 261 below. Of all ids, 257
        // alone lists COUNT.
        append(258, new MetricType[] {
                MetricType.DURATION,
                MetricType.CALORIEBURN
        });
        // put stores 259 in the same sorted position that append would, so it is looked up like
        // every other key.
        put(259, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.AVGPACE,
                MetricType.CALORIEBURN
        });
        append(260, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.AVGSPEED,
                MetricType.CALORIEBURN
        });
        // The trailing comma inside the array initializer is legal Java and adds no element, so
        // the 261 array has two entries.
        append(261, new MetricType[] {
                MetricType.DURATION,
                MetricType.CALORIEBURN,
        });
    }};

    /**
     * Fuller per-id list for a detail view, again with every array starting with DURATION. Ids 32
     * and 128 add STRIDES, while custom ids 257, 259 and 260 move their rate metric to the end of
     * the array.
     */
    public static final SparseArray<MetricType[]> detailMetrics = new SparseArray<MetricType[]>() {{
        append(1, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.PACE,
                MetricType.CALORIEBURN,
                MetricType.HEARTRATE,
                MetricType.ELEVATION
        });
        append(2, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.PACE,
                MetricType.CALORIEBURN,
                MetricType.HEARTRATE,
                MetricType.ELEVATION
        });
        append(4, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.SPEED,
                MetricType.CALORIEBURN,
                MetricType.HEARTRATE,
                MetricType.ELEVATION
        });
        append(32, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.STRIDES_PER_MINUTE_AVG,
                MetricType.CALORIEBURN,
                MetricType.STRIDES,
                MetricType.HEARTRATE
        });
        append(128, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.AVG_STEPRATE,
                MetricType.CALORIEBURN,
                MetricType.STRIDES,
                MetricType.HEARTRATE
        });

        //custom activity types
        append(257, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.CALORIEBURN,
                MetricType.AVG_STEPRATE
        });
        append(258, new MetricType[] {
                MetricType.DURATION, MetricType.CALORIEBURN
        });
        append(259, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.CALORIEBURN,
                MetricType.PACE
        });
        append(260, new MetricType[] {
                MetricType.DURATION,
                MetricType.DISTANCE,
                MetricType.CALORIEBURN,
                MetricType.SPEED
        });
        // 261 is the only custom id whose detail set includes HEARTRATE.
        append(261, new MetricType[]{
                MetricType.DURATION,
                MetricType.CALORIEBURN,
                MetricType.HEARTRATE
        });
    }};

    /**
     * Unlike the other tables, this is a HashMap keyed by string. Ids 1 and 4 appear only with a
     * _FIT or _NO_FIT suffix, so a lookup of plain "1" returns null, and id 2 has no key in any
     * form. Other ids use the bare number, such as "128" or "257". Every array contains
     * HEARTRATEZONE.
     */
    public static final HashMap<String, MetricType[]> zoneMetrics = new HashMap<String, MetricType[]>() {{
        //activity types
        put("1_FIT",
                new MetricType[] {
                        MetricType.PACE,
                        MetricType.PACEZONE,
                        MetricType.HEARTRATEZONE,
                });
        // Each _NO_FIT array is its _FIT array minus the extra zone metric: PACEZONE for 1 and
        // POWERZONE for 4.
        put("1_NO_FIT",
                new MetricType[] {
                        MetricType.PACE,
                        MetricType.HEARTRATEZONE,
                });
        put("4_FIT",
                new MetricType[] {
                        MetricType.POWER,
                        MetricType.CADENCE,
                        MetricType.SPEED,
                        MetricType.HEARTRATEZONE,
                        MetricType.POWERZONE,
                });
        put("4_NO_FIT",
                new MetricType[] {
                        MetricType.POWER,
                        MetricType.CADENCE,
                        MetricType.SPEED,
                        MetricType.HEARTRATEZONE,
                });
        put("32",
                new MetricType[] {
                        MetricType.STRIDES_PER_MINUTE,
                        MetricType.HEARTRATEZONE,
                });
        put("128",
                new MetricType[] {
                        MetricType.STEPS_PER_MINUTE,
                        MetricType.HEARTRATEZONE,
                });

        //custom activity types
        put("257",
                new MetricType[] {
                        MetricType.STEPS_PER_MINUTE,
                        MetricType.HEARTRATEZONE,
                });
        // Ids 258, 259 and 261 list HEARTRATEZONE alone.
        put("258",
                new MetricType[] {
                        MetricType.HEARTRATEZONE,
                });
        put("259",
                new MetricType[] {
                        MetricType.HEARTRATEZONE,
                });
        put("260",
                new MetricType[] {
                        MetricType.SPEED,
                        MetricType.HEARTRATEZONE,
                });
        put("261",
                new MetricType[] {
                        MetricType.HEARTRATEZONE,
                });

    }};

    /**
     * Averages per id, with the same keys as primaryMetrics. Each array ends with
     * AVG_CALORIE_BURN_RATE and then HEARTRATEAVERAGE, and the 258 and 261 arrays drop DISTANCE,
     * leaving three entries. Id 128 takes STEPS_PER_MINUTE_AVG here, where summaryMetrics uses
     * AVG_STEPRATE.
     */
    public static final SparseArray<MetricType[]> averageMetrics = new SparseArray<MetricType[]>() {{
        append(1, new MetricType[]{
                MetricType.DISTANCE,
                MetricType.DURATION,
                MetricType.AVGPACE,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });
        append(2, new MetricType[]{
                MetricType.DISTANCE,
                MetricType.DURATION,
                MetricType.AVGPACE,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });
        append(4, new MetricType[]{
                MetricType.DISTANCE,
                MetricType.DURATION,
                MetricType.AVGSPEED,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });
        append(128, new MetricType[]{
                MetricType.DISTANCE,
                MetricType.DURATION,
                MetricType.STEPS_PER_MINUTE_AVG,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });
        append(32, new MetricType[]{
                MetricType.DISTANCE,
                MetricType.DURATION,
                MetricType.STRIDES_PER_MINUTE_AVG,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });

        //custom activity types
        append(257, new MetricType[]{
                MetricType.DISTANCE,
                MetricType.DURATION,
                MetricType.STEPS_PER_MINUTE_AVG,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });
        append(258, new MetricType[]{
                MetricType.DURATION,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });
        append(259, new MetricType[]{
                MetricType.DISTANCE,
                MetricType.DURATION,
                MetricType.AVGPACE,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });
        append(260, new MetricType[]{
                MetricType.DISTANCE,
                MetricType.DURATION,
                MetricType.AVGSPEED,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });
        append(261, new MetricType[]{
                MetricType.DURATION,
                MetricType.AVG_CALORIE_BURN_RATE,
                MetricType.HEARTRATEAVERAGE
        });
    }};


    /**
     * Picks a metric set from a string id without reading the tables above. A null id, or any id
     * other than 258 and 261, yields DISTANCE, DURATION and CALORIEBURN, so "1" and "300" get the
     * same three. A new array is built on every call, so a caller that changes it affects no one
     * else.
     */
    public static MetricType[] getMetricTypes(String activityTypeId) {
        MetricType[] types;
        if(activityTypeId != null) {
            // A non-null id must be a decimal integer string; "abc" makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            int id = Integer.parseInt(activityTypeId);
            switch(id) {
                case 258:
                    types = new MetricType[]{
                            MetricType.DURATION,
                            MetricType.CALORIEBURN
                    };
                    break;
                // 261 returns DURATION alone, while 258 also keeps CALORIEBURN.
                case 261:
                    types = new MetricType[]{
                            MetricType.DURATION
                    };
                    break;
                // Covers the built-in ids and every custom id other than 258 and 261; "259", for
                // example, lands here.
                default:
                    types = new MetricType[]{
                            MetricType.DISTANCE,
                            MetricType.DURATION,
                            MetricType.CALORIEBURN
                    };
            }
        } else {
            // A null id gets the same three-metric default as an unmatched number.
            types = new MetricType[]{
                    MetricType.DISTANCE,
                    MetricType.DURATION,
                    MetricType.CALORIEBURN
            };
        }
        return  types;
    }
}
