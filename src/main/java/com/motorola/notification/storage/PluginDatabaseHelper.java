/*
 * Opens notifier.db at schema version 1 and creates the plugin_details table on first use, with
 * _id as the INTEGER PRIMARY KEY row id and each other column NOT NULL.
 */
package com.motorola.notification.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PluginDatabaseHelper extends SQLiteOpenHelper {
    public PluginDatabaseHelper(Context context) {
        super(context, "notifier.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE plugin_details (" + "_id INTEGER PRIMARY KEY," + "uuid TEXT NOT NULL," + "name TEXT NOT NULL," + "package_name TEXT NOT NULL," + "settings_name TEXT NOT NULL," + "addtime INTEGER NOT NULL);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and rebuilt only when oldVersion is zero or below; any other
        // upgrade leaves the schema and data unchanged.
        if (oldVersion <= 0) {
            db.execSQL("DROP TABLE IF EXISTS plugin_details");
            onCreate(db);
        }
    }
}
