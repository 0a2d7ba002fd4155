package com.motorola.notification.ui;

import android.view.MotionEvent;
import android.view.View;

final class EulaTouchListener
    implements android.view.View.OnTouchListener
{
    final EulaScreen screen;

    EulaTouchListener(EulaScreen screen)
    {
        this.screen = screen;
    }

    /**
     * On ACTION_DOWN (0), the row is shown and a hide is queued after delayMillis. Returning false
     * lets the touch reach the view.
     */
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
            break;

        case 0:
            screen.acceptDeclineLayout.setVisibility(0);
            screen.handler.sendEmptyMessageDelayed(1, screen.delayMillis);
        }
        return false;
    }
}
