package com.motorola.notification.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.motorola.gault.activity.Dashboard;
import com.motorola.notification.R;

/**
 * Shows the EULA. Accept opens Dashboard, and Decline returns result -101 to the caller.
 */
public class EulaScreen extends Activity implements View.OnTouchListener{
    
    private ScrollView scrollView;
    Handler handler;
    //Delay in millisec
    long delayMillis=3000L;
    //Accept/Decline button layout
    RelativeLayout acceptDeclineLayout;
    private final int scrollMode;
    
    public EulaScreen()
    {
        scrollMode = 1;
        //Initiating Handler
        handler = new EulaHandler(this);
        
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula_screen);
        
        //getting Accept/Decline Layout
        acceptDeclineLayout = (RelativeLayout)findViewById(R.id.accept_decline);
        //getting ScrollView from Layout
        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        //listening to touches on the ScrollView
        scrollView.setOnTouchListener(new EulaTouchListener(this));
    }

    
    //On click Function for "Accept" button
    public void StartSetupPreview(View view){
        // Finishing first keeps this screen off the back stack, so Back from Dashboard does not
        // return to it.
        finish();
        startActivity(new Intent().setClass(this, Dashboard.class));
    }
    
    //On click Function for "Decline" button
    public void respondUserDeclineEULA(View view) {
        // The result is set before finish so that the caller receives -101 as the decline.
        setResult(-101);
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false never consumes the touch, so normal handling still runs.
        return false;
    }
}
