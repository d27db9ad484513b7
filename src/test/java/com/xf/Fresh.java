/*
 * Test helpers: the log lines of one tag, and clearing the static singletons after each test so
 * that the next one starts as a fresh process does.
 */
package com.xf;

import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.plugin.PluginManager;
import com.rennonix.gamesdk.container.TTGameSDK;
import com.rennonix.gamesdk.load.internal.LoadPre;
import com.rennonix.gamesdk.outer.event.LogoutSuccessEvent;
import com.rennonix.gamesdk.server.GameServer;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class Fresh {
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    public static void reset() {
        for (Class<?> type : new Class<?>[] {PluginManager.class, TTSDKV2.class, TTGameSDK.class, LoadPre.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ((List<?>) ReflectionHelpers.getStaticField(LogoutSuccessEvent.class, "listeners")).clear();
        ReflectionHelpers.setStaticField(GameServer.class, "paid", false);
    }
}
