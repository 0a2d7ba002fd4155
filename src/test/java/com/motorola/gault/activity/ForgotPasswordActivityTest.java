package com.motorola.gault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.motorola.gault.webservice.FitnessWebService;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import java.util.Collections;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void forgotPasswordSendsTheTypedEmail() throws Exception {
        FitnessWebService server = new FitnessWebService("me@example.com", "secret", Collections.<JsonNode>emptyList()).start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("web_service_url", server.getUrl()).commit();
        Screens screens = new Screens();
        screens.start(new Intent(app, ForgotPasswordActivity.class));
        screens.step("retrieve_password");
        assertEquals(app.getString(R.string.ForgotPasswordActivity_email_not_set), ShadowToast.getTextOfLatestToast());

        screens.step("email=me@example.com");
        screens.step("retrieve_password");
        server.stop();
        assertEquals(Collections.singletonList("me@example.com"), server.getSentMails());
        assertEquals(app.getString(R.string.ForgotPasswordActivity_email_sent), ShadowToast.getTextOfLatestToast());
        assertNull(screens.top());
    }
}
