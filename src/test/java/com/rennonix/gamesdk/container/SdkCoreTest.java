/*
 * The SDK core's rules: loading the pre core through LoadPre, a failed init, exit before init, and
 * a logout that no listener hears.
 */
package com.rennonix.gamesdk.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.rennonix.gamesdk.load.internal.LoadPre;
import com.rennonix.gamesdk.outer.TTSDKSpace;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.xf.AppActivity;
import com.xf.Fresh;
import com.xf.XFGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Starts AppActivity under Robolectric and reads private fields with ReflectionHelpers to check
 * what the activity's start did to LoadPre, the pre core and TTGameSDK. Fresh.reset after each
 * test drops the singletons, so each test's activity start begins from none.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    @After
    public void tearDown() {
        Fresh.reset();
    }

    @Test
    public void loadPreLoadsPreCoreAndAnswersForIt() {
        LoadPre pre = LoadPre.getInstance();
        // No activity has started yet, so no core is loaded and LoadPre answers with these empty
        // values.
        assertEquals("", pre.getSession());
        assertEquals(0, pre.getUid());
        assertEquals(0, pre.getGameId());
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Object core = ReflectionHelpers.getField(pre, "preCoreManager");
        assertTrue(core instanceof PreCoreManager);
        // The start places version 1 of the pre core in ttsdk/pre/1 under the files folder, and
        // pre.apk is found there.
        assertEquals(new File(activity.getFilesDir(), "ttsdk/pre/1").getPath(), ReflectionHelpers.getField(core, "versionDir").toString());
        assertTrue(new File(activity.getFilesDir(), "ttsdk/pre/1/pre.apk").exists());
        assertTrue(TTGameSDK.getInstance().isInit);
        assertEquals(7, pre.getGameId());
        // Writing the account straight into TTSDKSpace changes what LoadPre reports, so uid and
        // session are read from those shared preferences on each call, not copied at init.
        TTSDKSpace.getInstance(activity).setAccount(42, "abc");
        assertEquals(42, pre.getUid());
        assertEquals("abc", pre.getSession());
        pre.updateOrientation(1);
        assertEquals(1, (int) ReflectionHelpers.getField(core, "orientation"));
        // uninit clears the account and drops both the loaded core and the singleton itself, so
        // the next getInstance builds a new LoadPre.
        pre.uninit();
        assertEquals(0, TTSDKSpace.getInstance(activity).getUid());
        assertNull(ReflectionHelpers.getField(pre, "preCoreManager"));
        assertNotSame(pre, LoadPre.getInstance());
    }

    @Test
    public void withoutPreApkInitFailsAndExitFails() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        new File(files, "ttsdk").mkdirs();
        // A plain file named pre, where the pre folder should be, keeps pre.apk from being put in
        // place, so the activity's start cannot load the core.
        assertTrue(new File(files, "ttsdk/pre").createNewFile());
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        TTGameSDK sdk = TTGameSDK.getInstance();
        assertFalse(sdk.isInit);
        // A failed init leaves no logout callback set.
        assertNull(sdk.logoutCallBack);
        assertTrue(Fresh.logs("SysInfo").contains("init failed"));
        // Exiting before a successful init fails and does not end the process.
        XFGame.sdkExit(1);
        assertTrue(Fresh.logs("SysInfo").contains("sdkExit failed"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        try {
            // Called directly, init throws a RuntimeException naming the missing pre.apk; getting
            // to the next line means it did not throw, and the test fails.
            LoadPre.getInstance().init(activity, false, new GameParamInfo(activity), 2, null, activity);
            throw new AssertionError("init went through");
        } catch (RuntimeException e) {
            assertEquals("cannot load pre pre.apk no exists", e.getMessage());
        }
    }

    @Test
    public void logoutWithNoListenerDoesNothing() {
        Robolectric.buildActivity(AppActivity.class).setup();
        XFGame.sdkLogin(1, "");
        TTGameSDK sdk = TTGameSDK.getInstance();
        // Clears the logout callback before logging out, to see what a logout does without it.
        sdk.logoutCallBack = null;
        XFGame.sdkLogout(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the callback the account is still signed out, but Lua hears nothing and the
        // float button stays; in GameTest's full logout the button is gone.
        assertNotNull(sdk.floatButton);
        assertFalse(Fresh.logs("Lua").contains("OnSdkLogOutCallLua <- \"\""));
        assertFalse(sdk.isLogin());
    }
}
