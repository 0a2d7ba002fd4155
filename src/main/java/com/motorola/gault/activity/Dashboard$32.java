package com.motorola.gault.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.motorola.notification.R;

class Dashboard$32
    implements android.content.DialogInterface.OnClickListener
{

    final Dashboard dashboard;

    Dashboard$32(Dashboard owner)
    {
        dashboard = owner;
    }

    public void onClick(DialogInterface dialoginterface, int j)
    {
        try
        {
            dashboard.startActivity((new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(dashboard.getPackageName()).toString()))));
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            Toast.makeText(dashboard, dashboard.resources.getString(R.string.new_version_no_android_market), 1).show();
        }
        // Dismissed on both paths.
        dialoginterface.dismiss();
    }
}
