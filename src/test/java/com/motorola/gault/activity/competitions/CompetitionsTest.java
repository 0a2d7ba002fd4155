package com.motorola.gault.activity.competitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.motorola.gault.activity.SignedInAccount;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.dao.JournalDao;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.helper.CompetitionHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Chatter;
import com.motorola.gault.model.Competition;
import com.motorola.gault.model.CompetitionActivityGoal;
import com.motorola.gault.model.CompetitionStatus;
import com.motorola.gault.model.CompetitionType;
import com.motorola.gault.model.Gender;
import com.motorola.gault.model.JournalEntry;
import com.motorola.gault.model.Metric;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.Ranking;
import com.motorola.gault.model.User;
import com.motorola.gault.model.UserStatus;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest {
    static final String ME = SignedInAccount.EMAIL;

    SignedInAccount account;
    Screens screens = new Screens();
    Competition race = competition("Spring run", CompetitionStatus.ACCEPTED, 2000);
    Competition invitation = competition("Lunch walk", CompetitionStatus.INVITED, 1000);

    static Competition competition(String name, CompetitionStatus myStatus, long modified) {
        Competition c = new Competition();
        c.setId(UUID.randomUUID());
        c.setName(name);
        c.setActivityId("1");
        c.setType(CompetitionType.FIRST_TO);
        c.setLastModified(new Date(modified));
        c.setChallengerUserName("Ann");
        CompetitionActivityGoal goal = new CompetitionActivityGoal();
        goal.setIsPrimary(true);
        goal.setMetricType(MetricType.DISTANCE);
        goal.setActivityGoalValue(10000f);
        c.setGoals(Arrays.asList(goal));
        c.setProgress(4000f);
        Map<String, UserStatus> statuses = new HashMap<String, UserStatus>();
        statuses.put(ME, new UserStatus("walker", myStatus));
        statuses.put("ann@example.com", new UserStatus("Ann", CompetitionStatus.ACCEPTED));
        c.setUserStatuses(statuses);
        c.setRankings(new ArrayList<Ranking>());
        c.setChatter(new ArrayList<Chatter>(Arrays.asList(chatter("ann@example.com", "Ann", "Catch me if you can"))));
        return c;
    }

    static Chatter chatter(String userId, String userName, String message) {
        Chatter chatter = new Chatter();
        chatter.setUserId(userId);
        chatter.setUserName(userName);
        chatter.setMessage(message);
        chatter.setTimeStamp(new Date());
        return chatter;
    }

    static Ranking ranking(String userId, String userName, float meters) {
        Ranking ranking = new Ranking();
        ranking.setUserId(userId);
        ranking.setUserName(userName);
        ranking.setPrimaryMetric(new Metric(MetricType.DISTANCE, meters));
        return ranking;
    }

    @Before
    public void signIn() throws Exception {
        race.setRankings(Arrays.asList(ranking("ann@example.com", "Ann", 6000f), ranking(ME, "walker", 4000f), new Ranking()));
        invitation.getUserStatuses().put("bo@example.com", new UserStatus("Bo", CompetitionStatus.ACCEPTED));
        account = new SignedInAccount(race, invitation);
        User user = account.injector.getInstance(UserHelper.class).getUser();
        user.setGender(Gender.FEMALE);
        account.injector.getInstance(UserDao.class).update(user);
    }

    @After
    public void stop() {
        account.stop();
    }

    Intent details(Competition competition, boolean isInvitation) {
        return new Intent(RuntimeEnvironment.getApplication(), CompetitionDetailsActivity.class)
                .putExtra("competitionId", competition.getId().toString()).putExtra("isInvitation", isInvitation);
    }

    void selectTab(int position) throws Exception {
        ((Spinner) screens.view("competitions_spinner")).setSelection(position);
        screens.settle();
    }

    Competition stored(Competition competition) throws Exception {
        return account.injector.getInstance(CompetitionDao.class).queryForId(competition.getId());
    }

    @Test
    public void listOpensOnInvitationsAndShowsTheUsersCompetitions() throws Exception {
        screens.start(new Intent(RuntimeEnvironment.getApplication(), CompetitionsTabActivity.class).putExtra("tabDestination", 1));
        ListView list = (ListView) screens.view("list");
        assertEquals(1, list.getCount());
        assertTrue(screens.texts(), screens.texts().contains("competition_name: Lunch walk"));
        assertTrue(screens.texts(), screens.texts().contains("competition_num_joined: 2 of 3 people joined"));

        screens.step("competitions_mine_tab");
        assertEquals(1, list.getCount());
        assertTrue(screens.texts(), screens.texts().contains("competition_full_name: Spring run"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        screens.settle();
        assertEquals(CompetitionDetailsActivity.class, screens.top().getClass());
        assertTrue(screens.texts(), screens.texts().contains("competition_header_name: Spring run"));
    }

    @Test
    public void detailsShowSummaryStandingsInRankOrderAndChatter() throws Exception {
        screens.start(details(race, false));
        String summary = screens.texts();
        assertTrue(summary, summary.contains("competitions_titlebar_button: Summary"));
        assertTrue(summary, summary.contains("competition_status: Accepted"));

        selectTab(1);
        String standings = screens.texts();
        assertTrue(standings, standings.contains("competition_user_rank: 1\ncompetition_user_rank_suffix: st\ncompetition_leaderboard_username: Ann"));
        assertTrue(standings, standings.contains("competition_user_rank: 2\ncompetition_user_rank_suffix: nd\ncompetition_leaderboard_username: Me"));

        selectTab(2);
        assertTrue(screens.texts(), screens.texts().contains("competition_chatter_user: Ann\ncompetition_chatter_message: Catch me if you can"));
        screens.step("competitions_add_chatter=On my way");
        screens.step("competitions_add_chatter_button");
        assertEquals("On my way", stored(race).getChatter().get(0).getMessage());
        assertTrue(screens.texts(), screens.texts().contains("competition_chatter_message: On my way"));
    }

    @Test
    public void standingsWithoutScoresGoBackToTheSummary() throws Exception {
        screens.start(details(invitation, false));
        selectTab(1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_leaderboard_available), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Spinner) screens.view("competitions_spinner")).getSelectedItemPosition());
        assertTrue(screens.texts(), screens.texts().contains("competitions_titlebar_button: Summary"));
    }

    @Test
    public void joiningAnInvitationStoresAndJournalsTheStatus() throws Exception {
        screens.start(details(invitation, true));
        assertTrue(screens.texts(), screens.texts().contains("competition_invitation_from: Invitation from Ann"));
        screens.step("join_button");
        assertEquals(CompetitionStatus.ACCEPTED, CompetitionHelper.getUserStatus(stored(invitation), ME));
        List<JournalEntry> journal = account.injector.getInstance(JournalDao.class).queryForAll();
        JournalEntry last = journal.get(journal.size() - 1);
        assertEquals(JournalEntry.Operation.UPDATE, last.getOperation());
        assertEquals(invitation.getId().toString(), last.getPrimaryKey());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.MySummaryActivity_invitation_accepted), ShadowToast.getTextOfLatestToast());
        assertEquals(null, screens.top());
    }
}
