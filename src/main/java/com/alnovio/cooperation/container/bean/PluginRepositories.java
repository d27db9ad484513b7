/*
 * The local plugin repository in private storage: the copied plugin config, the bin config, the
 * sdk and core versions it was installed for, and one PluginDir per installed plugin.
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;

import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Every path hangs off one root folder, tt_plugins, under the app's private files directory. Only
 * prepare creates a folder; the other accessors just build File objects.
 */
public class PluginRepositories
{
    private final File root;

    private PluginRepositories(File root)
    {
        this.root = root;
    }

    public static PluginRepositories prepare(Context context)
    {
        File root = new File(context.getFilesDir(), "tt_plugins");
        // The mkdirs result is ignored, and an existing root is kept. Plugin.create and
        // PluginInstaller.install each call prepare and so share the same folder.
        root.mkdirs();
        return new PluginRepositories(root);
    }

    public File configFile()
    {
        return new File(root, "tt_config.json");
    }

    public File binConfigFile()
    {
        return new File(root, "bin_config");
    }

    public PluginDir pluginDir(String name)
    {
        // The name is joined as a relative path, so "core" gives tt_plugins/plugins/core.
        return new PluginDir(new File(root, "plugins/" + name));
    }

    public String getSdkVersion()
    {
        // Returns null while sdk_version has never been written, because readText answers null for
        // a missing file.
        return FileUtils.readText(new File(root, "sdk_version"));
    }

    public void writeSdkVersion(String version)
    {
        FileUtils.writeText(new File(root, "sdk_version"), version);
    }

    public void writeCoreVersion(String version)
    {
        FileUtils.writeText(new File(root, "core_version"), version);
    }

    public boolean cleanRepo(Context context)
    {
        // Deletes the whole root, including the copied config and every plugin. The result comes
        // only from deleting root itself.
        return FileUtils.delete(root);
    }

    public boolean isEmpty(Context context)
    {
        // A missing copied config counts as empty, as does a config whose base plugins have no
        // current file.
        return getBasePluginDirs(context).isEmpty();
    }

    public boolean checkPluginExistsByName(String name)
    {
        // A plugin counts as installed only once its current file exists. The installer writes
        // that file last, so a version that is still being copied is not seen.
        return pluginDir(name).currentFile().exists();
    }

    /**
     * the installed plugins that the copied config names as base
     */
    public List<PluginDir> getBasePluginDirs(Context context)
    {
        List<PluginDir> dirs = new ArrayList<>();
        // With no copied config there are no base plugins to look for, so an empty list is
        // returned instead of an error.
        if (!configFile().exists())
        {
            return dirs;
        }
        try
        {
            // parseConfig closes the FileReader itself. Only names that appear in the base map and
            // also have a current file are kept.
            for (String name : PluginConfig.parseConfig(new FileReader(configFile())).getBase().keySet())
            {
                if (checkPluginExistsByName(name))
                {
                    dirs.add(pluginDir(name));
                }
            }
        }
        catch (FileNotFoundException e)
        {
            // The file can still vanish between the exists check and the open; that case is
            // rethrown unchecked.
            throw new SDKException(e);
        }
        return dirs;
    }
}
