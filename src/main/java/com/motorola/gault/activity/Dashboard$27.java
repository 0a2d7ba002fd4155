/*
 * Text watcher that marks the dashboard's weight as edited on any change to the watched text.
 */
package com.motorola.gault.activity;

import android.text.Editable;
import android.text.TextWatcher;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$27
    implements TextWatcher {

    final Dashboard dashboard;

    Dashboard$27(Dashboard dashboard1) {
        dashboard = dashboard1;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Dashboard$28 reads this flag to decide on the success toast and resets it. Programmatic
        // setText also lands here, so it sets the flag too.
        dashboard.weightEdited = true;
    }
}
