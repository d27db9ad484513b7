/*
 * The SDK facade the game calls. prepare keeps the app and starts the plugin container; every
 * other call hands on to TTGameSDK, turning SdkCallback into IOperateCallback and GameInfo into
 * GameParamInfo.
 */
package com.alnovio.cooperation.container;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.alnovio.cooperation.plugin.PluginManager;
import com.rennonix.gamesdk.container.TTGameSDK;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.model.GameParamInfo;

/**
 * Apart from app, which prepare stores and init reads, this class keeps no state of its own. Each
 * other method forwards to the TTGameSDK singleton, so the order of calls the game must keep is
 * the one TTGameSDK keeps.
 */
public class TTSDKV2
{
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TTSDKV2 instance;
    /**
     * Set by prepare and read only by init. If prepare has not run, init hands a null application
     * to GameParamInfo.
     */
    private Application app;

    private TTSDKV2()
    {
    }

    public static TTSDKV2 getInstance()
    {
        if (instance == null)
        {
            instance = new TTSDKV2();
        }
        return instance;
    }

    /**
     * called from Application.onCreate, so the container's init runs on the main thread
     */
    public void prepare(Application app)
    {
        // Stored before the container starts so that a later init, called from an activity, can
        // build the game parameters from the application.
        this.app = app;
        PluginManager.getInstance().init(app, false);
    }

    public void init(Activity activity, GameInfo gameInfo, boolean debug, int orientation, SdkCallback<String> callback)
    {
        // The game parameters are built from the application stored by prepare. wrap adapts the
        // game's callback to the IOperateCallback form the core answers through.
        TTGameSDK.getInstance().init(activity, new GameParamInfo(app), debug, orientation, wrap(callback));
    }

    public void onCreate(Activity activity)
    {
        TTGameSDK.getInstance().onCreate(activity);
    }

    public void setLogoutListener(SdkCallback<String> callback)
    {
        TTGameSDK.getInstance().setLogoutListener(wrap(callback));
    }

    public void login(Activity activity, String type, SdkCallback<String> callback)
    {
        TTGameSDK.getInstance().login(activity, type, wrap(callback));
    }

    public void logout(Activity activity)
    {
        TTGameSDK.getInstance().logout(activity);
    }

    public void pay(Activity activity, PayInfo info, SdkCallback<String> callback)
    {
        // The PayInfo goes on unchanged; TTGameSDK sends it to the server together with the
        // current uid.
        TTGameSDK.getInstance().pay(activity, info, wrap(callback));
    }

    public void uninit(Activity activity, SdkCallback<String> callback)
    {
        // Before the core has been initialised, TTGameSDK answers this callback with -1 and "sdk
        // is not init".
        TTGameSDK.getInstance().uninit(activity, wrap(callback));
    }

    public boolean isLogin()
    {
        // True only while the core reports a nonzero uid.
        return TTGameSDK.getInstance().isLogin();
    }

    public int getGameId()
    {
        return TTGameSDK.getInstance().getGameId();
    }

    public long getUid()
    {
        return TTGameSDK.getInstance().getUid();
    }

    public String getSession()
    {
        return TTGameSDK.getInstance().getSession();
    }

    public void showFloatView(Activity activity)
    {
        TTGameSDK.getInstance().showFloatView(activity);
    }

    public void hideFloatView(Activity activity)
    {
        TTGameSDK.getInstance().hideFloatView(activity);
    }

    public void onStop(Activity activity)
    {
        TTGameSDK.getInstance().onStop(activity);
    }

    public void onResume(Activity activity)
    {
        TTGameSDK.getInstance().onResume(activity);
    }

    public void onRestart(Activity activity)
    {
        TTGameSDK.getInstance().onRestart(activity);
    }

    public void onPause(Activity activity)
    {
        TTGameSDK.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity)
    {
        TTGameSDK.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent)
    {
        TTGameSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        TTGameSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Each call makes a new adapter. The boolean that SdkCallback.onResult returns is dropped,
     * because IOperateCallback.onResult returns void. wrap never returns null, so the core always
     * receives a callback; a null SdkCallback fails only when the adapter is called.
     */
    private static IOperateCallback<String> wrap(final SdkCallback<String> callback)
    {
        return new IOperateCallback<String>()
        {
            @Override
            public void onResult(int code, String data)
            {
                callback.onResult(code, data);
            }
        };
    }
}
