/*
 * Stand-in for the Cocos2d-x engine's activity (as this game's engine has it, with the SDK
 * delegate field): shows the view from onCreateView. It has no renderer, so work for the GL
 * thread runs on the UI looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xf.Plugins.sdk.XFSdkDelegate;

public class Cocos2dxActivity extends Activity {
    protected XFSdkDelegate xfSdkDelegate;
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
