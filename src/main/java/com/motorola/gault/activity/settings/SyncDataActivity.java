/*
 * Lets the user pick how many days of older data to synchronize and hands that choice to
 * SynchronizationActivity. On ICS and later the choice is confirmed through action-bar menu items
 * handled in onOptionsItemSelected. Earlier versions use on-screen buttons wired to the two click
 * listeners. Both paths end in startSynchronization or finish.
 */
package com.motorola.gault.activity.settings;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.TextView;

import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.activity.SynchronizationActivity;
import com.motorola.gault.util.ComboUtil;
import com.motorola.notification.R;
import com.motorola.notification.features.DeviceFeature;

public class SyncDataActivity extends GaultRoboActivity {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.synchronize:
			// do sync
			startSynchronization();
			break;
		}
		
		// Each handled case still passes the item to the superclass and returns its result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(DeviceFeature.isIcsOrLater()){
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.ics_bottom_menu, menu);
			MenuItem menuItem1 = menu.findItem(R.id.cancel);
			menuItem1.setVisible(true);
			
			MenuItem menuItem2 = menu.findItem(R.id.synchronize);
			menuItem2.setVisible(true);
		}
		// Returns true even before ICS, where nothing is inflated.
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		ComboUtil.applyTheme(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sync_old_data);
		
		if(DeviceFeature.isIcsOrLater()){
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.sync_days);
		}else{
			((TextView) findViewById(R.id.synchronize_button)).setOnClickListener(new SynchronizeClickListener(this));
			((TextView) findViewById(R.id.cancel_button)).setOnClickListener(new CancelClickListener(this));
		}
	}

	/**
	 * Package-private so SynchronizeClickListener can call it. The first checked of the thirty,
	 * sixty and ninety buttons supplies its label, which must be a plain integer; e.g. label "60"
	 * sends COUNT 60 with GET_OLD_DATA true. This screen then finishes so it is not left behind
	 * the sync screen.
	 */
	final void startSynchronization() {
		Intent intent = new Intent();
		intent.setClass(this, SynchronizationActivity.class);
		intent.putExtra("GET_OLD_DATA", true);
		
		//find out which radio button is checked
		RadioButton radioButton1 = (RadioButton) findViewById(R.id.thirty);
		RadioButton radioButton2 = (RadioButton) findViewById(R.id.sixty);
		RadioButton radioButton3 = (RadioButton) findViewById(R.id.ninety);
		
		String radioString = null;
		if(radioButton1.isChecked()){
			radioString = radioButton1.getText().toString();
		}else if(radioButton2.isChecked()){
			radioString = radioButton2.getText().toString();
		}else if(radioButton3.isChecked()){
			radioString = radioButton3.getText().toString();
		}
		
		intent.putExtra("COUNT", Integer.parseInt(radioString));
		startActivity(intent);
		finish();
	}

}
