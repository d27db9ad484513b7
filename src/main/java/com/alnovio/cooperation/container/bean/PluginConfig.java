/*
 * One plugin's config as tt_config.json gives it, and the parsing of that file: the sdk and core
 * versions, base plugins (installed at start) and other plugins (installed when first needed).
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;

import com.alnovio.cooperation.container.exception.SDKException;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

public class PluginConfig
{
    private static final String ASSETS_CONFIG = "xtt_config/tt_config.json";

    private String name;
    private String packageId;
    private String version;
    /** the package file's path in assets */
    private String file;
    /** the plugin's entry class */
    private String entry;

    public String getName()
    {
        return name;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public String getVersion()
    {
        return version;
    }

    public String getFile()
    {
        return file;
    }

    public String getEntry()
    {
        return entry;
    }

    public static Reader parseConfig4Assets(Context context, String path)
    {
        try
        {
            return new InputStreamReader(context.getAssets().open(path), "UTF-8");
        }
        catch (IOException e)
        {
            throw new SDKException(e);
        }
    }

    /**
     * @return the parsed config, null for an empty one
     */
    public static AllPluginConfig parseConfig(Reader reader)
    {
        try (Reader in = reader)
        {
            return new Gson().fromJson(in, AllPluginConfig.class);
        }
        catch (IOException e)
        {
            throw new SDKException(e);
        }
    }

    public static String parseSdk4Assets(Context context)
    {
        return parseConfig(parseConfig4Assets(context, ASSETS_CONFIG)).sdkVersion;
    }

    public static String parseCoreVersion4Assets(Context context)
    {
        return parseConfig(parseConfig4Assets(context, ASSETS_CONFIG)).coreVersion;
    }

    public static class AllPluginConfig
    {
        String sdkVersion;
        String coreVersion;
        Map<String, PluginConfig> base;
        Map<String, PluginConfig> other;

        public Map<String, PluginConfig> getBase()
        {
            return base;
        }

        public Map<String, PluginConfig> getOther()
        {
            return other;
        }
    }
}
