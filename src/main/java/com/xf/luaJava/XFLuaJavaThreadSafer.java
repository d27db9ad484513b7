/*
 * Calls into Lua safely: each call runs on the game's GL thread, where the engine's Lua bridge
 * may be used.
 */
package com.xf.luaJava;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * One shared instance posts every call as a Runnable to the given activity's GL thread, so each
 * method returns at once and the Lua side runs later on that thread.
 */
public class XFLuaJavaThreadSafer {
    private static final XFLuaJavaThreadSafer instance = new XFLuaJavaThreadSafer();

    public static XFLuaJavaThreadSafer getInstance() {
        return instance;
    }

    /**
     * answers the Lua function and releases it
     */
    public void callLuaFunctionWithString(Cocos2dxActivity activity, final int functionId, final String value) {
        // The function id is released right after its one answer, so Lua must not expect a second
        // call on it; the global variant below releases nothing.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(functionId, value);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(functionId);
            }
        });
    }

    public void callLuaGlobalFunctionWithString(Cocos2dxActivity activity, final String name, final String value) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, value);
            }
        });
    }

    /**
     * Releases a function id without calling it, for a Lua callback that is left unanswered, as
     * exit does.
     */
    public void releaseLuaFunction(Cocos2dxActivity activity, final int functionId) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.releaseLuaFunction(functionId);
            }
        });
    }
}
