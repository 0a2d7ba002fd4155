package com.motorola.notification.plugins.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's SMS, contacts, call-log and calendar stores as the app sees them through its
 * ContentResolver: one SQLite table per first path segment (the authority when there is none), a
 * second segment being a filter on the table's "number" column (PhoneLookup), registered with
 * Robolectric's ContentResolver shadow.
 */
public class TableProvider extends ContentProvider {
	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	/** A store under this authority with the given CREATE TABLE statements. */
	public static TableProvider register(String authority, String... tables) {
		TableProvider provider = Robolectric.setupContentProvider(TableProvider.class, authority);
		for (String table : tables) {
			provider.db.execSQL(table);
		}
		return provider;
	}

	private static String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		return path.isEmpty() ? uri.getAuthority() : path.get(0);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		List<String> path = uri.getPathSegments();
		if (path.size() == 2) {
			selection = "number = ?";
			args = new String[] {path.get(1)};
		}
		try {
			return db.query(table(uri), projection, selection, args, null, null, order);
		} catch (SQLiteException noSuchTable) {
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
