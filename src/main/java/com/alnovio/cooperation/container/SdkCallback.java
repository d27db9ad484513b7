/*
 * The game's callback for one SDK call: a result code (0 is success) and its data.
 */
package com.alnovio.cooperation.container;

public abstract class SdkCallback<T>
{
    protected abstract boolean onResult(int code, T data);
}
