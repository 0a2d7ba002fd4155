/*
 * Hosts a competition's tabs as embedded activities, switched with a spinner in the title bar.
 * onCreate loads the competition in a background task. Its success step picks the spinner entries
 * and tab classes by the intent's isInvitation flag and installs a listener that starts the chosen
 * tab through the local activity manager and swaps in its window view. It then refreshes the
 * options menu. The chosen tab index survives configuration changes through
 * onRetainNonConfigurationInstance and is reapplied in onFinally. The menu lets accepted
 * participants delete the competition.
 */
package com.motorola.gault.activity.competitions;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivityGroup;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.helper.CompetitionHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Competition;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class CompetitionDetailsActivity extends GaultRoboActivityGroup {

    /**
     * A selected spinner position indexes this array directly, so its order and length must match
     * the entries of competitions_details_spinner_array.
     */
    static final Class<? extends Activity>[] tabClasses = new Class[] { MySummaryActivity.class, LeaderboardActivity.class,
            ChatterActivity.class };

    /**
     * Used instead of tabClasses for invitations, indexed by positions from
     * competitions_details_invitation_spinner_array.
     */
    static final Class<? extends Activity>[] invitationTabClasses = new Class[] { MySummaryActivity.class,
            ChatterActivity.class };

    /**
     * Static map, filled again in each onCreate (puts of the same keys overwrite), giving the
     * title string id for each tab class.
     */
    static Map<Class<? extends Activity>, Integer> tabTitles = new HashMap<Class<? extends Activity>, Integer>();

    @Inject
    CompetitionDao competitionDao;

    @Inject
    Resources resources;

    @Inject
    UserHelper userHelper;

    @Inject
    CompetitionHelper competitionHelper;

    @InjectView(R.id.competitions_titlebar_button)
    TextView titleButton;

    // Index of the tab selected before the current one
    int previousTab = 0;

    /**
     * Index of the selected tab; onItemSelected moves its old value into previousTab before
     * storing the new one.
     */
    int currentTab = 0;

    Spinner spinner;

    Boolean isInvitation;

    Competition competition;

    View currentView;

    Bundle savedState;

    // Index of the tab that should be selected when the activity is recreated
    int lastTabIndex;

    String competitionId;

    /**
     * Selecting previousTab fires onItemSelected again, which swaps the indices. Leaving tab 0 for
     * tab 1 gives previous 0 and current 1; calling this then gives current 0 and previous 1.
     */
    public final void selectTab() {
        this.spinner.setSelection(this.previousTab);
    }

    /**
     * Called by LeaderboardActivity when no ranking has a score: goes back to the tab shown before.
     */
    public final void onLeaderboardUnavailable() {
        selectTab();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competition_details);

        spinner = (Spinner) findViewById(R.id.competitions_spinner);
        // Non-null only when the activity is recreated after a configuration change; it is the
        // Bundle built in onRetainNonConfigurationInstance.
        savedState = (Bundle) getLastNonConfigurationInstance();

        tabTitles.put(MySummaryActivity.class, R.string.summary);
        tabTitles.put(ChatterActivity.class, R.string.chatter);
        tabTitles.put(LeaderboardActivity.class, R.string.standings);

        new SafeAsyncTask<Void>() {

            @Override
            public Void call() {
                return loadCompetition();
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                // The id is read here, on the UI thread, before call() runs, since loadCompetition
                // needs it.
                competitionId = getIntent().getStringExtra("competitionId");
                // get the extra param isInvitation from intent
                isInvitation = getIntent().getBooleanExtra("isInvitation", false);
            }

            @Override
            protected void onSuccess(final Void v) throws Exception {
                super.onSuccess(v);
                int spinnerArray = R.array.competitions_details_spinner_array;
                // Invitations get their own spinner array, matching the two-class
                // invitationTabClasses.
                if (isInvitation) {
                    spinnerArray = R.array.competitions_details_invitation_spinner_array;
                }
                LinearLayout titleBar = (LinearLayout) CompetitionDetailsActivity.this.findViewById(R.id.titlebar_layout);
                titleBar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the title bar opens the spinner's drop-down.
                        spinner.performClick();
                    }
                });

                // Set up the spinner adapter
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(CompetitionDetailsActivity.this,
                        spinnerArray, android.R.layout.simple_spinner_item);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(adapter);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id) {
                        previousTab = currentTab;
                        currentTab = position;

                        Intent intent;
                        if (isInvitation) {
                            intent = new Intent(getBaseContext(), invitationTabClasses[position]);
                            titleButton.setText(resources.getString(CompetitionDetailsActivity.tabTitles
                                    .get(invitationTabClasses[position])));
                        } else {
                            intent = new Intent(getBaseContext(), tabClasses[position]);
                            titleButton.setText(resources.getString(CompetitionDetailsActivity.tabTitles.get(tabClasses[position])));
                            // Only non-invitation selections are remembered for restoring after a
                            // configuration change.
                            lastTabIndex = position;
                        }
                        intent.putExtra("competitionId", competitionId);
                        // Every tab is started under the same id "Activity", so the local activity
                        // manager keeps one embedded activity record, which each selection
                        // replaces.
                        final Window window = getLocalActivityManager().startActivity("Activity",
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        final View newView = window.getDecorView();

                        // Replace the view of this ActivityGroup
                        if (currentView != null) {
                            // The previous tab's view is detached first, so only one tab view sits
                            // in the content at a time.
                            ViewGroup parentLayout = (ViewGroup) currentView.getParent();
                            parentLayout.removeView(currentView);
                        }
                        CompetitionDetailsActivity.this.addContentView(newView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        currentView = newView;
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> parent) {
                    }
                });

                TextView competitionName = (TextView) CompetitionDetailsActivity.this.findViewById(R.id.competition_header_name);
                // Without a name, the header keeps the text from the layout.
                if (competition.getName() != null) {
                    competitionName.setText(competition.getName());
                }
                // The menu depends on the competition, which is only known now.
                invalidateOptionsMenu();
            }

            @Override
            protected void onException(final Exception e) {
                GaultLn.logException(e);
            }

            @Override
            protected void onFinally() {
                if (savedState != null) {
                    // onFinally runs after success or failure. The saved index is applied with
                    // animation, and setSelection fires onItemSelected to start that tab.
                    spinner.setSelection(savedState.getInt("Selected Class", 0), true);
                }
            }

            private Void loadCompetition() {
                try {
                    // A malformed id makes UUID.fromString throw; like the wrapped SQLException,
                    // it ends in onException, which only logs it.
                    competition = competitionDao.queryForId(UUID.fromString((competitionId)));
                } catch (SQLException e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu with "leave competition" is offered only for competitions the current user has
        // accepted, once the competition is loaded.
        if (competition != null && CompetitionHelper.isAccepted(competition, userHelper.getEmail())) {
            final MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.competitions_details_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
        case R.id.leave_competition:
            new SafeAsyncTask<Void>() {
                @Override
                public Void call() {
                    return deleteCompetition();
                }

                @Override
                protected void onPreExecute() throws Exception {
                    super.onPreExecute();
                }

                @Override
                protected void onSuccess(final Void v) throws Exception {
                    super.onSuccess(v);
                    final Toast toast = Toast.makeText(CompetitionDetailsActivity.this,
                            resources.getString(R.string.competition_removed), Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                }

                @Override
                protected void onException(final Exception e) {
                    GaultLn.logException(e);
                }

                private Void deleteCompetition() {
                    try {
                        // On success a toast is shown and the activity finishes; a failure is only
                        // logged and the screen stays open.
                        competitionDao.delete(competition);
                    } catch (SQLException e) {
                        throw new RuntimeException(e);
                    }
                    return null;
                }
            }.execute();
            // The item is reported as handled right away, while the delete still runs in the
            // background.
            returnValue = true;
            break;
        default:
            returnValue = super.onOptionsItemSelected(item);
            break;
        }

        return returnValue;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Read back through getLastNonConfigurationInstance in onCreate and applied once the
        // competition has loaded.
        final Bundle savedState = new Bundle();
        // The key "Selected Class" must match the one read in onFinally() when the activity is recreated.
        savedState.putInt("Selected Class", lastTabIndex);
        return savedState;
    }

}
