/*
 * Runnable that, when run, asks the owning dashboard to refreshContent and holds no other state.
 */
package com.motorola.gault.activity;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$3$3
    implements Runnable {

    final Dashboard$3 outer;

    Dashboard$3$3(Dashboard$3 outer1) {
        outer = outer1;
    }

    @Override
    public void run() {
        outer.dashboard.refreshContent();
    }
}
