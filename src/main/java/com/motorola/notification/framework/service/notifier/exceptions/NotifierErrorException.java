/*
 * Checked exception that logs its message at error level, under the class's simple name, when
 * constructed.
 */
package com.motorola.notification.framework.service.notifier.exceptions;

import android.util.Log;

public class NotifierErrorException extends Exception
{
    private static final String logTag = NotifierErrorException.class.getSimpleName();

    public NotifierErrorException(String aMessage)
    {
        Log.e(logTag, aMessage);
    }

}
