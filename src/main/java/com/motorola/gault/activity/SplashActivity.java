/*
 * Splash screen whose worker thread asks the RoboGuice injector for its ContextScope, runs the
 * static initialize() hook, pads the wait up to splashDelay milliseconds, then opens Dashboard and
 * finishes the splash.
 */
package com.motorola.gault.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.motorola.notification.R;

import roboguice.RoboGuice;
import roboguice.inject.ContextScope;

public class SplashActivity extends Activity
{

    public SplashActivity()
    {
        // With a delay of 0 the elapsed time is never below it, so the worker never sleeps.
        splashDelay = 0;
    }

    protected static void initialize()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        final long startTime = System.currentTimeMillis();
        (new Thread(new Runnable() {
            final SplashActivity activity = SplashActivity.this;

            public void run()
            {
                activity.getApplication();
                RoboGuice.getInjector(activity).getInstance(ContextScope.class);
                SplashActivity.initialize();
                // Only the remaining time is slept: with splashDelay 2000 and 500 ms of setup, the
                // thread sleeps 1500 ms; an interrupt cuts the wait short.
                long l = System.currentTimeMillis() - startTime;
                if(l < (long)activity.splashDelay)
                    try
                    {
                        Thread.sleep((long)activity.splashDelay - l);
                    }
                    catch(InterruptedException interruptedexception)
                    {
                        Thread.interrupted();
                    }
                // startActivity and finish are called from the worker thread, not the UI thread.
                activity.startDashboard();
                activity.finishSplash();
            }
        })).start();
        setContentView(R.layout.splash);
    }

    protected final void finishSplash()
    {
        finish();
    }

    protected final void startDashboard()
    {
        startActivity((new Intent()).setClass(this, Dashboard.class));
    }

    protected int splashDelay;

}
