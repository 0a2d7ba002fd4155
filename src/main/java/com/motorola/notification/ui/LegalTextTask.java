package com.motorola.notification.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.motorola.notification.R;

/**
 * Loads the licence text off the main thread and shows it in a dialog over {@link LegalDialog};
 * OK or Back closes the dialog and the screen.
 */
final class LegalTextTask extends AsyncTask<Void, Void, CharSequence> {

    final LegalDialog screen;

    LegalTextTask(LegalDialog screen) {
        this.screen = screen;
    }

    @Override
    protected CharSequence doInBackground(Void... params) {
        return screen.getText(R.string.eula_terms_of_use);
    }

    @Override
    protected void onPostExecute(CharSequence text) {
        new AlertDialog.Builder(screen)
            .setTitle(R.string.legal)
            .setMessage(text)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    screen.finish();
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    screen.finish();
                }
            })
            .show();
    }
}
