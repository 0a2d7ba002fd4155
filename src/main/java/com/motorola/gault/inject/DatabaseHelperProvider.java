/*
 * Gets the database helper from ORMLite's OpenHelperManager, then injects its fields, because the
 * manager creates it and Guice does not.
 */
package com.motorola.gault.inject;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.motorola.gault.DatabaseHelper;

public class DatabaseHelperProvider implements Provider<DatabaseHelper> {

	@Inject
	Application application;

	@Inject
	Injector membersInjector;

	@Override
	public DatabaseHelper get() {
		// The class must be registered first, since getHelper instantiates whichever helper class
		// is registered.
		OpenHelperManager.setOpenHelperClass(DatabaseHelper.class);
		final DatabaseHelper helper = (DatabaseHelper) OpenHelperManager.getHelper(application);
		membersInjector.injectMembers(helper);
		return helper;
	}

}
