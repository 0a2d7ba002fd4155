package com.motorola.notification.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class EulaHandler extends Handler
{
    final EulaScreen screen;

    EulaHandler(EulaScreen screen)
    {
        this.screen = screen;
    }

    /**
     * Message 1 drops other queued 1 messages and makes the accept/decline row INVISIBLE, so
     * the row keeps its space. Message 0 and any other value do nothing.
     */
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
        case 0:
            return;

        case 1:
            removeMessages(1);
            break;
        }
        screen.acceptDeclineLayout.setVisibility(View.INVISIBLE);
    }
}
