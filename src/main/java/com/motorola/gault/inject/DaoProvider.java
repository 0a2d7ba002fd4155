/*
 * Supplies one ORMLite DAO per binding: get asks the injected database helper for the DAO of the
 * entity class given at construction, fills that DAO's own injected fields, and returns it.
 */
package com.motorola.gault.inject;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.j256.ormlite.dao.Dao;
import com.motorola.gault.DatabaseHelper;

import java.sql.SQLException;

public class DaoProvider<D extends Dao<T, ?>, T> implements Provider<D> {

	@Inject
	DatabaseHelper databaseHelper;

	@Inject
	Injector membersInjector;

	final Class<T> daoClass;

	public DaoProvider(final Class<T> daoClass) {
		this.daoClass = daoClass;
	}

	@SuppressWarnings("unchecked")
	@Override
	public D get() {
		try {
			// The cast is unchecked, so because of erasure a wrong DAO type fails only where the
			// caller assigns the result.
			final D dao = (D) databaseHelper.getDao(daoClass);
			membersInjector.injectMembers(dao);
			return dao;
		} catch (final SQLException e) {
			// Provider.get declares no checked exceptions, so the SQLException is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

}
