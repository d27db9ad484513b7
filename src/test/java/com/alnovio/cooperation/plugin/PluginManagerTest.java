/*
 * The plugin container from the app's start: installing base plugins, the repository's version
 * rules, lazy loading, executing and unloading plugins, and the class loader before Android N.
 */
package com.alnovio.cooperation.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.alnovio.cooperation.container.bean.PluginRepositories;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.plugin.PluginEntry;
import com.xf.Fresh;

import dalvik.system.DexClassLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/**
 * Tests the plugin manager under Robolectric's real application, whose start has already installed
 * and loaded the base plugins before each test runs. restart imitates a new process by dropping
 * the singleton and calling init again over the same files on disk, and installs counts the
 * installer's log lines so far, the app start's included. Fresh.reset afterwards clears the
 * singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * getPlugin and the other getters take these full names, while lazyLoadPlugin, unloadPlugin,
     * executePlugin and installs take the last part alone, such as "pay".
     */
    private static final String ACCOUNT = "com.alnovio.plugin.account";
    private static final String PAY = "com.alnovio.plugin.pay";
    private static final String SHARE = "com.alnovio.plugin.share";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Fresh.reset();
    }

    private static long installs(String name) {
        // The space after the name keeps "pay" from also counting a plugin whose name only begins
        // with it.
        return Fresh.logs("PluginInstaller").stream().filter(line -> line.startsWith("installed " + name + " ")).count();
    }

    /** the manager of a new process */
    private PluginManager restart() {
        ReflectionHelpers.setStaticField(PluginManager.class, "instance", null);
        PluginManager manager = PluginManager.getInstance();
        // With false, plugins already installed for the same SDK version are kept; the second test
        // shows what true does.
        manager.init(app, false);
        return manager;
    }

    @Test
    public void appStartInstallsAndLoadsBasePluginsOnMainThread() {
        PluginManager manager = PluginManager.getInstance();
        assertNotNull(manager.getPlugin(ACCOUNT));
        assertNotNull(manager.getPlugin(PAY));
        assertNull(manager.getPlugin(SHARE));
        // Each base plugin is installed once by the app start; share is not a base plugin and
        // stays unloaded until it is lazily loaded.
        assertEquals(1, installs("account"));
        PluginRepositories res = PluginRepositories.prepare(app);
        assertTrue(res.configFile().exists());
        assertTrue(res.binConfigFile().exists());
        // The test runs on Robolectric's main thread, so this name, set during the start, shows
        // the start ran there.
        assertEquals("ttsdk-main", Thread.currentThread().getName());
    }

    @Test
    public void sameVersionInstallsNothingButKeepsConfigsAndForceInstallsFreshPlugins() {
        PluginManager manager = restart();
        // Still 1, the app start's install: a restart with an unchanged SDK version installs
        // nothing.
        assertEquals(1, installs("account"));
        Plugin old = manager.getPlugin(ACCOUNT);
        assertNotNull(old);
        manager.unloadPlugin("pay");
        assertNull(manager.getPlugin(PAY));
        // true forces the base plugins to install again, so the count reaches 2 and getPlugin
        // returns a new Plugin object.
        manager.init(app, true);
        assertEquals(2, installs("account"));
        assertNotSame(old, manager.getPlugin(ACCOUNT));
    }

    @Test
    public void otherSdkVersionCleansRepositoryAndInstallsAgain() throws Exception {
        PluginRepositories res = PluginRepositories.prepare(app);
        // A stored version other than the SDK's 1.0.0 makes the next init clear the repository
        // folder: the stale file vanishes, pay is installed a second time and the version file is
        // rewritten to 1.0.0.
        res.writeSdkVersion("0.9");
        File stale = new File(res.configFile().getParentFile(), "stale");
        assertTrue(stale.createNewFile());
        assertNotNull(restart().getPlugin(PAY));
        assertFalse(stale.exists());
        assertEquals(2, installs("pay"));
        assertEquals("1.0.0", res.getSdkVersion());
    }

    @Test
    public void lazyLoadInstallsOtherPluginOnceOffMainThread() throws Exception {
        final PluginManager manager = PluginManager.getInstance();
        // Lazy loading is refused with SDKException on the main thread; the worker thread below is
        // where it is allowed.
        assertThrows(SDKException.class, () -> manager.lazyLoadPlugin("share"));
        Thread worker = new Thread(() -> {
            manager.lazyLoadPlugin("share");
            manager.unloadPlugin("share");
            // Loading again after unloading installs nothing: installs("share") stays at 1, so the
            // files installed by the first load are reused.
            manager.lazyLoadPlugin("share");
            // An unknown name has no plugin config, which produces the log line checked below.
            manager.lazyLoadPlugin("none");
        });
        worker.start();
        // join waits for the worker so the checks see its whole run.
        worker.join();
        assertNotNull(manager.getPlugin(SHARE));
        assertEquals(1, installs("share"));
        assertTrue(Fresh.logs("PluginManager").contains("lazyLoad pluginConfig is null none"));
    }

    @Test
    public void executeRunsPluginLaterOnMainThreadAndUnloadDropsIt() {
        PluginManager manager = PluginManager.getInstance();
        manager.executePlugin("account", "hello");
        manager.executePlugin("none", "lost");
        manager.unloadPlugin("pay");
        assertNull(manager.getPlugin(PAY));
        assertNull(manager.getPluginResources(PAY));
        assertNull(manager.getPluginClassLoader(PAY));
        assertNull(manager.getPluginTheme(PAY));
        // pay was unloaded just above, yet its "again" run shows up after idling, so executing
        // does not need the plugin to be loaded beforehand.
        manager.executePlugin("pay", "again");
        // Nothing has run yet: each execute is posted to the main looper and runs only when the
        // looper idles, in call order.
        assertTrue(Fresh.logs("PluginEntry").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("execute in com.pridatec.cfsc.tt: hello", "execute in com.pridatec.cfsc.tt: again"),
                Fresh.logs("PluginEntry"));
        assertTrue(Fresh.logs("PluginManager").contains("execute: plugin error= none"));
        // Plugins share the app's Resources object, while their classes come from a DexClassLoader
        // whose parent is the app's loader.
        assertSame(app.getResources(), manager.getPluginResources(ACCOUNT));
        assertNotNull(manager.getPluginTheme(ACCOUNT));
        ClassLoader loader = manager.getPluginClassLoader(ACCOUNT);
        assertTrue(loader instanceof DexClassLoader);
        assertSame(app.getClassLoader(), loader.getParent());
    }

    @Test
    public void beforeNougatPluginClassesResolveThroughDispatchClassLoader() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to run on M, the level before N, so createClassLoader takes its older branch;
        // the finally puts the real level back whether or not the asserts pass.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            ClassLoader loader = restart().createClassLoader();
            assertTrue(loader instanceof DispatchClassLoader);
            // assertSame shows the dispatch loader returns the very class the test already uses,
            // not a second copy from the plugin.
            assertSame(PluginEntry.class, loader.loadClass(PluginEntry.class.getName()));
            assertThrows(ClassNotFoundException.class, () -> loader.loadClass("com.alnovio.plugin.Missing"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
