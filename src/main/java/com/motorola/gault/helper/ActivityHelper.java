/*
 * Turns activity ids into display text (name, group, noun and past-tense verb) by parsing
 * pipe-separated string-array resources into lazily built, unmodifiable maps; it also lists known
 * activity ids and picks per-gender icons. Each lookup rebuilds its map when the map is null or
 * its static loaded flag is false, then reads from it. The low-memory listener registered in the
 * constructor nulls every map and clears every flag, so the next lookup of each kind reparses its
 * resource. Unknown ids are logged and fall back to the id itself, except in group lookups, which
 * return null.
 */
package com.motorola.gault.helper;

import android.content.res.Resources;

import com.google.inject.Inject;
import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.GaultApplication;
import com.motorola.gault.model.Activity;
import com.motorola.gault.model.Gender;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityHelper {

    /**
     * Supplies the custom-activity map for getActivityIds and the current user's gender for
     * getActivityIcon.
     */
    @Inject
    UserHelper userHelper;

    /**
     * Shared by getActivityDisplayName, getActivityGroup and hasActivity; each value is a
     * two-element array holding the name, then the group.
     */
    Map<String, String[]> activityDisplayMap; // id -> display, group

    Map<String, String> activityNounMap; // id -> display noun

    Map<String, String> activityPastVerbMap; // id -> display past verb

    /**
     * The flags are static while the maps are per instance, so clearing them from any instance's
     * listener makes every instance reparse on its next lookup.
     */
    public static boolean activityIdLoaded = false;

    public static boolean activityGroupLoaded = false;

    public static boolean nounDisplayLoaded = false;

    public static boolean pastVerbDisplayLoaded = false;

    @Inject
    Resources resources;

    @Inject
    public ActivityHelper(GaultApplication application) {

        activityDisplayMap = null;
        activityNounMap = null;
        activityPastVerbMap = null;

        // The anonymous listener holds a reference to this helper, so the helper stays reachable
        // for as long as the application keeps the listener.
        application.addOnLowMemoryListener(new GaultApplication.OnLowMemoryListener() {
            @Override
            public void handleLowMemory() {
                activityDisplayMap = null;
                activityNounMap = null;
                activityPastVerbMap = null;
                activityIdLoaded = false;
                activityGroupLoaded = false;
                nounDisplayLoaded = false;
                pastVerbDisplayLoaded = false;
            }
        });
    }


    /**
     * A null activity is logged and gives the empty string rather than throwing.
     */
    public final String getActivityDisplayName(Activity activity){
        String result = "";

        if(activity != null){
            result = getActivityDisplayName(activity.getId());
        }else{
            GaultLn.error("Error: activity is null");
        }

        return result;
    }



    /**
     * Builds a new list on each call: the five built-in ids in fixed order, then the values (not
     * the keys) of the user's custom-activity map in that map's iteration order, skipping null
     * values. A null map adds nothing.
     */
    public final List<String> getActivityIds(){

        List<String> result = new ArrayList<String>();

        //Std Activities
        result.add("1");
        result.add("2");
        result.add("4");
        result.add("32");
        result.add("128");

        //Custom Activities
        Map<String, String> customActivityIds = userHelper.getCustomActivities();

        if(customActivityIds != null) {
            Collection<String> ids = customActivityIds.values();
            for (String id : ids) {
                if(id != null) {
                    result.add(id);
                }
            }
        }


        return result;
    }

    public final String getActivityDisplayName(String id) {

        String returnVal;

        Map<String, String[]> activityMap = activityDisplayMap;

        // This check uses its own flag, separate from activityGroupLoaded, so the first
        // display-name call and the first group call each reparse the resource even when the map
        // already exists.
        if (activityMap == null || !activityIdLoaded) {
            activityIdLoaded = true;
            activityDisplayMap = Collections.unmodifiableMap(loadActivityMap());
            activityMap = activityDisplayMap;
        }

        // For an id absent from the resource, the id itself is returned so callers still have text
        // to show.
        if (activityMap.containsKey(id)) {
            String label[] = activityMap.get(id);
            returnVal = label[0];
        } else {
            returnVal = id;
            GaultLn.error("Unknown ActivityId: %s", id);
        }

        return returnVal;
    }

    public final String getActivityGroup(String id) {

        String returnVal = null;
        Map<String, String[]> activityMap = activityDisplayMap;

        if (activityMap == null || !activityGroupLoaded) {
            activityGroupLoaded = true;
            activityDisplayMap = Collections.unmodifiableMap(loadActivityMap());
            activityMap = activityDisplayMap;
        }

        // Unlike getActivityDisplayName, an unknown id yields null here, not the id.
        if (activityMap.containsKey(id)) {
            String label[] = activityMap.get(id);
            returnVal = label[1];
        } else {
            GaultLn.error("Unknown ActivityGroup for ActivityId: %s", id);
        }

        return returnVal;
    }

    /**
     * Builds a fresh mutable map that callers wrap as unmodifiable. Every line must match, or the
     * whole load fails with a RuntimeException naming the bad line.
     */
    private Map<String, String[]> loadActivityMap() {

        // the strings array holds 3 values per string
        String rawActivityMapping[] = resources.getStringArray(R.array.activity_to_display);

        Map<String, String[]> result = new HashMap<String, String[]>();

        String line;
        for (int i = 0; i < rawActivityMapping.length; i++) {
            line = rawActivityMapping[i];
            // The lazy first group stops at the first pipe and the greedy second group runs to the
            // last pipe, so "a|b|c|d" gives id "a", name "b|c" and group "d". A line with fewer
            // than two pipes throws.
            Matcher matcher = triplePattern.matcher(line);
            if (matcher.matches()) {
                String displayParts[] = new String[2];
                displayParts[0] = matcher.group(2); // name
                displayParts[1] = matcher.group(3); // group
                result.put(matcher.group(1), displayParts);
            } else {
                throw new RuntimeException("Invalid activity to display data: " + line);
            }
        }

        return result;
    }

    private final static Pattern triplePattern = Pattern.compile("(.*?)\\|(.*)\\|(.*)");

    /**
     * The key stops at the first pipe and the value takes the rest, so "a|b|c" maps "a" to "b|c".
     */
    private final static Pattern pairPattern = Pattern.compile("(.*?)\\|(.*)");

    public final String getActivityNoun(String id){

        Map<String, String> activityMap = activityNounMap;

        // Follows the same lazy-load pattern as the display map, with its own flag and map. A
        // duplicate id in the resource keeps the later line's value, since put overwrites.
        if (activityMap == null || !nounDisplayLoaded) {
            nounDisplayLoaded = true;
            String rawActivityMapping[] = resources.getStringArray(R.array.activity_to_noun_display);
            Map<String,String> nounMap = new HashMap<String,String>();

            String line;
            for (int i = 0; i < rawActivityMapping.length; i++) {
                line = rawActivityMapping[i];
                Matcher matcher = pairPattern.matcher(line);
                if (matcher.matches()) {
                    nounMap.put(matcher.group(1), matcher.group(2));
                } else {
                    throw new RuntimeException("Invalid activity to display data: " + line);
                }
            }
            activityNounMap = Collections.unmodifiableMap(nounMap);
        }

        String returnVal;

        // Read again after the load branch, because the local copy is still null when the map was
        // just built.
        activityMap = activityNounMap;
        if( activityMap.containsKey(id) ){
            returnVal = activityMap.get(id);
        }else{
            returnVal = id;
            GaultLn.error("Unknown ActivityId: %s",id);
        }
        return returnVal;
    }


    /**
     * Mirrors getActivityNoun, but reads the past-verb resource and its own map and flag.
     */
    public final String getActivityPastVerb(String id){

        Map<String, String> activityMap = activityPastVerbMap;

        if (activityMap == null || !pastVerbDisplayLoaded) {
            pastVerbDisplayLoaded = true;
            String rawActivityMapping[] = resources.getStringArray(R.array.activity_to_past_verb_display);
            Map<String,String> pastVerbMap = new HashMap<String,String>();

            String line;
            for (int i = 0; i < rawActivityMapping.length; i++) {
                line = rawActivityMapping[i];
                Matcher matcher = pairPattern.matcher(line);
                if (matcher.matches()) {
                    pastVerbMap.put(matcher.group(1), matcher.group(2));
                } else {
                    throw new RuntimeException("Invalid activity to display data: " + line);
                }
            }
            activityPastVerbMap = Collections.unmodifiableMap(pastVerbMap);
        }

        String returnVal;

        activityMap = activityPastVerbMap;
        if( activityMap.containsKey(id) ){
            returnVal = activityMap.get(id);
        }else{
            returnVal = id;
            GaultLn.error("Unknown ActivityId: %s",id);
        }
        return returnVal;
    }



    /**
     * Loads only when the map is null and ignores the loaded flags, so a cleared flag alone never
     * forces a reparse here.
     */
    public final boolean hasActivity(String activityId) {
        if(activityDisplayMap == null){
            activityDisplayMap = Collections.unmodifiableMap(loadActivityMap());
        }
        return activityDisplayMap.containsKey(activityId);
    }


    /**
     * s must be numeric, or parseInt throws. MALE users get activityIcons and everyone else gets
     * alternateIcons. The user must be non-null. Returns 0 when no icon is found or
     * userHelper is absent.
     */
    public final int getActivityIcon(String s){
        int id = Integer.parseInt(s);

        if(userHelper != null) {

            if(Gender.MALE.equals(userHelper.getUser().getGender())) {
                Integer icon = CustomActivityConstants.activityIcons.get(id);
                if(icon != null){
                    return icon;
                }
            }else{
                Integer icon = CustomActivityConstants.alternateIcons.get(id);
                if(icon != null){
                    return icon;
                }
            }
        }
        GaultLn.error("Icon could not be found for activity ID:"+s);
        return 0;
    }
}
