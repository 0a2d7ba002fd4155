package com.motorola.gault.activity.competitions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.helper.CompetitionHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Competition;
import com.motorola.gault.model.CompetitionStatus;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.UUID;

import roboguice.util.SafeAsyncTask;

/**
 * Summary tab of CompetitionDetailsActivity for the competition of the "competitionId" extra. An
 * invitation shows who sent it and can be joined or declined; the answer is stored as the user's
 * status (and so journaled) and closes the details screen.
 */
public class MySummaryActivity extends GaultRoboActivity implements View.OnClickListener {

    @Inject
    CompetitionDao competitionDao;

    @Inject
    CompetitionHelper competitionHelper;

    @Inject
    UserHelper userHelper;

    Competition competition;

    View summary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated from the parent's context like the sibling tabs.
        summary = LayoutInflater.from(getParent()).inflate(R.layout.competitions_details_summary, null);
        setContentView(summary);
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws SQLException {
                competition = competitionDao.queryForId(UUID.fromString(getIntent().getStringExtra("competitionId")));
                return null;
            }

            @Override
            protected void onSuccess(Void v) {
                bindSummary();
            }

            @Override
            protected void onException(Exception e) {
                GaultLn.logException(e);
            }
        }.execute();
    }

    final void bindSummary() {
        boolean invited = CompetitionHelper.getUserStatus(competition, userHelper.getEmail()) == CompetitionStatus.INVITED;
        if (invited) {
            competitionHelper.bindInvitationView(summary, competition);
            ((TextView) summary.findViewById(R.id.competition_invitation_from)).setText(competitionHelper.getInvitationText(competition));
            summary.findViewById(R.id.join_button).setOnClickListener(this);
            summary.findViewById(R.id.decline_button).setOnClickListener(this);
        } else {
            competitionHelper.bindCompetitionView(summary, competition);
            ((TextView) summary.findViewById(R.id.competition_rank_out_of)).setText(competitionHelper.getRankOutOfText(competition));
        }
        summary.findViewById(R.id.competition_invitation_layout).setVisibility(invited ? View.VISIBLE : View.GONE);
        summary.findViewById(R.id.competition_progress_layout).setVisibility(invited ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        final boolean join = v.getId() == R.id.join_button;
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() {
                return competitionHelper.setUserStatus(competition, join ? CompetitionStatus.ACCEPTED : CompetitionStatus.DECLINED);
            }

            @Override
            protected void onSuccess(Boolean changed) {
                if (changed) {
                    Toast.makeText(getParent(), join ? R.string.MySummaryActivity_invitation_accepted
                            : R.string.MySummaryActivity_invitation_declined, Toast.LENGTH_SHORT).show();
                    getParent().finish();
                }
            }

            @Override
            protected void onException(Exception e) {
                GaultLn.logException(e);
            }
        }.execute();
    }
}
