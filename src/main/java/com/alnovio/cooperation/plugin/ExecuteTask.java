/*
 * Runs a plugin on the main thread; a plugin that is not in memory is loaded from the repository
 * first.
 */
package com.alnovio.cooperation.plugin;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.util.log.Logger;

class ExecuteTask implements Runnable
{
    private final PluginManager manager;
    private final String data;
    private final PluginConfig config;
    private final Plugin plugin;

    ExecuteTask(PluginManager manager, String data, PluginConfig config, Plugin plugin)
    {
        this.manager = manager;
        this.data = data;
        this.config = config;
        this.plugin = plugin;
    }

    @Override
    public void run()
    {
        Logger.d("ExecuteTask", "execute " + config.getName());
        (plugin != null ? plugin : manager.loadPlugin(config)).execute(data);
    }
}
