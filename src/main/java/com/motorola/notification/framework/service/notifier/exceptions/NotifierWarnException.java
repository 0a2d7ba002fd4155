/*
 * Checked exception that logs its message with Log.e, tagged with the class's simple name, when
 * constructed.
 */
package com.motorola.notification.framework.service.notifier.exceptions;

import android.util.Log;

public class NotifierWarnException extends Exception
{
    private static final String logTag = NotifierWarnException.class.getSimpleName();

    public NotifierWarnException(String aMessage)
    {
        Log.e(logTag, aMessage);
    }

}
