/*
 * Focus listener that sets soft input mode 5 on the captured dialog's window each time the watched
 * view gains focus; losing focus leaves the mode as it is.
 */
package com.motorola.gault.activity;

import android.app.Dialog;
import android.view.View;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$29
    implements android.view.View.OnFocusChangeListener {

    final Dashboard dashboard;
    final Dialog dialog;

    Dashboard$29(Dashboard dashboard1, Dialog dialog1)
    {
        dashboard = dashboard1;
        dialog = dialog1;
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        if (flag)
        {
            dialog.getWindow().setSoftInputMode(5);
        }
    }
}
