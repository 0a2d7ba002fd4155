/*
 * Shows the legal text by running a LegalTextTask when the activity is created.
 */
package com.motorola.notification.ui;

import android.app.Activity;
import android.os.Bundle;

public class LegalDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new LegalTextTask(this).execute();
		
	}

}
