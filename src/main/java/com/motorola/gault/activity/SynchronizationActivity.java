package com.motorola.gault.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.NoNetworkConnectionException;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;
import com.motorola.notification.ui.DeviceSetupPreview;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CancellationException;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

/**
 * Activity used when user is waiting for the {@link JournalHelper} to synchronize.
 */
public class SynchronizationActivity extends GaultRoboActivity {

    /**
     * List of exceptions that should be treated as server-side problems.
     */
    static final Collection<Class> networkExceptions = Arrays.asList(SocketException.class, HttpServerErrorException.class, UnknownHostException.class,
            NoNetworkConnectionException.class, InterruptedIOException.class);

    @Inject
    JournalHelper journalHelper;

    @Inject
    UserHelper userHelper;

    /**
     * View encapsulating the content normally rendered when synchronization is in progress.
     */
    @InjectView(R.id.synchronization_in_progress)
    ViewGroup progressView;

    /**
     * View shown when synchronization has failed.
     */
    @InjectView(R.id.synchronization_failed)
    ViewGroup failedView;

    /**
     * Container for text telling what happened.
     */
    @InjectView(R.id.synchronization_failed_text)
    ViewGroup failedTextContainer;

    /**
     * Button for trying synchronization again.
     */
    @InjectView(R.id.try_again)
    Button tryAgainButton;

    /**
     * Button for logging out.
     */
    @InjectView(R.id.logout)
    Button logoutButton;

    /**
     * Button to proceed without waiting for the sync to complete
     */
    @InjectView(R.id.proceed_anyways)
    Button proceedButton;

    /**
     * The divider of logout and try again buttons to be hidden
     * when proceed_anyways is not visible
     */
    @InjectView(R.id.divider)
    LinearLayout dividerLayout;

    /**
     * Buttons shown when synchronization has failed: try again or logout?
     */
    @InjectView(R.id.footer_buttons)
    LinearLayout footerButtons;

    /**
     * TextView containing the message describing the failure that happened.
     */
    @InjectView(R.id.synchronization_failed_text_view)
    TextView failedMessageView;

