/*
 * A preference that shows nothing visible: its row is a LinearLayout holding one empty TextView of
 * full width and zero height.
 */
package com.motorola.notification.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DummyForPreference extends Preference{

    public DummyForPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Zero height, so the empty TextView takes up no vertical space.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
         
        TextView dummy = new TextView(this.getContext());
        dummy.setLayoutParams(lp);
        
        
        LinearLayout layout = new LinearLayout(this.getContext());
        layout.addView(dummy);
        return layout;
    }

}
