/*
 * One loaded plugin: its config, a class loader over its installed package file, and the
 * resources and theme that PluginFactory gives it. execute runs the config's entry class.
 */
package com.alnovio.cooperation.plugin;

import android.content.Context;
import android.content.res.Resources;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginRepositories;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.exception.SDKException;

import dalvik.system.DexClassLoader;

public class Plugin
{
    final Context context;
    final PluginConfig config;
    private final ClassLoader classLoader;
    Resources resources;
    Resources.Theme theme;

    private Plugin(Context context, PluginConfig config, ClassLoader classLoader)
    {
        this.context = context;
        this.config = config;
        this.classLoader = classLoader;
    }

    /**
     * @throws SDKException when the plugin is not installed in the local repository
     */
    public static Plugin create(Context context, PluginConfig config)
    {
        PluginVersion version = RepoManager.getInstance().getVersion(
                PluginRepositories.prepare(context).pluginDir(config.getName()));
        ClassLoader loader = new DexClassLoader(version.packageFile().getAbsolutePath(),
                version.getDir().getAbsolutePath(), null, PluginManager.getInstance().createClassLoader());
        return new Plugin(context, config, loader);
    }

    /**
     * runs the entry class's execute(Context, String) with the data
     */
    void execute(String data)
    {
        try
        {
            Class<?> entry = classLoader.loadClass(config.getEntry());
            entry.getMethod("execute", Context.class, String.class).invoke(entry.newInstance(), context, data);
        }
        catch (Exception e)
        {
            throw new SDKException(e);
        }
    }

    public Resources getResources()
    {
        return resources;
    }

    public ClassLoader getClassLoader()
    {
        return classLoader;
    }

    public Resources.Theme getTheme()
    {
        return theme;
    }
}
