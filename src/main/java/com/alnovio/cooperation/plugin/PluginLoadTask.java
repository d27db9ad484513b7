/*
 * Installs one base plugin from assets on a pool thread, then tells its callback, even when the
 * install failed, so that the waiting init goes on (and fails loading that plugin).
 */
package com.alnovio.cooperation.plugin;

import android.content.Context;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.plugin.install.PluginInstaller;

class PluginLoadTask implements Runnable
{
    private final Context context;
    private final PluginConfig config;
    private final BasePluginCallback callback;

    PluginLoadTask(Context context, PluginConfig config, BasePluginCallback callback)
    {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            PluginInstaller.install(context, config);
        }
        finally
        {
            callback.onLoaded(config);
        }
    }
}
