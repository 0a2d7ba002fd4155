/*
 * A preference row whose view comes from the custom_text_preference layout resource, which its
 * single constructor sets.
 */
package com.motorola.notification.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.motorola.notification.R;

public class CustomSyncTextView extends Preference{

    public CustomSyncTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.custom_text_preference);
    }

}
