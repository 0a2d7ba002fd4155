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
     * On ACTION_DOWN, the row is shown and a hide is queued after delayMillis. Returning false
     * lets the touch reach the view.
     */
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            screen.acceptDeclineLayout.setVisibility(View.VISIBLE);
            screen.handler.sendEmptyMessageDelayed(1, screen.delayMillis);
        }
        return false;
    }
}
