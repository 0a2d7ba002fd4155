/*
 * A preference whose row is built in code rather than from a layout: a RelativeLayout holding two
 * fixed text labels, a medium-size one pushed left and a small-size one pushed right. The texts
 * are constants, so the row looks the same whatever the preference's value.
 */
package com.motorola.notification.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomPluginsTextView extends Preference {

    public CustomPluginsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Both TextViews share this one params object, so each gets a 10-pixel left margin and a
        // 15-pixel top margin.
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 15, 0, 0);
        
        TextView t1 = new TextView(this.getContext());
        t1.setText("Facebook");
        t1.setGravity(Gravity.LEFT);
        t1.setLayoutParams(params);
        t1.setTextAppearance(this.getContext(),android.R.style.TextAppearance_Medium);
        
        TextView t2 = new TextView(this.getContext());
        t2.setText("user@mail.example");
        t2.setGravity(Gravity.RIGHT);
        t2.setLayoutParams(params);
        t2.setTextAppearance(this.getContext(),android.R.style.TextAppearance_Small);
        
        RelativeLayout layout = new RelativeLayout(this.getContext());
        // Neither child has RelativeLayout position rules, so where they sit comes from the
        // layout's gravity and each view's own gravity.
        layout.addView(t1);
        layout.setGravity(Gravity.CENTER);
        layout.addView(t2);
        
        return layout;
    }

}
