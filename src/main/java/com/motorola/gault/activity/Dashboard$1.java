package com.motorola.gault.activity;

import com.motorola.gault.dao.ObservableDao;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$1 extends ObservableDao.Observer {

    final Dashboard dashboard;

    Dashboard$1(Dashboard dashboard1) {
        super();
        dashboard = dashboard1;
    }

    /**
     * Sets dataChanged before calling refresh(true), so the flag is already true during that
     * refresh.
     */
    @Override
    public final void onChanged() {
        dashboard.dataChanged = true;
        dashboard.refresh(true);
    }
}
