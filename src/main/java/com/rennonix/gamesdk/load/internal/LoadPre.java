/*
 * Loads the pre-stage core manager from a separately stored pre.apk and delegates SDK calls to it.
 * init picks a version directory through PreVersionManager and builds a DexClassLoader over that
 * APK, with the app's class loader as parent. It then instantiates PreCoreManager by name,
 * attaches the directory and initialises it. The singleton keeps the loaded manager and the
 * application context. The getters return empty defaults until init succeeds, while
 * updateOrientation and uninit require it.
 */
package com.rennonix.gamesdk.load.internal;

import android.app.Activity;
import android.content.Context;

import com.rennonix.gamesdk.outer.ICoreManagerVersionWapper;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.TTSDKSpace;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.RootDir;
import com.rennonix.gamesdk.outer.model.VersionDir;
import com.rennonix.gamesdk.outer.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;

public class LoadPre {

    private ICoreManagerVersionWapper preCoreManager;
    private Context                  appContext;
    private static final String      TAG            = "TTSDK: LoadPre";
    private static final String      PRE_CLASS_NAME = "com.rennonix.gamesdk.container.PreCoreManager";
    /**
     * Lazily created by getInstance and cleared by uninit, so the next getInstance call returns a
     * fresh object.
     */
    private static LoadPre           instance;

    private LoadPre() {
    }

    public static LoadPre getInstance() {
        if (instance == null) {
            instance = new LoadPre();
        }
        return instance;
    }

    /**
     * Must only run after a successful init, because preCoreManager is used without a null check.
     * Afterwards the singleton is dropped.
     */
    public void uninit() {
        TTSDKSpace.getInstance(appContext).uninit();
        preCoreManager.uninit(null);
        appContext = null;
        preCoreManager = null;
        instance = null;
    }

    public void init(Context context, boolean debug, GameParamInfo gameParamInfo, int sdkOrien,
            IOperateCallback<String> callback, Activity gameActivity){
        this.appContext = context.getApplicationContext();

        try {

            Log.d(TAG, "pre load ");

            Log.d(TAG, "game package name " + context.getPackageName());

            PreVersionManager preVersionManager = new PreVersionManager(context, debug,
                    RootDir.getInstance(context));

            VersionDir versionDir = preVersionManager.getVersionPath();
            Log.d(TAG, "versionDir" + versionDir);

            ClassLoader classLoader = createPreClassLoader(versionDir);

            Class<?> klass = classLoader.loadClass(PRE_CLASS_NAME);

            preCoreManager = (ICoreManagerVersionWapper) klass.newInstance();

            // attach gives the manager its version directory before init runs.
            preCoreManager.attach(versionDir);
            preCoreManager
                    .init(context, debug, gameParamInfo, sdkOrien, callback, gameActivity);

            Log.d(TAG, "load pre end");

        } catch (Exception e) {
            // Any failure, such as a missing pre.apk or a class that cannot be loaded or cast,
            // surfaces as an unchecked RuntimeException carrying only the cause's message.
            throw new RuntimeException("cannot load pre " + e.getMessage());
        }
    }

    public String getSession() {
        return preCoreManager != null ? preCoreManager.getSession() : "";
    }

    public long getUid() {
        return preCoreManager != null ? preCoreManager.getUid() : 0;
    }

    public int getGameId()  {
        return preCoreManager != null ? preCoreManager.getGameId() : 0;
    }

    public void updateOrientation(int orientation) {
        preCoreManager.updateOrientation(orientation);
    }

    private ClassLoader createPreClassLoader(final VersionDir versionDir) {
        File preDir = versionDir.getPreApkDir();
        File preApk = versionDir.getPreApk();
        if (preApk.exists() == false) {
            throw new RuntimeException("pre.apk no exists");
        }
        return new DexClassLoader(preApk.getAbsolutePath(), preDir.getAbsolutePath(), null,
                appContext.getClassLoader());
    }
}
