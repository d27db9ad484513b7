/*
 * The game's flows from its start: the activity, and each Lua call through XFGame, TTImplement
 * and the SDK, as far as what Lua gets back.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alnovio.cooperation.container.TTSDKV2;
import com.rennonix.gamesdk.container.TTGameSDK;
import com.rennonix.gamesdk.load.internal.LoadPre;
import com.rennonix.gamesdk.server.GameServer;
import com.tt.TTImplement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Each test starts a fresh AppActivity, which makes the SDK delegate and runs SDK init, then calls
 * XFGame's static entry points as Lua would and checks the Lua bridge's log lines, the SDK
 * singletons and the float button. Work that is posted shows only after idle() drains the main
 * looper. waitForThrottle lets a repeated login or pay through, and Fresh.reset clears the
 * singletons after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Six |-separated fields; the pay test below finds 123 in exInfo as cid_3-123, 6 as cpFee and
     * the last field, 2, as serverId.
     */
    private static final String ORDER = "123|6|c1|Hero|10|2";
    private ActivityController<AppActivity> game;
    private AppActivity activity;

    @Before
    public void start() {
        // setup runs create, start and resume, so each test begins with the SDK already
        // initialised.
        game = Robolectric.buildActivity(AppActivity.class).setup();
        activity = game.get();
    }

    @After
    public void tearDown() {
        Fresh.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View floatButton() {
        return ReflectionHelpers.getField(TTGameSDK.getInstance(), "floatButton");
    }

    /** lets the next login or pay through the 1.5 s throttle */
    private void waitForThrottle() {
        ReflectionHelpers.setField(ReflectionHelpers.getField(activity, "xfSdkDelegate"), "lastClickTime", 0L);
    }

    @Test
    public void startShowsGameViewAndWiresSdk() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        // Collects the EGL sizes in the order red, green, blue, alpha, depth, stencil; the
        // expected 5, 6, 5, 0, 16, 8 is a 16-bit RGB565 surface with no alpha, a 16-bit depth
        // buffer and an 8-bit stencil buffer.
        int[] sizes = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < names.length; i++) {
            sizes[i] = ReflectionHelpers.getField(chooser, names[i]);
        }
        assertTrue(Arrays.equals(new int[] {5, 6, 5, 0, 16, 8}, sizes));
        Object delegate = ReflectionHelpers.getField(activity, "xfSdkDelegate");
        assertTrue(delegate instanceof TTImplement);
        // XFGame must hold the very delegate the activity made, since every Lua call reaches the
        // SDK through that static.
        assertSame(delegate, ReflectionHelpers.getStaticField(XFGame.class, "sdkDelegate"));
        assertTrue(Fresh.logs("SysInfo").contains("init success"));
        assertEquals(Arrays.asList("voice sdk init, app id YOUR_YUNVA_APP_ID"), Fresh.logs("YvLoginInit"));
    }

    @Test
    public void loginAnswersLuaAndShowsFloatButton() {
        XFGame.sdkLogin(1, "");
        // This second login falls inside the 1.5 s throttle: it still gets an empty answer and a
        // release, but only one login runs, giving one success line and one global call.
        XFGame.sdkLogin(2, "");
        idle();
        TTSDKV2 sdk = TTSDKV2.getInstance();
        assertTrue(sdk.isLogin());
        // The success goes to Lua through the global OnSdkJavaCallLua as game id 7, an underscore,
        // the uid, then | and the session; the answers to functions 1 and 2 follow it, each empty
        // and each followed by its release.
        assertEquals(Arrays.asList("OnSdkJavaCallLua <- \"SDK_LOGIN_SUCCESS||7_" + sdk.getUid() + "|" + sdk.getSession() + "\"",
                "function 1 <- \"\"", "function 1 released", "function 2 <- \"\"", "function 2 released"), Fresh.logs("Lua"));
        assertEquals(View.VISIBLE, floatButton().getVisibility());
        assertEquals(1, Fresh.logs("SysInfo").stream().filter("login success"::equals).count());
    }

    @Test
    public void lifecycleShowsFloatButtonOnlyWhenSignedInAndExitsOnDestroy() {
        // Before any login there is no float button at all.
        assertNull(floatButton());
        // No idle() is needed: the button exists once sdkLogin returns, so pause and resume act on
        // it at once.
        XFGame.sdkLogin(1, "");
        game.pause();
        assertEquals(View.GONE, floatButton().getVisibility());
        game.resume();
        assertEquals(View.VISIBLE, floatButton().getVisibility());
        // Destroying the activity undoes init and sign-in and removes the button.
        game.pause().stop().destroy();
        assertFalse(ReflectionHelpers.<Boolean>getField(TTGameSDK.getInstance(), "isInit"));
        assertFalse(TTSDKV2.getInstance().isLogin());
        assertNull(floatButton());
    }

    @Test
    public void logoutReachesLuaThroughTheEvent() {
        XFGame.sdkLogin(1, "");
        XFGame.sdkLogout(2);
        idle();
        // Lua learns of the logout only through the global OnSdkLogOutCallLua; function 2 gets no
        // empty answer.
        assertTrue(Fresh.logs("Lua").contains("OnSdkLogOutCallLua <- \"\""));
        assertFalse(Fresh.logs("Lua").contains("function 2 <- \"\""));
        assertNull(floatButton());
        assertFalse(TTSDKV2.getInstance().isLogin());
    }

    @Test
    public void payHandsOrderToBillingAndOnlyPaidReachesLua() {
        XFGame.sdkPay(1, ORDER);
        idle();
        // Billing answers unpaid, yet function 1 still gets its empty answer and release; a failed
        // pay sends nothing else to Lua.
        assertTrue(Fresh.logs("SysInfo").contains("pay failed"));
        assertEquals(Arrays.asList("function 1 <- \"\"", "function 1 released"), Fresh.logs("Lua"));
        String billed = Fresh.logs("GameServer").get(Fresh.logs("GameServer").size() - 1);
        assertTrue(billed, billed.contains("\"cpFee\":6") && billed.contains("\"exInfo\":\"cid_3-123\"")
                && billed.contains("\"serverId\":2") && billed.endsWith("unpaid"));

        // From here on, billing answers paid.
        ReflectionHelpers.setStaticField(GameServer.class, "paid", true);
        // A reset before each of the next two pays keeps both outside the throttle.
        waitForThrottle();
        XFGame.sdkPay(2, ORDER);
        waitForThrottle();
        // This order has five fields, leaving out the sixth that ORDER uses for serverId.
        XFGame.sdkPay(3, "1|6|c1|Hero|10");
        idle();
        String paid = Fresh.logs("Lua").get(2);
        // The paid result reaches Lua through the global call as the order's exInfo followed by a
        // dash and a 13-digit number.
        assertTrue(paid, paid.matches("OnSdkJavaCallLua <- \"SDK_PAY_SUCCESS\\|\\|cid_3-123-\\d{13}\""));
        assertEquals(5, Fresh.logs("Lua").size());
    }

    @Test
    public void exitUninitsReleasesLuaAndEndsProcess() throws Exception {
        XFGame.sdkExit(1);
        idle();
        // Exit answers nothing: function 1 is only released.
        assertEquals(Arrays.asList("function 1 released"), Fresh.logs("Lua"));
        // Exit still counts as a success when uninit fails, and the process is killed afterwards.
        assertTrue(Fresh.logs("SysInfo").containsAll(Arrays.asList("sdkExit success", "uninit failed")));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // No LoadPre singleton is left after exit.
        assertNull(ReflectionHelpers.getStaticField(LoadPre.class, "instance"));
        // Lines reach sdk.log only when Log.syncFlush runs, so this line shows that exit flushed
        // the kept log before the process ended.
        String log = new String(Files.readAllBytes(new File(activity.getFilesDir(), "ttsdk/sdk.log").toPath()), "UTF-8");
        assertTrue(log.contains("I/TTSDK: TTGameSDK: sdk exit!"));
    }
}
