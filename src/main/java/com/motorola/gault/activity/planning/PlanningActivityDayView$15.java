package com.motorola.gault.activity.planning;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PlanningActivityDayView$15
    implements DialogInterface.OnKeyListener
{

    final PlanningActivityDayView dayView;

    PlanningActivityDayView$15(PlanningActivityDayView dayView)
    {
        this.dayView = dayView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Key code 4 is Back: leaving during the calendar load finishes the whole activity and
        // consumes the key.
        if(keyCode == 4)
        {
            dayView.finish();
            return true;
        } else
        {
            return false;
        }
    }
}
