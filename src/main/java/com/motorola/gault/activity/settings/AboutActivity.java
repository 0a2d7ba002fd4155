/*
 * Shows the about screen: the app version and two rows that each open a modal dialog with an OK
 * button. The licence dialog is built and shown on the UI thread from eight concatenated string
 * resources. The legal dialog goes through LegalTask, which fills its builder in doInBackground
 * and shows it in onPostExecute, so that builder must be set before it is read.
 */
package com.motorola.gault.activity.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

import roboguice.inject.InjectView;

public class AboutActivity extends GaultRoboActivity {

    /**
     * Both rows are resolved from the layout set in onCreate, so they are used only after
     * setContentView.
     */
    @InjectView(R.id.open_source_licences_button)
    LinearLayout openSourceLicensesButton;

    @InjectView(R.id.legal_button)
    LinearLayout legalButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_about);
        TextView appVersionView = (TextView)findViewById(R.id.app_version);
        appVersionView.setText(NotificationHelper.getAppVersionName(this));

        openSourceLicensesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The eight texts are joined in order with nothing added between them, so any
                // spacing must already be in the strings.
                StringBuilder buf = new StringBuilder();
                buf.append(getString(R.string.license_1));
                buf.append(getString(R.string.license_2));
                buf.append(getString(R.string.license_3));
                buf.append(getString(R.string.license_4));
                buf.append(getString(R.string.license_5));
                buf.append(getString(R.string.license_6));
                buf.append(getString(R.string.license_7));
                buf.append(getString(R.string.license_8));

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AboutActivity.this);
                // Not cancelable, so the back key does not close it; the empty OK listener works
                // because the positive button dismisses the dialog.
                dialogBuilder.setMessage(buf)
                .setCancelable(false)
                .setTitle(R.string.settings_license_activity_title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}
                });
                dialogBuilder.create().show();
            }
        });

        legalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
               // A new task is made per click because an AsyncTask instance can be executed only
               // once.
               new LegalTask(AboutActivity.this).execute();
            }
        });
    }

    /**
     * Static, so it holds the activity only through the explicit field set by the constructor.
     */
    static class LegalTask extends AsyncTask {

        final AboutActivity activity;

        LegalTask(AboutActivity activity) {
            this.activity = activity;
        }

        /**
         * Null until doInBackground assigns it; onPostExecute relies on that having happened
         * first.
         */
        private AlertDialog.Builder dialogBuilder;

        @Override
        protected Object doInBackground(Object... params) {
            dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setMessage(activity.getString(R.string.eula_terms_of_use))
            .setTitle(R.string.legal)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {}
            });

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground returns, so the dialog is shown there.
            dialogBuilder.show();
            activity.setProgressBarIndeterminate(false);
        }
    }
}
