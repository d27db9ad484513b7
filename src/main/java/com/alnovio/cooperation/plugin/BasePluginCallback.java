/*
 * Collects the configs of installed base plugins in the list that all load tasks share; the one
 * that completes it sets the manager's loaded flag and wakes the waiting init.
 */
package com.alnovio.cooperation.plugin;

import com.alnovio.cooperation.container.bean.PluginConfig;

import java.util.List;

class BasePluginCallback
{
    private final PluginManager manager;
    private final List<PluginConfig> configs;
    private final int baseSize;

    BasePluginCallback(PluginManager manager, List<PluginConfig> configs, int baseSize)
    {
        this.manager = manager;
        this.configs = configs;
        this.baseSize = baseSize;
    }

    void onLoaded(PluginConfig config)
    {
        synchronized (manager.lock)
        {
            configs.add(config);
            if (configs.size() == baseSize)
            {
                manager.loaded = true;
                manager.lock.notifyAll();
            }
        }
    }
}
