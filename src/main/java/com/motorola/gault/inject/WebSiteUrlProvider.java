/*
 * Returns the website URL stored under the webSiteUrl preference, or a built-in default when it is
 * absent.
 */
package com.motorola.gault.inject;

import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class WebSiteUrlProvider implements Provider<String> {

	@Inject
	SharedPreferences preferences;

	@Override
	public String get() {
		return preferences.getString("webSiteUrl", "https://fitness.example");
	}

}
