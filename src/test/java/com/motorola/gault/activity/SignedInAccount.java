package com.motorola.gault.activity;

import android.preference.PreferenceManager;

import com.google.inject.Injector;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.JournalHelperSyncTest;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Activity;
import com.motorola.gault.model.JournaledModel;
import com.motorola.gault.model.Units;
import com.motorola.gault.model.User;
import com.motorola.gault.model.WireInsertJournalEntry;
import com.motorola.gault.webservice.FitnessWebService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/**
 * The web-service stand-in holding an account (its user row in metric units, the run activity and
 * the given rows), the app pointed at it, signed in and synchronized once.
 */
public final class SignedInAccount {
    public static final String EMAIL = "walker@example.com";

    public final FitnessWebService server;
    public final Injector injector;

    public SignedInAccount(JournaledModel... rows) throws Exception {
        server = serve(EMAIL, "s3cret", rows);
        injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
        final UserHelper userHelper = injector.getInstance(UserHelper.class);
        JournalHelperSyncTest.joinNewThreads(new Runnable() {
            @Override
            public void run() {
                userHelper.login(EMAIL, "s3cret");
            }
        });
        injector.getInstance(JournalHelper.class).waitForSync();
    }

    /**
     * Starts the stand-in with the account's journal (its user row in metric units, the run
     * activity and the given rows), and points the app at it; the injector reads the address once,
     * when it is made.
     */
    public static FitnessWebService serve(String email, String password, JournaledModel... rows) throws Exception {
        User user = new User();
        user.setId(email);
        user.setUnits(Units.METRIC);
        Activity run = new Activity();
        run.setId("1");
        List<JournaledModel> all = new ArrayList<JournaledModel>(Arrays.asList(user, run));
        all.addAll(Arrays.asList(rows));
        List<JsonNode> journal = new ArrayList<JsonNode>();
        for (JournaledModel row : all) {
            WireInsertJournalEntry insert = new WireInsertJournalEntry();
            insert.setPerformedAt(new Date());
            insert.setData(row);
            journal.add(new ObjectMapper().valueToTree(insert));
        }
        FitnessWebService server = new FitnessWebService(email, password, journal).start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("web_service_url", server.getUrl()).commit();
        return server;
    }

    public void stop() {
        injector.getInstance(JournalHelper.class).cancelSync();
        server.stop();
    }
}
