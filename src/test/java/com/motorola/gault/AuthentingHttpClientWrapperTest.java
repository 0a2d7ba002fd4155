package com.motorola.gault;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.motorola.gault.helper.JournalHelperSyncTest;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.webservice.FitnessWebService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.web.client.RestTemplate;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class AuthentingHttpClientWrapperTest {

    FitnessWebService server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The calls of ForgotPasswordActivity (signed out) and SettingsChangePasswordActivity (signed
     * in), with the values as typed.
     */
    @Test
    public void forgotPasswordSignedOutAndChangePasswordSignedInReachTheServer() throws Exception {
        server = new FitnessWebService("runner@example.com", "s3cret", Collections.<JsonNode>emptyList()).start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("web_service_url", server.getUrl()).commit();
        Injector injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
        RestTemplate restTemplate = injector.getInstance(RestTemplate.class);
        String webServiceUrl = injector.getInstance(Key.get(String.class, Names.named("webServiceUrl")));

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("email", "runner@example.com");
        restTemplate.getForEntity(webServiceUrl + "/user/forgotPassword?email={email}", Object.class, parameters);
        assertEquals(Arrays.asList("runner@example.com"), server.getSentMails());

        final UserHelper userHelper = injector.getInstance(UserHelper.class);
        JournalHelperSyncTest.joinNewThreads(new Runnable() {
            @Override
            public void run() {
                userHelper.login("runner@example.com", "s3cret");
            }
        });
        parameters.clear();
        parameters.put("newPassword", "n3w pass+&=1");
        restTemplate.getForEntity(webServiceUrl + "/user/changePassword?newPassword={newPassword}", String.class, parameters);
        assertEquals("n3w pass+&=1", server.getPassword("runner@example.com"));
    }
}
