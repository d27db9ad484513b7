/*
 * Installs a plugin from assets into the local repository: its package file and config go into
 * the version's folder, then the plugin's current file names that version.
 */
package com.alnovio.cooperation.plugin.install;

import android.content.Context;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginRepositories;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.container.util.log.Logger;
import com.google.gson.Gson;

import java.io.IOException;

public class PluginInstaller
{
    public static void install(Context context, PluginConfig config)
    {
        PluginDir dir = PluginRepositories.prepare(context).pluginDir(config.getName());
        PluginVersion version = dir.version(config.getVersion());
        try
        {
            FileUtils.copyFile4Assets(context, config.getFile(), version.packageFile());
        }
        catch (IOException e)
        {
            throw new SDKException(e);
        }
        FileUtils.writeText(version.configFile(), new Gson().toJson(config));
        FileUtils.writeText(dir.currentFile(), config.getVersion());
        Logger.d("PluginInstaller", "installed " + config.getName() + " version " + config.getVersion());
    }
}
