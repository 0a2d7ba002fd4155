package com.motorola.gault.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.CompetitionHelper;
import com.motorola.gault.helper.MetricTypeHelper;

import java.util.Locale;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$2 extends BroadcastReceiver {

    final Dashboard dashboard;

    Dashboard$2(Dashboard dashboard1) {
        super();
        dashboard = dashboard1;
    }

    /**
     * Only the country part of the locale is compared, so a language change within the same
     * country leaves every flag set.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // On a country change the cached localized names have to be loaded again
        if (Dashboard.lastLocale == null || !Dashboard.lastLocale.getCountry().equals(Locale.getDefault().getCountry())) {
            // A null lastLocale, as on the first broadcast, also clears every flag.
            MetricTypeHelper.displayNamesLoaded = false;
            MetricTypeHelper.dataLoaded = false;
            MetricTypeHelper.zoneNamesLoaded = false;
            ActivityHelper.activityIdLoaded = false;
            ActivityHelper.activityGroupLoaded = false;
            ActivityHelper.nounDisplayLoaded = false;
            ActivityHelper.pastVerbDisplayLoaded = false;
            CompetitionHelper.typeDisplayLoaded = false;
            CompetitionHelper.statusDisplayLoaded = false;
            // Recorded only after a reset, so later broadcasts compare against the country just
            // handled.
            Dashboard.lastLocale = Locale.getDefault();
        }
    }
}
