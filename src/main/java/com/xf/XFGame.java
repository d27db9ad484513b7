/*
 * The Java side that the game's Lua calls: Init keeps the SDK delegate and loads the game's
 * settings; each static entry point hands its Lua call to the delegate.
 */
package com.xf;

import com.xf.Plugins.sdk.XFSdkDelegate;

import org.cocos2dx.lib.Cocos2dxActivity;

public class XFGame {
    private static XFSdkDelegate sdkDelegate;

    public static void Init(Cocos2dxActivity activity, XFSdkDelegate delegate, Object reserved) {
        sdkDelegate = delegate;
        XFConfigManager.getInstance().load(activity);
    }

    public static void sdkInit(int functionId) {
        sdkDelegate.sdkInit(functionId);
    }

    public static void sdkLogin(int functionId, String parameter) {
        sdkDelegate.sdkLogin(functionId, parameter);
    }

    public static void sdkLogout(int functionId) {
        sdkDelegate.sdkLogout(functionId);
    }

    public static void sdkPay(int functionId, String parameter) {
        sdkDelegate.sdkPay(functionId, parameter);
    }

    public static void sdkExit(int functionId) {
        sdkDelegate.sdkExit(functionId);
    }

    public static void sdkMiscellany(int functionId, String parameter) {
        sdkDelegate.sdkMiscellany(functionId, parameter);
    }
}
