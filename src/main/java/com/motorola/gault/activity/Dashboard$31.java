/*
 * Dialog button handler that only cancels its dialog; the stored Dashboard reference is not used.
 */
package com.motorola.gault.activity;

import android.content.DialogInterface;

class Dashboard$31
    implements android.content.DialogInterface.OnClickListener
{

    final Dashboard dashboard;

    Dashboard$31(Dashboard owner)
    {
        dashboard = owner;
    }

    public void onClick(DialogInterface dialoginterface, int j)
    {
        dialoginterface.cancel();
    }
}
