/*
 * Runnable that sets the dashboard's libraryWorkoutsAvailable flag from hasLibraryWorkouts, which
 * Dashboard$26 checks before opening the library screen.
 */
package com.motorola.gault.activity;

import com.motorola.gault.util.GaultLn;

import java.sql.SQLException;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$3$2
    implements Runnable {

    final Dashboard$3 outer;

    Dashboard$3$2(Dashboard$3 outer1) {
        outer = outer1;
    }

    @Override
    public void run() {
        try
        {
            outer.dashboard.libraryWorkoutsAvailable = outer.dashboard.hasLibraryWorkouts();
        }
        catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        catch (Exception e)
        {
            // SQLException is caught first and rethrown unchecked. Any other exception is only
            // logged and leaves the flag at its previous value.
            GaultLn.logException(e);
        }
    }
}
