/*
 * Unchecked failure of the plugin container, carrying a message or the cause.
 */
package com.alnovio.cooperation.container.exception;

public class SDKException extends RuntimeException
{
    public SDKException(String message)
    {
        super(message);
    }

    public SDKException(Throwable cause)
    {
        super(cause);
    }
}
