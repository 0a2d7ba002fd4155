/*
 * Looks numbers up in the pre-ContactsContract Contacts provider, as a process-wide singleton.
 * lookup goes through the base class's queryContact with the Phones filter columns, and labels
 * come from Phones.getDisplayLabel. Photos are read separately by openPhoto, which lookup here
 * does not call.
 */
package com.motorola.notification.plugins.internal.call.contactphoto;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.util.Log;

import com.motorola.notification.plugins.internal.call.CallerInfo;

import java.io.InputStream;

public final class LegacyContactLookup extends ContactLookup {

    private static LegacyContactLookup instance = null;

    private LegacyContactLookup() {
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized ContactLookup getInstance(Context context) {
        if (instance == null) {
            instance = new LegacyContactLookup();
            instance.context = context;
        }
        return instance;
    }

    @Override
    public CallerInfo lookup(String number) {
        return queryContact(Phones.CONTENT_FILTER_URL, Phones._ID,
                Phones.DISPLAY_NAME, Phones.TYPE, Phones.LABEL, number);
    }

    @Override
    protected String getTypeLabel(int type, String label) {
        // Converts the CharSequence label from the legacy provider to a String.
        return Phones.getDisplayLabel(context, type, label).toString();
    }

    @Override
    public InputStream openPhoto(String number, long contactId) {

        Uri filterUri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL,
                Uri.encode(number));
        Cursor c = null;
        try {
            c = context.getContentResolver().query(filterUri,
                    new String[] {
                        Phones._ID
                    }, null, null, null);
        } catch (IllegalArgumentException e) {
            Log.w(LOG_TAG, "Unable to look up caller ID", e);
            return null;
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "Null Pointer ");
            return null;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception occured");
            return null;
        }

        InputStream img = null;
        // Only the first matching phone row is used; with no row or no id column the result stays
        // null.
        if (c != null && c.moveToFirst()) {

            int contactIdCol = c.getColumnIndex(Phones._ID);

            if (contactIdCol != -1) {
                int contactId1 = c.getInt(contactIdCol);

                String value1 = Integer.toString(contactId1);

                // A non-positive id yields no photo; otherwise the id is appended to the People
                // URI, e.g. 42 gives People.CONTENT_URI/42.
                if (contactId1 > 0) {
                    Uri contactUri = Uri.withAppendedPath(Contacts.People.CONTENT_URI,
                            Uri.encode(value1));
                    img = People.openContactPhotoInputStream(context.getContentResolver(),
                            contactUri);
                }
            }
        }
        // The cursor is closed before returning, whether or not a photo stream was opened.
        if (c != null) {
            c.close();
        }
        return img;
    }
}
