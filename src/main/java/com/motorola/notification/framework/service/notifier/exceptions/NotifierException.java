/*
 * Checked exception that keeps its message for getMessage and logs nothing.
 */
package com.motorola.notification.framework.service.notifier.exceptions;

public final class NotifierException extends Exception
{
    public NotifierException(String aMessage)
    {
        super(aMessage);
    }
}