    /**
     * Task waiting for the synchronization to finish.
     */
    SafeAsyncTask<Void> syncTask;
    /**
     * Set true in a() and false in b(); onBackPressed reads it to choose between cancelling the
     * sync and leaving the screen.
     */
    boolean syncInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synchronization);

        // The same task instance is started here and again by the try-again button, so its
        // callbacks reset the views each time it runs.
        syncTask = new SafeAsyncTask<Void>() {

            @Override
            public Void call() {
                // Wait for sync queue to be finished
                journalHelper.waitForSync();
                return null;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                // Hides the failure panel and text so a retry starts from the progress view.
                failedView.setVisibility(View.GONE);
                failedTextContainer.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                syncInProgress = true;
            }

            @Override
            protected void onSuccess(Void v) throws Exception {
                super.onSuccess(v);
                // Tell user that synchronization was successful
                Toast.makeText(SynchronizationActivity.this,
                        getString(R.string.SynchronizationActivity_synchronization_successful), Toast.LENGTH_LONG).show();
                // Proceed
                goToNextScreen();
                finish();
            }

            @Override
            protected void onFinally() {
                super.onFinally();
                syncInProgress = false;
            }

            @Override
            protected void onException(Exception e) {
                // When e is a c whose a() equals j.UNAUTHORIZED, the user goes to login and the
                // method returns before the failure panel is shown.
                if (e instanceof HttpClientErrorException && ((HttpClientErrorException) e).getStatusCode() == HttpStatus.UNAUTHORIZED) {
                    // User session expired, let's take him to login screen
                    Toast.makeText(SynchronizationActivity.this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();
                    goToLogin();
                    finish();
                    return;
                } else if ((e instanceof CancellationException) || (e instanceof InterruptedException)) {
                    // We got cancelled
                    failedMessageView.setText(R.string.SynchronizationActivity_synchronization_cancelled);
                } else {
                    // Something else happened, allow user to retry synchronization
                    GaultLn.logException(e);

                    // Let's find out if this was a client or server problem by looking at the exceptions thrown
                    boolean serverError = false;
                    // Walks the whole cause chain, so a network exception wrapped in another one
                    // still counts as a server error. For example, a RuntimeException wrapping a
                    // SocketException gives the server message. The loop stops at the first match
                    // or when getCause() returns null.
                    Throwable cause = e;
                    while (cause != null && !serverError) {
                        for (Class c : networkExceptions) {
                            if (c.isInstance(cause)) {
                                // This was likely a server issue
                                serverError = true;
                                break;
                            }
                        }
                        cause = cause.getCause();
                    }

                    if (serverError) {
                        // The placeholder is filled from the outer exception's message even when
                        // the match was found deeper in the chain; that message may be null.
                        failedMessageView.setText(getString(R.string.sync_failed_server, e.getMessage()));
                    } else {
                        // Likely a client-side error
                        failedMessageView.setText(getString(R.string.sync_failed_client, e.getMessage()));
                    }
                }
                // Reached for cancellation and for other failures, never for the UNAUTHORIZED
                // case, which has already returned.
                failedView.setVisibility(View.VISIBLE);
                failedTextContainer.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                // Slides the failure panel up from one full own height below (Y from 1.0 to 0.0);
                // setFillAfter keeps it at the end position.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(450);
                animation.setFillAfter(true);
                failedView.startAnimation(animation);
            }
        };

        // Register button listeners
        tryAgainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reverse of the failure slide: moves the panel from 0 down to one own height
                // over 450 ms and holds it there while the retry runs.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(450);
                animation.setFillAfter(true);
                failedView.startAnimation(animation);
                syncTask.execute();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Go to logout activity
                Intent intent = new Intent().setClass(SynchronizationActivity.this, LogoutActivity.class);
                startActivity(intent);
                finish();
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToNextScreen();
                finish();
            }
        });

        if (userHelper.isLoggedIn()) {
            // Check if anything has been synchronized succesfully before.
            // If so, we can proceed without synchronizing completely.
            if (journalHelper.getLastSynchronized() != null) {
                // A weight sum of 3 makes room for a third button. The proceed button and its
                // divider appear only when an earlier sync has succeeded.
                footerButtons.setWeightSum(3f);
                proceedButton.setVisibility(View.VISIBLE);
                dividerLayout.setVisibility(View.VISIBLE);
            }

            syncTask.execute();
        } else {
            // User is not logged in, let's take him to Login screen
            goToLogin();
            finish();
        }
    }

    /**
     * Called when we know for sure that we can leave this page. The next screen to go to
     * depends on whether or not this is the first login ever.
     */
    public final void goToNextScreen() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        // proceeding past the sync skips the welcome page
        editor.putBoolean("welcome_skipped", true);
        // commit() writes synchronously, so "welcome_skipped" is stored before the next activity
        // starts.
        editor.commit();

        // Either flag counts as setup done. Both default to false, so with neither set the user
        // goes to DeviceSetupPreview.
        if (preferences.getBoolean("initial_setup_complete", false)
                || preferences.getBoolean("initial_setup_skipped", false)) {
            // We've already performed initial setup, so next screen is dashboard.
            // Clear the activity stack so that none of the activities is still
            // alive (e.g. in case we've first been on the welcome screen).
            final Intent intent = new Intent()
                .setClass(SynchronizationActivity.this, Dashboard.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SynchronizationActivity.this.startActivity(intent);
        } else {
            // Initial setup has not been performed yet, so it's not set as
            // completed in shared preferences. Go to a device setup preview.
            final Intent intent = new Intent().setClass(this, DeviceSetupPreview.class);
            startActivity(intent);
        }
    }

    /**
     * Called when we want the user to go to the login screen.
     */
    public final void goToLogin() {
        Intent intent = new Intent().setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Cancel synchronization if one is running, otherwise go back.
        if (syncInProgress) {
            // Back during a sync only cancels it and keeps this screen open; Back after the task
            // has ended leaves normally.
            journalHelper.cancelSync();
        } else {
            super.onBackPressed();
        }
    }
}
