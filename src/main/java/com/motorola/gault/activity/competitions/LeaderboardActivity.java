/*
 * Shows the ranking table for one competition inside a parent details screen. onCreate inflates
 * the layout through the parent activity. A background task then loads the competition by the UUID
 * string in the "competitionId" intent extra. Only after that load succeeds does bindRankings
 * build the list, because every bind method reads the shared competition field. Rankings without a
 * primary metric are dropped, and each remaining row is filled by a bind method chosen from the
 * competition's type and whether it has finished; if none remain, a toast is shown and the parent
 * is told.
 */
package com.motorola.gault.activity.competitions;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboListActivity;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.helper.CompetitionHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Competition;
import com.motorola.gault.model.CompetitionType;
import com.motorola.gault.model.Ranking;
import com.motorola.gault.util.GaultLn;
import com.motorola.gault.widget.LoaderImageView;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import roboguice.util.SafeAsyncTask;

public class LeaderboardActivity extends GaultRoboListActivity {
    @Inject
    MetricTypeHelper mMetricTypeHelper;
    @Inject
    DateTimeHelper mDateFormatHelper;
    @Inject
    CompetitionDao mCompetitionDao;
    @Inject
    CompetitionHelper mCompetitionHelper;
    @Inject
    UserHelper mUserHelper;
    @Inject
    Resources mResources;
    /**
     * Holds what bindRankings returned, which is null when there was nothing to show.
     */
    ListView lv;
    /**
     * True for a finished RACE or for any ONE_UP competition; it picks both the row layout that is
     * inflated and the bind method used in getView.
     */
    boolean useAlternateLayout;
    /**
     * Null until queryCompetition runs on the background thread; every bind method dereferences
     * it, so they must only run after that task has succeeded.
     */
    Competition competition;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the parent activity's context, so this screen has to be
        // hosted inside a parent; bindRankings later casts that parent to
        // CompetitionDetailsActivity.
        View focusButton = LayoutInflater.from(getParent()).inflate(R.layout.competitions_details_leaderboard,
                null);
        setContentView(focusButton);
        (new SafeAsyncTask<Void>() {

            // Runs off the UI thread, so the database lookup does not block the screen.
            public final Void call() {
                return queryCompetition();
            }

            // Runs on the UI thread after call() has returned, so competition is set by the time
            // the list is bound.
            protected final void onSuccess(Void result) throws Exception {
                super.onSuccess(result);
                lv = getListView();
                lv = bindRankings(lv);
            }

            protected final void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            // A failed lookup, a malformed or missing id, or an error thrown while binding ends up
            // here; it is only logged, and the list stays unbound.
            protected final void onException(Exception e) {
                GaultLn.logException(e);
            }
        }).execute();
    }

    public final ListView bindRankings(ListView listView) {
        // For example, a RACE still in progress gives false (default layout with progress bars), a
        // finished RACE gives true, a ONE_UP gives true whether or not it has finished, and
        // WHO_CAN gives false.
        useAlternateLayout = ((mCompetitionHelper.isFinished(competition) && competition.getType() == CompetitionType.RACE) || competition.getType() == CompetitionType.ONE_UP);
        List<Ranking> rankings = competition.getRankings();
        List<Ranking> rankingsWithScores = new ArrayList<Ranking>();
        // Only checked when assertions are enabled; otherwise a null list throws a
        // NullPointerException at the loop below.
        assert rankings != null;
        // Keeps only non-null rankings with a primary metric, so positions and rank numbers count
        // only these rows.
        for (Ranking rank : rankings) {
            if (rank == null || rank.getPrimaryMetric() == null) {
                continue;
            }
            rankingsWithScores.add(rank);
        }
        if (rankingsWithScores.size() > 0) {
            listView.setTextFilterEnabled(false);
            ArrayAdapter<Ranking> adapt = new ArrayAdapter<Ranking>(this, R.layout.competition_leaderboard_list_default, rankingsWithScores) {

                // A view is inflated only when there is none to reuse, and its layout comes from
                // useAlternateLayout, which is set before this adapter is created.
                public View getView(final int position, View convertView, ViewGroup parent) {
                    final Ranking rank = rankingsWithScores.get(position);
                    if (convertView == null) {
                        if (useAlternateLayout) {
                            convertView = getLayoutInflater().inflate(R.layout.competition_leaderboard_list_alternate, null);
                        } else {
                            convertView = getLayoutInflater().inflate(R.layout.competition_leaderboard_list_default, null);
                        }
                    }

                    // A finished competition on the alternate layout gets the date-showing row, a
                    // running ONE_UP gets the plain ranking row, and every default-layout
                    // competition gets the progress row.
                    if (useAlternateLayout && mCompetitionHelper.isFinished(competition)) {
                        bindCompletedRaceRow(convertView, position, rank);
                    } else if (useAlternateLayout) {
                        bindRankingRow(convertView, position, rank);
                    } else if (useAlternateLayout
                            && mCompetitionHelper.isFinished(competition)) {
                        bindCompletedOneUpRow(convertView, position, rank);
                    } else if (!useAlternateLayout) {
                        bindProgressRow(convertView, position, rank);
                    }
                    return convertView;
                }

                // The signed-in user's row has its own view type, so its highlight is never
                // recycled onto another user's row.
                public int getViewTypeCount() {
                    return 2;
                }

                // Type 1 marks the signed-in user's row, matched by comparing the ranking's user
                // id to the user's email; a null user id gives type 0.
                public int getItemViewType(int position) {
                    Ranking r = rankingsWithScores.get(position);
                    return (r.getUserId() != null && r.getUserId().equals(mUserHelper.getEmail())) ? 1 : 0;
                }


            };
            listView.setAdapter(adapt);
            listView.setOnItemClickListener(new OnItemClickListener() {

                // Rows react to taps with nothing.
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                }
            });
        } else {
            // With nothing to rank, the parent activity is notified and null is returned, so the
            // caller keeps no list view.
            Toast.makeText(this.getParent(), this.mResources.getString(R.string.no_leaderboard_available), Toast.LENGTH_LONG).show();
            ((CompetitionDetailsActivity) this.getParent()).onLeaderboardUnavailable();
            listView = null;
        }

        return listView;
    }

    /**
     * Clears the date text when the ranking has no completion date, so a reused view does not keep
     * the date from another user's row.
     */
    public final void bindCompletedRaceRow(View convertView, final int position, final Ranking rank) {
        bindRankingRow(convertView, position, rank);
        if (rank.getDateCompleted() != null) {
            ((TextView) convertView.findViewById(R.id.finish_date)).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.finish_date)).setText(mDateFormatHelper.formatShorterDate(rank.getDateCompleted()));
        } else {
            ((TextView) convertView.findViewById(R.id.finish_date)).setText("");
        }
    }

    /**
     * Like the race version, but the finish date is only written when present.
     */
    public final void bindCompletedOneUpRow(View convertView, final int position, final Ranking rank) {
        bindRankingRow(convertView, position, rank);
        if (rank.getDateCompleted() != null) {
            ((TextView) convertView.findViewById(R.id.finish_date)).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.finish_date)).setText(mDateFormatHelper.formatShorterDate(rank.getDateCompleted()));
        }
    }

    /**
     * Rank is position + 1 among the filtered rankings, so position 0 shows "1" with the "st"
     * suffix. The signed-in user's row gets the highlight colour and the "me" label. Other users
     * show their name, and a null user id shows the anonymous label. Every branch loads the
     * picture from the URL built from the user name, with a fallback image on error.
     */
    public final void bindRankingRow(View convertView, final int position, final Ranking rank) {
        if (rank.getDateCompleted() != null) {

            ((TextView) convertView.findViewById(R.id.finish_date)).setText(mDateFormatHelper.formatShorterDate(rank.getDateCompleted()));
        }
        ((TextView) convertView.findViewById(R.id.competition_user_rank)).setText(Integer.toString(position + 1));
        ((TextView) convertView.findViewById(R.id.competition_user_rank_suffix)).setText(getOrdinalSuffix(position + 1));
        if (rank.getUserId() != null) {
            if (rank.getUserId().equals(mUserHelper.getEmail())) {
                LoaderImageView iv = (LoaderImageView) convertView.findViewById(R.id.image);
                iv.setErrorResource(R.drawable.user_no_img_icon);
                iv.setImageDrawable(mUserHelper.getUserImageUrl(rank.getUserName()));
                ((LinearLayout) convertView.findViewById(R.id.standing_row)).setBackgroundColor(mResources.getColor(R.color.leaderboard_me));
                ((TextView) convertView.findViewById(R.id.competition_leaderboard_username)).setText(mResources.getString(R.string.me));
                ((TextView) convertView.findViewById(R.id.competition_leaderboard_username)).setTextColor(this.mResources.getColor(R.color.competitions_list_text_color));
            } else {
                LoaderImageView iv = (LoaderImageView) convertView.findViewById(R.id.image);
                iv.setErrorResource(R.drawable.user_no_img_icon);
                iv.setImageDrawable(mUserHelper.getUserImageUrl(rank.getUserName()));
                ((TextView) convertView.findViewById(R.id.competition_leaderboard_username)).setText(rank.getUserName());
            }
        } else {
            LoaderImageView iv = (LoaderImageView) convertView.findViewById(R.id.image);
            iv.setErrorResource(R.drawable.user_no_img_icon);
            iv.setImageDrawable(mUserHelper.getUserImageUrl(rank.getUserName()));
            ((TextView) convertView.findViewById(R.id.competition_leaderboard_username)).setText(mResources.getString(R.string.anonymous));
        }
        // Rows coming from bindRankings always pass this test, since the filter there drops
        // rankings without a primary metric.
        if (rank.getPrimaryMetric() != null) {
            ((TextView) convertView.findViewById(R.id.primary_metric_title)).setText(mMetricTypeHelper.getDisplayName(rank.getPrimaryMetric().getMetricType()));
            ((TextView) convertView.findViewById(R.id.primary_metric_value)).setText(mMetricTypeHelper.formatValue(rank.getPrimaryMetric().getMetricValue().floatValue(), rank.getPrimaryMetric().getMetricType(), true));
        }
        // The secondary metric is optional; its title and value are written only when it exists.
        if (rank.getSecondaryMetric() != null) {
            ((TextView) convertView.findViewById(R.id.secondary_metric_title)).setText(mMetricTypeHelper.getDisplayName(rank.getSecondaryMetric().getMetricType()));
            ((TextView) convertView.findViewById(R.id.secondary_metric_value)).setText(
                    mMetricTypeHelper.formatValue(rank.getSecondaryMetric().getMetricValue().floatValue(), rank.getSecondaryMetric().getMetricType(), true));
        }
    }

    /**
     * WHO_CAN competitions hide the rank number and suffix, and other types show them as in
     * bindRankingRow. The progress bar works in whole units. For example, a goal of 10.2 gives a
     * maximum of 11, and a metric value of 7.6 is rounded to a progress of 8.
     */
    public final void bindProgressRow(View convertView, final int position, final Ranking rank) {
        if (competition.getType() == CompetitionType.WHO_CAN) {
            ((TextView) convertView.findViewById(R.id.competition_user_rank)).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.competition_user_rank_suffix)).setVisibility(View.GONE);
        } else {
            ((TextView) convertView.findViewById(R.id.competition_user_rank)).setText(Integer.toString(position + 1));
            ((TextView) convertView.findViewById(R.id.competition_user_rank_suffix)).setText(getOrdinalSuffix(position + 1));
        }

        if (rank.getUserId() != null) {
            if (rank.getUserId().equals(mUserHelper.getEmail())) {
                LoaderImageView iv = (LoaderImageView) convertView.findViewById(R.id.image);
                iv.setErrorResource(R.drawable.user_no_img_icon);
                iv.setImageDrawable(mUserHelper.getUserImageUrl(rank.getUserName()));
                ((LinearLayout) convertView.findViewById(R.id.standing_row)).setBackgroundColor(mResources.getColor(R.color.leaderboard_me));
                ((TextView) convertView.findViewById(R.id.competition_leaderboard_username)).setText(mResources.getString(R.string.me));
                ((TextView) convertView.findViewById(R.id.competition_leaderboard_username)).setTextColor(this.mResources.getColor(R.color.competitions_list_text_color));
            } else {
                LoaderImageView iv = (LoaderImageView) convertView.findViewById(R.id.image);
                iv.setErrorResource(R.drawable.user_no_img_icon);
                iv.setImageDrawable(mUserHelper.getUserImageUrl(rank.getUserName()));
                ((TextView) convertView.findViewById(R.id.competition_leaderboard_username)).setText(rank.getUserName());
            }
        } else {
            LoaderImageView iv = (LoaderImageView) convertView.findViewById(R.id.image);
            iv.setErrorResource(R.drawable.user_no_img_icon);
            iv.setImageDrawable(mUserHelper.getUserImageUrl(rank.getUserName()));
            ((TextView) convertView.findViewById(R.id.competition_leaderboard_username)).setText(mResources.getString(R.string.anonymous));
        }

        if (rank.getPrimaryMetric() != null) {
            final ProgressBar pb = ((ProgressBar) convertView.findViewById(R.id.competition_mine_progress_bar));
            pb.setMax((int) Math.ceil(mCompetitionHelper.getPrimaryGoalAmount(competition)));

            ((TextView) convertView.findViewById(R.id.competition_progress_amount)).setText(mCompetitionHelper.getRankingProgressText(competition, rank));
            ((TextView) convertView.findViewById(R.id.competition_progress_units)).setText(mCompetitionHelper.getPrimaryGoalUnits(competition));
            ((ProgressBar) convertView.findViewById(R.id.competition_mine_progress_bar)).setProgress(Math.round(rank.getPrimaryMetric().getMetricValue().floatValue()));
        }
    }

    /**
     * Worked cases: 1 gives "st", 22 has last digit 2 and gives "nd", 113 leaves 13 after % 100
     * and gives "th", and 104 falls to the default "th". A value of 0 also gives "th".
     */
    private String getOrdinalSuffix(int value) {
        String suffix = "";
        // 11th, 12th and 13th (also 111th, 112th, ...) take "th" despite their last digit
        int lastTwoDigits = value % 100;
        if (lastTwoDigits == 11 || lastTwoDigits == 12 || lastTwoDigits == 13) {
            suffix = getString(R.string.LeaderboardActivity_th);
        } else {
            switch (value % 10) {
                case 1:
                    suffix = getString(R.string.LeaderboardActivity_st);
                    break;
                case 2:
                    suffix = getString(R.string.LeaderboardActivity_nd);
                    break;
                case 3:
                    suffix = getString(R.string.LeaderboardActivity_rd);
                    break;
                default:
                    suffix = getString(R.string.LeaderboardActivity_th);
                    break;
            }
        }
        return suffix;
    }

    /**
     * Returns a null Void so it can be the result of the SafeAsyncTask<Void> call. The
     * SQLException is wrapped unchecked, and like a malformed id from UUID.fromString it reaches
     * onException.
     */
    private Void queryCompetition() {
        try {
            String cId = getIntent().getStringExtra("competitionId");
            competition = mCompetitionDao.queryForId(UUID.fromString(cId));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return null;
    }
}
