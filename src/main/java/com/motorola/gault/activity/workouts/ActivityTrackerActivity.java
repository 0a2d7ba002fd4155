/*
 * Shows a single WebView created in code instead of from a layout, and loads a fixed web page into
 * it when the activity is created.
 */
package com.motorola.gault.activity.workouts;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ActivityTrackerActivity extends Activity {
	
	WebView webView;
		
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		webView = new WebView(this);
		setContentView(webView);
		
		String url = "http://www.agency.example/";
		
		webView.loadUrl(url);
    }
}
