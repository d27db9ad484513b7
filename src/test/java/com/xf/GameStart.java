/*
 * The start: launches the app under Robolectric, prints its log, then plays the Lua side, one
 * call of -Dlua after another ("login;pay 123|6|c1|Hero|10|2;logout;exit"), 1.6 s apart as a
 * player's taps (login and pay are throttled at 1.5 s), until the process ends; then it closes
 * the activity.
 */
package com.xf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void play() throws InterruptedException {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        try {
            ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
            int functionId = 0;
            for (String call : System.getProperty("lua", "").split(";")) {
                String[] words = call.trim().split(" ", 2);
                String parameter = words.length > 1 ? words[1] : "";
                System.out.println("Lua> " + call.trim());
                switch (words[0]) {
                    case "init": XFGame.sdkInit(++functionId); break;
                    case "login": XFGame.sdkLogin(++functionId, parameter); break;
                    case "logout": XFGame.sdkLogout(++functionId); break;
                    case "pay": XFGame.sdkPay(++functionId, parameter); break;
                    case "misc": XFGame.sdkMiscellany(++functionId, parameter); break;
                    case "exit": XFGame.sdkExit(++functionId); break;
                    default: System.out.println("no such call: " + words[0]);
                }
                shadowOf(Looper.getMainLooper()).idle();
                if (ShadowProcess.wasKilled(Process.myPid())) {
                    System.out.println("process ended");
                    break;
                }
                Thread.sleep(1600);
            }
            game.pause().stop().destroy();
        } finally {
            ShadowLog.stream = null;
        }
    }
}
