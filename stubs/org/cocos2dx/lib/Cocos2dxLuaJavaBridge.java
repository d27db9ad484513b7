/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, the Lua VM's side: it logs each call that
 * reaches Lua (tag "Lua"), so a run shows what Lua got.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int functionId, String value) {
        Log.i("Lua", "function " + functionId + " <- \"" + value + "\"");
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String name, String value) {
        Log.i("Lua", name + " <- \"" + value + "\"");
        return 0;
    }

    public static int releaseLuaFunction(int functionId) {
        Log.i("Lua", "function " + functionId + " released");
        return 0;
    }
}
