/*
 * Answers which installed version of a plugin is current.
 */
package com.alnovio.cooperation.plugin;

import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.FileUtils;

public class RepoManager
{
    private static final RepoManager instance = new RepoManager();

    public static RepoManager getInstance()
    {
        return instance;
    }

    public PluginVersion getVersion(PluginDir dir)
    {
        // The current file holds a version name; for example "1.2" selects plugins/<name>/1.2.
        String current = FileUtils.readText(dir.currentFile());
        if (current == null)
        {
            // No current file means the install never reached its last step. The message carries
            // the plugin's folder path.
            throw new SDKException("plugin is not installed: " + dir.currentFile().getParent());
        }
        // The version folder is not checked to exist here; the name is used as read, with no
        // trimming.
        return dir.version(current);
    }
}
