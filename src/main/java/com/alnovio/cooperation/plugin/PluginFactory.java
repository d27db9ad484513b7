/*
 * Finishes a created plugin: a plugin package ships no resources, so it gets the host's, with a
 * theme of its own started from the host's.
 */
package com.alnovio.cooperation.plugin;

import android.content.Context;

public class PluginFactory
{
    public Plugin create(Context context, Plugin plugin)
    {
        plugin.resources = context.getResources();
        plugin.theme = plugin.resources.newTheme();
        plugin.theme.setTo(context.getTheme());
        return plugin;
    }
}
