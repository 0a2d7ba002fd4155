/*
 * Looks numbers up through ContactsContract's PhoneLookup and attaches a contact photo when one
 * can be found. lookup first runs the base class's queryContact, then, for a contact id other than
 * -1, tries the standard contact photo. If that yields nothing and BtChannelManager.connected is
 * set, it reads the contact's photo id and loads the photo bytes from a separate extensions data
 * URI. Any stream found is handed to CallerInfo.setPhoto; a null stream leaves the caller info
 * without a photo.
 */
package com.motorola.notification.plugins.internal.call.contactphoto;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.plugins.internal.call.CallerInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

final class ModernContactLookup extends ContactLookup {

    private static ModernContactLookup instance = null;

    private ModernContactLookup() {
    }

    /**
     * Only the first context passed in is stored; later arguments are ignored.
     */
    public static synchronized ContactLookup getInstance(Context context) {
        if (instance == null) {
            instance = new ModernContactLookup();
            instance.context = context;
        }
        return instance;
    }

    @Override
    public CallerInfo lookup(String number) {
        CallerInfo callerInfo = queryContact(PhoneLookup.CONTENT_FILTER_URI, PhoneLookup._ID,
                PhoneLookup.DISPLAY_NAME, PhoneLookup.TYPE, PhoneLookup.LABEL, number);

        long contactId = callerInfo.getContactId();
        // A photo is only attempted for an id other than -1; otherwise only an error is logged.
        if (contactId != -1) {
            InputStream photoStream = openPhoto(number, contactId);
            if (photoStream == null) {
                // The fallback photo source is tried only while BtChannelManager.connected is true
                // and the standard photo is missing.
                if (BtChannelManager.connected) {
                    long blurPhotoId = getPhotoId(contactId);
                    if (blurPhotoId != -1) {
                        try {
                            // A SecurityException from the extensions provider is logged and the
                            // caller info is returned without a photo.
                            photoStream = loadPhotoBytes(
                                    Uri.parse("content://com.motorola.blur.contacts.extensions/data"),
                                    blurPhotoId);
                        } catch (SecurityException ex) {
                            Log.e(LOG_TAG, "Insufficient permission to access Blur APIs");
                            ex.printStackTrace();
                        }
                    }
                }
            }

            if (photoStream != null) {
                callerInfo.setPhoto(photoStream);
            }
        } else {
            Log.e(LOG_TAG, " Invalid Contact ID received so we cant retrieve picture");
        }
        return callerInfo;
    }

    @Override
    protected String getTypeLabel(int type, String label) {
        // Phone.getTypeLabel resolves the localized type name, using the custom label for custom
        // types.
        return Phone.getTypeLabel(context.getResources(), type, label).toString();
    }

    @Override
    public InputStream openPhoto(String number, long contactId) {
        // Appends the id to the contacts URI, e.g. id 7 becomes Contacts.CONTENT_URI/7; the
        // platform returns null when the contact has no photo.
        Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        return Contacts.openContactPhotoInputStream(context.getContentResolver(),
                contactUri);
    }

    /**
     * Looks up the photo id of the given contact, or -1 if none is found.
     */
    private long getPhotoId(long id) {
        // Stays -1 when the cursor is null or empty, or the column cannot be read.
        long photoId = -1;
        String[] projection = new String[] {
                Contacts.PHOTO_ID
        };
        String selection = Contacts._ID + "=" + String.valueOf(id);

        Cursor c = context.getContentResolver().query(Contacts.CONTENT_URI,
                projection, selection, null, null);

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the column is
                    // absent, which is caught below and leaves -1.
                    photoId = c.getLong(c.getColumnIndexOrThrow(Contacts.PHOTO_ID));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        return photoId;
    }

    private InputStream loadPhotoBytes(Uri uri, long photoId) {
        Cursor c = null;
        byte[] photo = null;
        InputStream is = null;

        try {
            String[] data = {
                Photo.PHOTO
            };
            // Query failures are only printed, leaving c null so the method returns null.
            c = context.getContentResolver().query(
                    uri,
                    data,
                    Photo._ID + "=?",
                    new String[] {
                        String.valueOf(photoId)
                    },
                    null);
        } catch (SecurityException ex) {
            ex.printStackTrace();

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // Index 0 is the PHOTO column, the projection's only entry; a null blob gives
                    // no stream.
                    photo = c.getBlob(0);
                    if (photo == null) {
                        Log.e(LOG_TAG, "Could not retreive a valid data data is NULL");
                    } else {
                        is = new ByteArrayInputStream(photo);
                    }
                }
            } catch (SecurityException ex) {
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        // Returns null unless a non-null blob was read, wrapped in memory so callers get the same
        // InputStream type as openPhoto.
        return is;
    }
}
