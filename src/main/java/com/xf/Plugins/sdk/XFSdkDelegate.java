/*
 * The game's SDK delegate: the activity's lifecycle, and the SDK calls that Lua makes through
 * XFGame, each with its Lua function id.
 */
package com.xf.Plugins.sdk;

import android.content.Context;
import android.content.Intent;

public interface XFSdkDelegate {
    void onCreate(Context context);

    void onStart();

    void onStop();

    void onResume();

    void onRestart();

    void onPause();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void sdkInit(int functionId);

    void sdkLogin(int functionId, String parameter);

    void sdkLogout(int functionId);

    void sdkMiscellany(int functionId, String parameter);

    void sdkPay(int functionId, String parameter);

    void sdkExit(int functionId);
}
