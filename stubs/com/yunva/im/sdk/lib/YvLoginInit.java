/*
 * Stand-in for the voice SDK's start: it logs the app id it was given.
 */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {
    public static void initApplicationOnCreate(Application application, String appId) {
        Log.i("YvLoginInit", "voice sdk init, app id " + appId);
    }
}
