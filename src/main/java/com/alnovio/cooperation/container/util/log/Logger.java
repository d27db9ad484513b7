/*
 * The plugin container's log: hands each line to android.util.Log.
 */
package com.alnovio.cooperation.container.util.log;

import android.util.Log;

public class Logger
{
    public static void d(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg)
    {
        Log.e(tag, msg);
    }
}
