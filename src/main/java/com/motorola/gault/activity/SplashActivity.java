package com.motorola.gault.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.motorola.notification.R;

public class SplashActivity extends Activity
{

    public SplashActivity()
    {
        // 0 sets no minimum display time; the dashboard starts as soon as set-up ends.
        splashDelay = 0;
    }

    protected static void initialize()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Taken before the worker starts, so set-up time counts toward splashDelay.
        long startTime = System.currentTimeMillis();
        (new Thread(new SplashActivity$1(this, startTime))).start();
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
