/*
 * A plugin's folder in the local repository: one subfolder per version, and a file naming the
 * current one, written last by the installer.
 */
package com.alnovio.cooperation.container.bean;

import java.io.File;

public class PluginDir
{
    private final File dir;

    public PluginDir(File dir)
    {
        this.dir = dir;
    }

    public File currentFile()
    {
        return new File(dir, "current");
    }

    public PluginVersion version(String version)
    {
        return new PluginVersion(new File(dir, version));
    }
}
