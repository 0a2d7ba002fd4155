/*
 * Builds the display text, progress values and status checks for competitions, and binds them into
 * competition-list and invitation rows. Type and status display names are parsed lazily from
 * pipe-separated string arrays into unmodifiable maps guarded by static loaded flags; the
 * low-memory listener set in the constructor drops the maps and clears the flags. The goal helpers
 * scan a competition's goals for primary ones and keep the last match. User statuses are keyed by
 * email, so the current user's entry is found through userHelper.getEmail(), and setUserStatus
 * persists a change through competitionDao.
 */
package com.motorola.gault.helper;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.gault.GaultApplication;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.model.Chatter;
import com.motorola.gault.model.Competition;
import com.motorola.gault.model.CompetitionActivityGoal;
import com.motorola.gault.model.CompetitionStatus;
import com.motorola.gault.model.CompetitionType;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.Ranking;
import com.motorola.gault.model.UserStatus;
import com.motorola.gault.util.GaultLn;
import com.motorola.gault.widget.LoaderImageView;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompetitionHelper {

    /**
     * Used only by setUserStatus, to persist an updated status map.
     */
    @Inject
    CompetitionDao competitionDao;

    @Inject
    UserHelper userHelper;

    @Inject
    DateTimeHelper dateTimeHelper;

    @Inject
    Resources resources;

    @Inject
    ActivityHelper activityHelper;

    @Inject
    MetricTypeHelper metricTypeHelper;

    /**
     * Read on every getImageUrl call, so each URL reflects the provider's current value.
     */
    @Inject
    @Named("webSiteUrl")
    Provider<String> webSiteUrlProvider;


    /**
     * Lazy cache of type display names, built and read by getTypeDisplayName.
     */
    Map<CompetitionType, String> typeDisplayMap;

    Map<CompetitionStatus, String> statusDisplayMap;

    /**
     * These flags are static while the maps are per instance; a false flag forces the next lookup
     * to reparse even when a map exists.
     */
    public static boolean typeDisplayLoaded = false;

    public static boolean statusDisplayLoaded = false;

    @Inject
    public CompetitionHelper (GaultApplication application) {

        typeDisplayMap = null;
        statusDisplayMap = null;

        // Drops both caches and clears both flags, so the next lookups reparse their resources.
        application.addOnLowMemoryListener(new GaultApplication.OnLowMemoryListener() {
            @Override
            public void handleLowMemory() {
                typeDisplayMap = null;
                statusDisplayMap = null;
                typeDisplayLoaded = false;
                statusDisplayLoaded = false;
            }
        });
    }


    /**
     * Returns null unless both dates are set; otherwise it joins the two short-formatted dates
     * with " - ".
     */
    public final String getDateRange(Competition competition) {
        String dateRange = null;

        if (competition.getStartDate() != null &&
            competition.getEndDate() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(dateTimeHelper.formatShorterDate(competition.getStartDate()));
            sb.append(" - ");
            sb.append(dateTimeHelper.formatShorterDate(competition.getEndDate()));
            dateRange = sb.toString();
        }

        return dateRange;
    }



    /**
     * Returns the primary goal display value along with metric type unit.
     *
     * @return the string representation of the amount along with metric unit.
     */

    public final String getPrimaryGoalDisplay(Competition competition){

        String result = null;

        MetricType unit = null;

        float amount = 0.0f;

        int primaryGoals = 0;

        // MOST_OF competitions have no primary goal, so null is returned for them without logging;
        // a null goals list also gives null with no log.
        if(competition.getType() != CompetitionType.MOST_OF ){

            List<CompetitionActivityGoal> actGoals = competition.getGoals();
            if(actGoals != null){
                // Counts primary goals that carry a value, and takes amount and unit from the last
                // one. For example, primary goals of 5 and 10 give 10, with a warning.
                for(CompetitionActivityGoal goal: actGoals){
                    if( goal.getIsPrimary() && ( goal.getActivityGoalValue() != null ) ){
                        amount = goal.getActivityGoalValue();
                        unit = goal.getMetricType();
                        primaryGoals++;
                    }
                }


                // If the last match has a null metric type, control falls to the error branch even
                // though matches exist, and the result stays null.
                if(primaryGoals == 1 && unit != null){
                    result = metricTypeHelper.formatValue(amount, unit, true);
                }else if (primaryGoals > 1 && unit != null){
                    GaultLn.warn("Warning: Multiple Primary Goals found for Competition: " +
                            competition.getId());
                    result = metricTypeHelper.formatValue(amount, unit, true);
                }else{
                    GaultLn.error("Error: No Primary Goal found for Competition " +
                            "type: "+competition.getType().toString() +" and ID: " +
                            competition.getId());
                }

            }

        }

        return result;
    }


    /**
     * Counts primary goals with a non-null metric type and keeps the last one. A null goals list
     * gives null with no log; zero matches log an error.
     */
    public static MetricType getPrimaryMetricType(Competition competition) {

        MetricType metricType = null;

        int primaryGoals = 0;

        if(competition.getGoals() != null){

            List<CompetitionActivityGoal> actGoals = competition.getGoals();

            for(CompetitionActivityGoal goal: actGoals){
                if( goal.getIsPrimary() && ( goal.getMetricType() != null ) ){
                    metricType = goal.getMetricType();
                    primaryGoals++;
                }
            }

            if(primaryGoals == 1 && metricType != null){
                // single primary goal found
            }else if (primaryGoals > 1 && metricType != null){
                GaultLn.warn("Warning: Multiple Primary Goals found for Competition: " +
                        competition.getId());
            }
            else{
                GaultLn.error("Error: No Primary Goal found for Competition type: " +
                        competition.getType().toString() +" and ID: " + competition.getId());
                metricType = null;
            }
        }

        return metricType;
    }

    public final String getPrimaryGoalUnits(Competition competition) {

        String result = null;

        MetricType unit = null;

        int primaryGoals = 0;

        if(competition.getGoals() != null) {
            List<CompetitionActivityGoal> actGoals = competition.getGoals();
            for (CompetitionActivityGoal goal : actGoals) {
                // Unlike the other scans, every primary goal counts whether or not it has a metric
                // type. If the last primary goal lacks one, the error branch runs even when an
                // earlier goal had a unit.
                if (goal.getIsPrimary()) {
                    unit = goal.getMetricType();
                    primaryGoals++;
                }
            }

            if (primaryGoals == 1 && unit != null) {
                result = metricTypeHelper.getUnitLabel(unit);
            } else if (primaryGoals > 1 && unit != null) {
                GaultLn.warn("Warning: Multiple Primary Goals found for Competition: " +
                        competition.getId());
                result = metricTypeHelper.getUnitLabel(unit);
            } else {
                GaultLn.error("Error: No Primary Goal found for Competition type: " +
                        competition.getType().toString() + " and ID: " + competition.getId());

            }
        }

        return result;
    }


    /**
     * Find the value for any primary goal in the competition.
     * Type.MOST_OF competitions do not exhibit primary goals so -1 returned.
     *
     * Used to set the progress bar max.
     *
     * @return the value or -1 if invalid goal.
     */
    public static float getPrimaryGoalAmount(Competition competition) {

        float amount;

        if(competition.getType() == CompetitionType.MOST_OF){
            return -1;
        }

        int primaryGoals = 0 ;

        // The goals list must be non-null here, because it is iterated without the null check the
        // other goal scans make.
        List<CompetitionActivityGoal> actGoals = competition.getGoals();

        amount = 0;

        // Keeps the value of the last primary goal that has one; with none, -1 marks an invalid
        // goal, the same as for MOST_OF.
        for(CompetitionActivityGoal goal: actGoals){
            if( goal.getIsPrimary() && ( goal.getActivityGoalValue() != null ) ){
                amount = goal.getActivityGoalValue();
                primaryGoals++;
            }
        }

        if(primaryGoals == 1){
            // single primary goal found
        }else if (primaryGoals > 1){
            GaultLn.warn("Warning: Multiple Primary Goals found for Competition: " +
                    competition.getId());
        }
        else{
            GaultLn.error("Error: No Primary Goals found for Competition type: "+
                    competition.getType().toString() +
                    " with ID: " + competition.getId());
            amount = -1;
        }

        return amount;
    }


    public static String getProgressText(Competition competition) {
        String metricValue = null;

        if (competition.getGoals() != null && competition.getProgress() != null) {
            // Math.round on the float progress gives an int, so 3.5 shows "4". Null goals or null
            // progress give null.
            metricValue = Integer.toString(Math.round(competition.getProgress()));
        }

        return metricValue;
    }


    public static String getRankingProgressText(Competition competition, Ranking ranking) {
        String metricValue = null;

        if (competition.getGoals() != null && competition.getProgress() != null) {
            // The guard checks the competition's goals and progress, but the text comes from the
            // ranking's primary metric, which must be non-null; 12.4 shows "12".
            metricValue = Integer.toString(Math.round(ranking.getPrimaryMetric().getMetricValue()));
        }

        return metricValue;
    }


    public final String getTypeDisplayName(CompetitionType type) {

        Map<CompetitionType, String> map = typeDisplayMap;
        if ( map == null || !typeDisplayLoaded) {
            typeDisplayLoaded = true;
            String rawCompetitionTypeMapping[] =
                    resources.getStringArray(R.array.competition_type_to_display);

            map = new HashMap<CompetitionType, String>();

            String line;
            for (int i = 0; i < rawCompetitionTypeMapping.length; i++) {
                line = rawCompetitionTypeMapping[i];
                Matcher matcher = pairPattern.matcher(line);
                if (matcher.matches()) {
                    // valueOf needs the key to be an exact CompetitionType constant name,
                    // otherwise IllegalArgumentException aborts the load. A duplicate key keeps
                    // the later line.
                    map.put(CompetitionType.valueOf(matcher.group(1)), matcher.group(2));
                } else {
                    throw new RuntimeException("Invalid competition type display names: " + line);
                }
            }
            map = Collections.unmodifiableMap(map);
            typeDisplayMap = map;
        }

        // A type missing from the resource throws instead of falling back, unlike the lookups in
        // ActivityHelper.
        String result = map.get(type);
        if(result == null){
            throw new RuntimeException("No display name for competition type: " + type);
        }
        return result;
    }


    /**
     * Returns the message of the last element in the chatter list, or null for an empty list. The
     * assert only checks when assertions are enabled.
     */
    private static String getLastChatterMessage(Competition competition){

        String result = null;

        assert competition.getChatter() != null;

        List<Chatter> chatterList = competition.getChatter();

        if(chatterList.size() == 0){
            return result;
        }

        Chatter lastChatter = chatterList.get( chatterList.size() - 1 );

        result = lastChatter.getMessage();

        return result;
    }


    /**
     * Returns the user's status relative to a competition.
     *
     * @return
     *        enum representing user status.
     *        OR null if the user has no status in the competition.
     */
    public static  CompetitionStatus  getUserStatus(Competition competition, String userEmail) {

        CompetitionStatus status = null;

        // Gives null when there is no status map or no entry for this email.
        if ( (competition.getUserStatuses() != null) &&
                (competition.getUserStatuses().get(userEmail) != null) ) {

            UserStatus userStatusObj = competition.getUserStatuses().get(userEmail);

            if(userStatusObj != null){
                status = userStatusObj.getStatus();
            }
        }

        return status;
    }


    /**
     * Uses the competition's overall status, not the current user's.
     */
    public final String getCompetitionStatusDisplayName(Competition competition) {
        return getStatusDisplayName(competition.getStatus());
    }


    private String getStatusDisplayName(CompetitionStatus status) {

        Map<CompetitionStatus, String> map = statusDisplayMap;
        if ( map == null || !statusDisplayLoaded) {
            statusDisplayLoaded = true;
            map = new HashMap<CompetitionStatus, String>();
            String rawCompetitionStatusMapping[] =
                    resources.getStringArray(R.array.competition_status_to_display);

            String line;
            for (int i = 0; i < rawCompetitionStatusMapping.length; i++) {
                line = rawCompetitionStatusMapping[i];
                Matcher matcher = pairPattern.matcher(line);
                if (matcher.matches()) {
                    map.put(CompetitionStatus.valueOf(matcher.group(1)), matcher.group(2));
                } else {
                    throw new RuntimeException("Invalid competition status display names: " + line);
                }
            }
            map = Collections.unmodifiableMap(map);
            statusDisplayMap = map;
        }

        // Keys come from valueOf, so none is null, and a null status always throws here.
        String result = map.get(status);
        if(result == null){
            throw new RuntimeException("No display name for competition status: " + status);
        }

        return result;
    }

    /**
     * True only for ACCEPTED; a missing entry counts as not accepted.
     */
    public static boolean isAccepted(Competition competition, String name) {

        boolean accepted = false;

        if (competition.getUserStatuses() != null) {
            CompetitionStatus userStatus = getUserStatus(competition, name);
            if (userStatus == CompetitionStatus.ACCEPTED) {
                accepted = true;
            }
        }

        return accepted;
    }


    /**
     * @param competition
     *      The competition to return userRankingText
     * @return
     *      the current user's rank out of the participant count.
     */
    public final String getRankOutOfText(Competition competition) {

        // Passes the rank as an int and the participant count as a string, in that order, to the
        // rank_out_of format.
        return String.format(userHelper.getLocale(),
                resources.getString(R.string.rank_out_of), getCurrentUserRanking(competition),
                getParticipantCountText(competition));
    }


    /**
     * @param competition
     *      The competition to return current user's ranking
     * @return
     *      rank value
     */
    public static int getCurrentUserRanking(Competition competition) {
        return competition.getCurrentUserRanking();
    }


    /**
     * @param competition
     *      The competition to return text for.
     * @return
     *      participant count. example "5".
     */
    public static String getParticipantCountText(Competition competition) {
        String participants = null;

        // Counts every status entry whatever its status, so three invited users with one declined
        // still gives "3". A null map gives null.
        if (competition.getUserStatuses() != null) {
             participants = Integer.toString(competition.getUserStatuses().size());
        }
        return participants;
    }


    /**
     * @param competition
     *      The competition to return text for
     * @return
     *      text with the count of users who accepted and the total user count,
     *      or null if the competition has no user statuses.
     */
    public final String getJoinedText(Competition competition, boolean active) {

        int i = 0;
        String value = null;
        if (competition.getUserStatuses() != null) {
            // Counts ACCEPTED entries against the total; for example, 3 entries with 2 accepted
            // give 2 and "3".
            for (Map.Entry<String, UserStatus> stringUserStatusEntry : competition.getUserStatuses().entrySet()) {
                // Counts ACCEPTED entries. Every entry must have a non-null UserStatus value.
                if (stringUserStatusEntry.getValue().getStatus() == CompetitionStatus.ACCEPTED) {
                    i++;
                }
            }

            // active selects the people_joined string and otherwise of_people_joined; both get the
            // same two arguments.
            if(active) {
                value = String.format(userHelper.getLocale(),
                        resources.getString(R.string.people_joined), i,
                        Integer.toString(competition.getUserStatuses().size()));
            } else {
                value = String.format(userHelper.getLocale(),
                        resources.getString(R.string.of_people_joined), i,
                        Integer.toString(competition.getUserStatuses().size()));
            }
        }

        return value;
    }


    public final String getInvitationText(Competition competition) {
        String invitationText = null;

        // Needs both the challenger name and the last-modified date; otherwise the result is null.
        if (competition.getChallengerUserName() != null && competition.getLastModified() != null) {
            String date = dateTimeHelper.formatShortDate(competition.getLastModified());
            invitationText = String.format(userHelper.getLocale(),
                    resources.getString(R.string.invitation_from),
                    competition.getChallengerUserName(), date);
        }

        return invitationText;
    }


    /**
     * Determines if the current user's status marks the competition as finished
     *
     * @param competition
     *      The competition to check
     * @return
     *      true if competition is finished and false otherwise
     */
    public final boolean isFinished(Competition competition) {

        // A null status (no entry for the current user) counts as not finished.
        CompetitionStatus status = getUserStatus(competition,userHelper.getEmail());

        if( status == CompetitionStatus.COMPLETED ||
            status == CompetitionStatus.LOST ||
            status == CompetitionStatus.WON){
            return true;
        }else{
            return false;
        }



    }


    /**
     *
     * Set the user's status for the specified competition
     *
     * @param competition
     *      The competition to update
     * @param status
     *      The new status
     * @return
     *      Returns whether the status was changed or not
     */
    public final boolean setUserStatus(Competition competition, CompetitionStatus status) {

        boolean statusChanged = false;

        try {
            if (competition.getUserStatuses() != null) {

                // Only replaces an existing entry for the current email, so a user with no entry
                // gets false and nothing is written. The new UserStatus carries the current screen
                // name.
                if(competition.getUserStatuses().get(userHelper.getEmail()) != null){

                    Map<String, UserStatus> map = competition.getUserStatuses();
                    UserStatus st = new UserStatus(userHelper.getScreenName(),status);
                    map.put(userHelper.getEmail(), st);
                    // The map is written back and the whole competition is updated, so any other
                    // pending changes on this object are persisted as well.
                    competition.setUserStatuses(map);
                    competitionDao.update(competition);
                    statusChanged = true;
                }
            } else {
                GaultLn.error("Could not make database change for user's status. UserStatuses is null");
            }
        } catch (SQLException e) {
            // SQLException is rethrown unchecked, so callers see a RuntimeException rather than a
            // false result.
            throw new RuntimeException(e);
        }

        return statusChanged;
    }


    /**
     * Check if the user's status exists for the specified competition
     *
     * @param competition
     *      The competition to check
     * @return
     *      Returns whether the statuses contain the user email
     */
    public final boolean hasUserStatus(Competition competition) {

        boolean statusFound = false;

        // A null status map logs an error and yields false.
        if (competition.getUserStatuses() != null) {

            if(competition.getUserStatuses().get(userHelper.getEmail()) != null){
                statusFound = true;
            }
        } else {
            GaultLn.error("Could not make database change for user's status. UserStatuses is null");
        }

        return statusFound;
    }



    /**
     * Splits at the first pipe: "a|b|c" maps "a" to "b|c".
     */
    private final static Pattern pairPattern = Pattern.compile("(.*?)\\|(.*)");




    public final String getImageUrl(Competition competition) {
        String imgUrl = null;

        if (competition.getImage() != null) {
            // Fills competition_img_url with the site URL and the image name; a null image gives
            // null.
            imgUrl = resources.getString(R.string.competition_img_url, webSiteUrlProvider.get(), competition.getImage());
        }
        return imgUrl;
    }


    public final View bindCompetitionView(View convertView, Competition competition) {

        ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.competition_mine_progress_bar);
        // Clears any full secondary bar and finish flag a recycled row kept from a finished
        // competition.
        bar.setSecondaryProgress(0);
        ((ImageView) convertView.findViewById(R.id.competitions_flag_icon)).setImageDrawable(null);

        assert convertView != null && competition != null;

        // The activity icon is set as the error resource before the image URL is set.
        // getActivityIcon parses the activity id as an int, so the id must be numeric.
        LoaderImageView iconView = ((LoaderImageView) convertView.findViewById(R.id.image));
        iconView.setErrorResource(activityHelper.getActivityIcon(competition.getActivityId()));
        iconView.setImageDrawable(getImageUrl(competition));

        TextView view = (TextView) convertView.findViewById(R.id.competition_competitors_count);
        view.setText(getParticipantCountText(competition));

        view = (TextView) convertView.findViewById(R.id.competition_date_range);
        view.setText(getDateRange(competition));

        view = (TextView) convertView.findViewById(R.id.competition_status);
        // Shows the current user's status, not the competition's. The user must have a status
        // entry, because a null status has no display name and throws.
        view.setText(getStatusDisplayName(getUserStatus(competition,userHelper.getEmail())));

        view = (TextView) convertView.findViewById(R.id.competition_full_name);
        view.setText(competition.getName());

        view = (TextView) convertView.findViewById(R.id.competition_progress_units);
        // Units come from the primary metric type, which is null when no primary goal has one.
        MetricType primaryMetricType = getPrimaryMetricType(competition);
        view.setText(metricTypeHelper.getUnitLabel(primaryMetricType));

        CompetitionType competitionType = competition.getType();
        // MOST_OF shows the type plus the activity name; the goal-based types show the type, the
        // activity noun and the formatted goal. Any other type leaves whatever text a recycled
        // view already held.
        switch (competitionType) {

            case MOST_OF:
                view = (TextView) convertView.findViewById(R.id.competition_type);
                view.setText(
                getTypeDisplayName(competition.getType())
                        + " "
                        + activityHelper.getActivityDisplayName(
                        competition.getActivityId()
                        )
                );
                break;
            case RACE:
            case FIRST_TO:
            case ONE_UP:
            case WHO_CAN:
                view = (TextView) convertView.findViewById(R.id.competition_type);
                view.setText(getTypeDisplayName(competition.getType())
                        + " "
                        + activityHelper.getActivityNoun(competition.getActivityId())
                        + " "
                        + getPrimaryGoalDisplay(competition));
                break;
        }


        view = (TextView) convertView.findViewById(R.id.competition_my_rank);
        view.setText(Integer.toString(competition.getCurrentUserRanking()));

        view = (TextView) convertView.findViewById(R.id.competition_progress_amount);
        view.setText(getProgressText(competition));

        // The max is the goal amount rounded up, so 7.2 gives 8; progress is rounded to the
        // nearest int, and null progress becomes 0.
        bar.setMax((int) Math.ceil(getPrimaryGoalAmount(competition)));

        if( competition.getProgress() != null){
            bar.setProgress(Math.round(competition.getProgress()));
        } else {
            bar.setProgress(0);
        }

        // A finished row with a non-zero max clears the primary progress, fills the secondary bar
        // and shows the finish flag. For example, max 10 and progress 7 become 0 and 10. A zero
        // max leaves the bar and flag as they were reset above.
        if(isFinished(competition)){
            if(bar.getMax() != 0){
                bar.setProgress(0);
                bar.setSecondaryProgress(bar.getMax());
                ((ImageView)convertView.findViewById(R.id.competitions_flag_icon))
                        .setImageResource(R.drawable.flag_finish_icon_72);
            }
        }
        view = (TextView) convertView.findViewById(R.id.competition_creator);
        view.setText(competition.getChallengerUserName());

        view = (TextView) convertView.findViewById(R.id.competition_description);
        view.setText(competition.getDescription());

        int chatterCount = competition.getCurrentUserUnreadChatter();

        // Unread chatter makes the chatter layout visible with the count and the last message;
        // otherwise the layout is set to GONE so it takes no space.
        if(chatterCount > 0){
            convertView.findViewById(R.id.chatter_layout).setVisibility(View.VISIBLE);

            //chatter count
            view = (TextView) convertView.findViewById(R.id.competitions_unread_chatter_count);
            view.setText(Integer.toString(competition.getCurrentUserUnreadChatter()));
            //last chatter msg
            view = (TextView) convertView.findViewById(R.id.competition_unread_chatter);
            view.setText(getLastChatterMessage(competition));

        }else{
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.chatter_layout);
            layout.setVisibility(View.GONE);
        }

        return convertView;

    }


    /**
     * Binds the same type and chatter text as bindCompetitionView, but shows the joined count in
     * place of progress, rank, status and icon.
     */
    public final void bindInvitationView(View convertView, Competition competition){

        assert convertView != null && competition != null;

        TextView view;

        view = (TextView) convertView.findViewById(R.id.competition_num_joined);
        // Passing true selects the people_joined string.
        view.setText(getJoinedText(competition, true));

        view = (TextView) convertView.findViewById(R.id.competition_date_range);
        view.setText(getDateRange(competition));

        view = (TextView) convertView.findViewById(R.id.competition_name);
        view.setText(competition.getName());

        switch (competition.getType()) {

            case MOST_OF:
                ((TextView) convertView.findViewById(R.id.competition_type))
                .setText(
                getTypeDisplayName(competition.getType())
                + " "
                + activityHelper.getActivityDisplayName(
                competition.getActivityId()
                )
                );
                break;
            case RACE:
            case FIRST_TO:
            case ONE_UP:
            case WHO_CAN:
                ((TextView) convertView.findViewById(R.id.competition_type))
                        .setText(getTypeDisplayName(competition.getType())
                                + " "
                                + activityHelper.getActivityNoun(competition.getActivityId())
                                + " "
                                + getPrimaryGoalDisplay(competition));
                break;
        }

        int chatterCount = competition.getCurrentUserUnreadChatter();

        if(chatterCount > 0){
            convertView.findViewById(R.id.chatter_layout).setVisibility(View.VISIBLE);
            //chatter_count
            view = (TextView) convertView.findViewById(R.id.competitions_unread_chatter_count);
            view.setText(Integer.toString(competition.getCurrentUserUnreadChatter()));

            view = (TextView) convertView.findViewById(R.id.competition_unread_chatter);
            view.setText(getLastChatterMessage(competition));

        }else{
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.chatter_layout);
            layout.setVisibility(View.GONE);
        }


    }

}
