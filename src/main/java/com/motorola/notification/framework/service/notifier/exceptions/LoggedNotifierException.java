/*
 * Checked exception whose constructor writes the given message to the Android error log, tagged
 * with the class's simple name.
 */
package com.motorola.notification.framework.service.notifier.exceptions;

import android.util.Log;

public class LoggedNotifierException extends Exception
{
    private static final String logTag = LoggedNotifierException.class.getSimpleName();

    public LoggedNotifierException(String aMessage)
    {
        Log.e(logTag, aMessage);
    }

}
