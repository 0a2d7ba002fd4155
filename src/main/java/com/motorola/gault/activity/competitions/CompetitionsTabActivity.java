package com.motorola.gault.activity.competitions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboListActivity;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.helper.CompetitionHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Competition;
import com.motorola.gault.model.CompetitionStatus;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

/**
 * The user's competitions (page 0) and invitations (page 1, also opened by the int extra
 * "tabDestination" = 1), newest first; a row opens CompetitionDetailsActivity.
 */
public class CompetitionsTabActivity extends GaultRoboListActivity implements View.OnClickListener {

    @Inject
    CompetitionDao competitionDao;

    @Inject
    CompetitionHelper competitionHelper;

    @Inject
    UserHelper userHelper;

    @InjectView(R.id.competitions_mine_tab)
    TextView mineTab;

    @InjectView(R.id.competitions_invitations_tab)
    TextView invitationsTab;

    @InjectView(android.R.id.empty)
    TextView emptyText;

    int page;

    List<Competition> mine = new ArrayList<Competition>();

    List<Competition> invitations = new ArrayList<Competition>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competitions_tab_activity);
        page = getIntent().getIntExtra("tabDestination", 0);
        mineTab.setOnClickListener(this);
        invitationsTab.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, as a details screen may have joined, declined or left one.
        new SafeAsyncTask<Void>() {
            final List<Competition> loadedMine = new ArrayList<Competition>();
            final List<Competition> loadedInvitations = new ArrayList<Competition>();

            @Override
            public Void call() throws Exception {
                for (Competition competition : competitionDao.queryBuilder().orderBy("last_modified", false).query()) {
                    CompetitionStatus status = CompetitionHelper.getUserStatus(competition, userHelper.getEmail());
                    if (status == CompetitionStatus.INVITED) {
                        loadedInvitations.add(competition);
                    } else if (status != null && status != CompetitionStatus.DECLINED) {
                        loadedMine.add(competition);
                    }
                }
                return null;
            }

            @Override
            protected void onSuccess(Void v) {
                mine = loadedMine;
                invitations = loadedInvitations;
                showPage(page);
            }

            @Override
            protected void onException(Exception e) {
                GaultLn.logException(e);
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        showPage(v.getId() == R.id.competitions_invitations_tab ? 1 : 0);
    }

    final void showPage(final int shown) {
        page = shown;
        mineTab.setSelected(shown == 0);
        invitationsTab.setSelected(shown == 1);
        emptyText.setText(shown == 1 ? R.string.invitations_zero_state : R.string.competitions_zero_state);
        setListAdapter(new ArrayAdapter<Competition>(this, R.layout.competitions_list_row, shown == 1 ? invitations : mine) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row each time: the helper hides parts of a row and never shows them again.
                if (shown == 1) {
                    View row = getLayoutInflater().inflate(R.layout.competitions_invitation_row, parent, false);
                    competitionHelper.bindInvitationView(row, getItem(position));
                    return row;
                }
                return competitionHelper.bindCompetitionView(getLayoutInflater().inflate(R.layout.competitions_list_row, parent, false),
                        getItem(position));
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Competition competition = (Competition) l.getItemAtPosition(position);
        Intent intent = new Intent(this, CompetitionDetailsActivity.class);
        intent.putExtra("competitionId", competition.getId().toString());
        intent.putExtra("isInvitation", page == 1);
        startActivity(intent);
    }
}
