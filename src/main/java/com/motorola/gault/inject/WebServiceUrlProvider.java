/*
 * Returns the web service base URL stored under the web_service_url preference, or a built-in
 * default when none is set.
 */
package com.motorola.gault.inject;

import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class WebServiceUrlProvider implements Provider<String> {

	@Inject
	SharedPreferences preferences;

	@Override
	public String get() {
		return preferences.getString("web_service_url", "https://fitness.example/gault-shared-ws/");
	}

}
