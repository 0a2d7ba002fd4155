/*
 * Stores plug-in records in the plugin_details table of the SQLite database opened through
 * PluginDatabaseHelper, implementing PluginStore. Each operation creates its own helper, opens the
 * database, runs one statement and closes the helper before returning, so no connection is kept
 * between calls and the object holds only the Context. insert, getAll and query print exceptions
 * and return -1, a possibly partial map or null, while delete lets exceptions propagate.
 */
package com.motorola.notification.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.motorola.notification.plugins.external.PluginDetails;

import java.util.HashMap;
import java.util.Map;

public class PluginDatabase implements PluginStore {
    private static final String TAG = PluginDatabase.class.getSimpleName();
    private Context context;

    public PluginDatabase(Context context) {
        this.context = context;
    }

    @Override
    public final long insert(PluginDetails details) {
        // Stays -1 when details is null or insertOrThrow fails; otherwise it becomes the row id of
        // the new record.
        long record = -1;
        if (details != null) {
            PluginDatabaseHelper helper = new PluginDatabaseHelper(this.context);
            SQLiteDatabase database = helper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // SQLite numbers the row; that row id is the plug-in's id and the score the device
            // sends back, which dispatch routes to plug-ins from 0 to 499.
            contentValues.put("uuid", details.getUuid());
            contentValues.put("name", details.getName());
            contentValues.put("package_name", details.getPackageName());
            contentValues.put("settings_name", details.getSettingsName());
            // addtime is the insert moment in epoch milliseconds; neither getAll nor query reads
            // it back.
            contentValues.put("addtime", Long.valueOf(System.currentTimeMillis()));
            try {
                // insertOrThrow raises SQLException, for example when a getter returns null for a
                // NOT NULL column, and the catch below leaves record at -1.
                record = database.insertOrThrow("plugin_details", null, contentValues);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the database whether the insert succeeded or threw.
                helper.close();
            }
        }
        return record;
    }

    @Override
    public final int delete(String pluginUUID, String[] projection) {
        int count = 0;
        // Nothing is deleted and 0 is returned when projection is null, its first element is
        // empty, or pluginUUID is empty.
        if (!(projection == null || TextUtils.isEmpty(projection[0]) || TextUtils.isEmpty(pluginUUID))) {
            PluginDatabaseHelper helper = new PluginDatabaseHelper(this.context);
            SQLiteDatabase database = helper.getWritableDatabase();
            // pluginUUID is used as the SQL where clause and projection as the arguments bound to
            // its ? placeholders; the number of removed rows is returned.
            count = database.delete("plugin_details", pluginUUID, projection);
            if (count == 0) {
                Log.w(TAG, "Could not delete record");
            }
            helper.close();
        }
        return count;
    }

    @Override
    public final Map<String, PluginDetails> getAll() {
        Map<String, PluginDetails> pluginMap = new HashMap<>();
        PluginDatabaseHelper helper = new PluginDatabaseHelper(this.context);
        SQLiteDatabase database = helper.getReadableDatabase();
        // Columns read back for each row; addtime is not among them.
        String[] projection = new String[]{"_id", "uuid", "name", "package_name", "settings_name"};
        Cursor mCursor = null;
        try {
            mCursor = database.query("plugin_details", projection, null, null, null, null, null);
            // moveToFirst returns false on an empty table, so the method then returns an empty
            // map.
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    // The integer row id is read as a double, so row id 3 reaches PluginDetails as
                    // 3.0.
                    double id = mCursor.getDouble(mCursor.getColumnIndex("_id"));
                    String uuid = mCursor.getString(mCursor.getColumnIndex("uuid"));
                    PluginDetails plugin = new PluginDetails(id, uuid, mCursor.getString(mCursor.getColumnIndex("name")), mCursor.getString(mCursor.getColumnIndex("package_name")), mCursor.getString(mCursor.getColumnIndex("settings_name")));
                    // Keyed by uuid, so when rows share a uuid only the last one read stays in the
                    // map.
                    pluginMap.put(uuid, plugin);
                } while (mCursor.moveToNext());
            }
            if (mCursor != null) {
                mCursor.close();
            }
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (mCursor != null) {
                mCursor.close();
            }
            helper.close();
        } catch (Throwable th) {
            if (mCursor != null) {
                mCursor.close();
            }
            helper.close();
            throw th;
        }
        return pluginMap;
    }

    @Override
    public final PluginDetails query(String pluginUUID, String[] projection) {
        PluginDatabaseHelper helper = new PluginDatabaseHelper(this.context);
        SQLiteDatabase database = helper.getReadableDatabase();
        String[] projection2 = new String[]{"_id", "uuid", "name", "package_name", "settings_name"};
        PluginDetails value = null;
        Cursor mCursor = null;
        try {
            mCursor = database.query("plugin_details", projection2, pluginUUID, projection, null, null, null);
            // Only the first matching row is used; no match, or an exception before this point,
            // leaves value null.
            if (mCursor != null && mCursor.moveToFirst()) {
                value = new PluginDetails(mCursor.getDouble(mCursor.getColumnIndex("_id")), mCursor.getString(mCursor.getColumnIndex("uuid")), mCursor.getString(mCursor.getColumnIndex("name")), mCursor.getString(mCursor.getColumnIndex("package_name")), mCursor.getString(mCursor.getColumnIndex("settings_name")));
            }
            if (mCursor != null) {
                mCursor.close();
            }
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (mCursor != null) {
                mCursor.close();
            }
            helper.close();
        } catch (Throwable th) {
            if (mCursor != null) {
                mCursor.close();
            }
            helper.close();
            throw th;
        }
        return value;
    }
}
