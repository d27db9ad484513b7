/*
 * Stand-in for the SDK maker's plugin code: the entry class that the plugin configs name. It logs
 * the data that executePlugin hands it.
 */
package com.alnovio.plugin;

import android.content.Context;
import android.util.Log;

public class PluginEntry {
    public void execute(Context context, String data) {
        Log.i("PluginEntry", "execute in " + context.getPackageName() + ": " + data);
    }
}
