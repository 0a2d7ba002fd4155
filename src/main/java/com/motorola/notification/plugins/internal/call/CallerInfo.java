/*
 * Holds the contact details for a phone number. It starts from placeholder values: name "Unknown
 * Contact", label "Unknown", no photo and contact id -1. CallerInfoProvider lookups return it, and
 * the call classes read the name, label and photo from it.
 */
package com.motorola.notification.plugins.internal.call;

import android.content.Context;

import java.io.InputStream;

public class CallerInfo {

    private static final String TAG = CallerInfo.class.getSimpleName();

    private String number = "";
    /**
     * Callers compare against this exact text to detect a number with no matching contact.
     */
    private String name = "Unknown Contact";
    private String label = "Unknown";
    private InputStream photo = null;
    private Context context = null;
    private long contactId = -1;

    public CallerInfo(final Context context) {
        this.context = context;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final void setNumber(final String number) {
        this.number = number;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final InputStream getPhoto() {
        return photo;
    }

    public final void setPhoto(InputStream photo) {
        this.photo = photo;
    }

    public final long getContactId() {
        return contactId;
    }

    public final void setContactId(final long contactId) {
        this.contactId = contactId;
    }
}
