/*
 * Returns the preferences file name, built once as the package name plus _preferences, the name
 * Android uses for default shared preferences.
 */
package com.motorola.gault.inject;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class PreferencesNameProvider implements Provider<String> {

	private final String preferencesName;

	@Inject
	public PreferencesNameProvider(final Application application) {
		preferencesName = application.getPackageName() + "_preferences";
	}

	@Override
	public String get() {
		return preferencesName;
	}

}
