/*
 * The game's settings, loaded from the app's meta-data: the channel id (XF_CHANNEL_ID).
 */
package com.xf;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keeps one process-wide channel id: getInstance makes the single instance on its first call, and
 * load must run before getChannelID, which returns null until then.
 */
public class XFConfigManager {
    private static XFConfigManager instance;
    private String channelID;

    public static XFConfigManager getInstance() {
        if (instance == null) {
            instance = new XFConfigManager();
        }
        return instance;
    }

    public void load(Context context) {
        try {
            // Reads the raw meta-data value, so a number such as 3 comes back as "3" and a missing
            // key as the text "null", not as null.
            channelID = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("XF_CHANNEL_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getChannelID() {
        return channelID;
    }
}
