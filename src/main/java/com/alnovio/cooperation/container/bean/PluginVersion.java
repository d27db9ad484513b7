/*
 * One installed version of a plugin: its folder, package file and config file.
 */
package com.alnovio.cooperation.container.bean;

import java.io.File;

public class PluginVersion
{
    private final File dir;

    public PluginVersion(File dir)
    {
        this.dir = dir;
    }

    public File getDir()
    {
        return dir;
    }

    public File packageFile()
    {
        return new File(dir, "plugin.apk");
    }

    public File configFile()
    {
        return new File(dir, "config.json");
    }
}
