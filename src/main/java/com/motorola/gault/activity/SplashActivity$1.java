package com.motorola.gault.activity;

import roboguice.RoboGuice;
import roboguice.inject.ContextScope;

class SplashActivity$1
    implements Runnable
{

    final SplashActivity activity;
    final long startTime;

    SplashActivity$1(SplashActivity splashActivity, long start)
    {
        activity = splashActivity;
        startTime = start;
    }

    /**
     * Runs on a separate thread, so set-up and any sleep do not block the UI thread.
     */
    public void run()
    {
        activity.getApplication();
        RoboGuice.a(activity).a(ContextScope.class);
        SplashActivity.initialize();
        long l = System.currentTimeMillis() - startTime;
        // Sleeps only the remainder: with splashDelay 2000 and 1500 ms of set-up, it sleeps 500
        // ms.
        if(l < (long)activity.splashDelay)
            try
            {
                Thread.sleep((long)activity.splashDelay - l);
            }
            catch(InterruptedException interruptedexception)
            {
                // Clears the interrupt flag; the dashboard still starts after an interrupted
                // sleep.
                Thread.interrupted();
            }
        activity.startDashboard();
        activity.finishSplash();
    }
}
