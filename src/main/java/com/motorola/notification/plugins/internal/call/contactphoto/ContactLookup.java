/*
 * Resolves a phone number to a CallerInfo by querying a contacts content provider, leaving the
 * URI, column names and type-label formatting to subclasses. Subclasses pass their provider's
 * filter URI and columns to queryContact, which reads the first matching row and calls back into
 * getTypeLabel for the label text. Every failure path, whether a thrown query, a missing column or
 * an empty cursor, falls back to a CallerInfo carrying only the number, so queryContact never
 * returns null.
 */
package com.motorola.notification.plugins.internal.call.contactphoto;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.motorola.notification.plugins.internal.call.CallerInfo;

import java.io.InputStream;

public abstract class ContactLookup {

    /**
     * Shared by subclasses so all lookup logging uses one tag.
     */
    protected static final String LOG_TAG = ContactLookup.class.getSimpleName();

    /**
     * Set by each subclass's getInstance; queryContact and createUnknown dereference it, so it
     * must be non-null before any lookup.
     */
    protected Context context;

    public abstract CallerInfo lookup(String number);

    /**
     * Called only when the row has a type column; label is an empty string when the label column
     * is absent.
     */
    protected abstract String getTypeLabel(int type, String label);

    /**
     * Base lookups have no photo source; subclasses override this.
     */
    protected InputStream openPhoto(String number, long contactId) {
        return null;
    }

    /**
     * Looks the number up under the given filter URI; on any failure the result
     * carries only the number.
     */
    protected final CallerInfo queryContact(Uri uri,
            String idColumn,
            String nameColumn,
            String typeColumn,
            String labelColumn,
            String number)
    {
        // The number becomes one encoded path segment, so characters such as '+' or spaces reach
        // the provider intact, e.g. "+1 555" becomes "%2B1%20555".
        Uri filterUri = Uri.withAppendedPath(uri, Uri.encode(number));
        Cursor c = null;

        try {
            c = context.getContentResolver().query(filterUri,
                    new String[] {
                            idColumn, nameColumn, typeColumn, labelColumn
                    }, null, null, null);
        } catch (IllegalArgumentException ex) {
            Log.w(LOG_TAG, "Illegal argument Unable to look up caller ID", ex);
            return createUnknown(number);
        } catch (NullPointerException npe) {
            Log.e(LOG_TAG, "Null Pointer Unable to look up caller ID ");
            return createUnknown(number);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Exception occured Unable to look up caller ID");
            return createUnknown(number);
        }

        // Only the first matching row is used; the finally block closes the cursor on every return
        // below, including the early ones.
        try {
            if (c != null && c.moveToFirst()) {

                int contactIdCol = c.getColumnIndex(idColumn);
                int nameCol = c.getColumnIndex(nameColumn);
                int typeCol = c.getColumnIndex(typeColumn);
                int labelCol = c.getColumnIndex(labelColumn);

                // Id and name columns are required, while the label is optional.
                if (contactIdCol == -1) {
                    return createUnknown(number);
                }
                long id = c.getLong(contactIdCol);

                if (nameCol == -1) {
                    return createUnknown(number);
                }
                String name = c.getString(nameCol);

                String label = null;
                if (typeCol != -1) {
                    int typeValue = c.getInt(typeCol);
                    String labelValue = "";
                    if (labelCol != -1) {
                        labelValue = c.getString(labelCol);
                    }
                    label = getTypeLabel(typeValue, labelValue);
                }

                CallerInfo callerInfo = new CallerInfo(context);
                callerInfo.setContactId(id);
                callerInfo.setNumber(number);
                callerInfo.setName(name);
                callerInfo.setLabel(label);
                return callerInfo;
            }
        } catch (IllegalArgumentException ex) {
            Log.w(LOG_TAG, "Illegal argument Unable to look up caller ID", ex);
            return createUnknown(number);
        } catch (NullPointerException npe) {
            Log.e(LOG_TAG, "Null Pointer Unable to look up caller ID ");
            return createUnknown(number);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Exception occured Unable to look up caller ID");
            return createUnknown(number);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Reached when the cursor is null or has no rows.
        return createUnknown(number);
    }

    private CallerInfo createUnknown(String number) {
        CallerInfo callerInfo = new CallerInfo(context);
        callerInfo.setNumber(number);
        return callerInfo;
    }
}
