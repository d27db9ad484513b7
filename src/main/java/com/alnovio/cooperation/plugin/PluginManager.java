/*
 * Keeps one shared manager that prepares a local plugin repository, installs base plugins from
 * bundled assets when that repository is empty, outdated or forced, and holds loaded plugins in
 * memory. init must come first, since it stores the context all other methods use; it then loads
 * every base plugin in the repository and reads a name from the bin config file. Configs are
 * looked up by plugin name in pluginConfigs, loaded plugins by package id in plugins, so a name
 * lookup goes through a config to reach a plugin. Plugin execution is posted to the main thread.
 */
package com.alnovio.cooperation.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnovio.cooperation.plugin.install.PluginInstaller;
import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginRepositories;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.container.util.log.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PluginManager
{
    /**
     * app context.
     */
    Context context;
    /**
     * the loaded plugins
     */
    private Map<String, Plugin> plugins = new HashMap<>();
    /**
     * all plugin configs
     */
    Map<String, PluginConfig> pluginConfigs = new ArrayMap<>();
    /**
     * whether base plugins are reinstalled from assets
     */
    private boolean force;
    private static PluginManager instance;
    /**
     * installBasePlugins waits on lock until loaded turns true; this class only reads loaded, so
     * the wait ends only when some holder of this instance sets it and notifies lock. loaded is
     * never reset, so a later install in the same process does not wait.
     */
    final Object lock = new Object();
    boolean loaded;

    /**
     * main thread handler
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private PluginManager()
    {
    }

    public static PluginManager getInstance()
    {
        if (instance == null)
        {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * parse bin plugin config
     */
    private void readBinConfig(PluginRepositories res)
    {
        // Only the main thread may proceed; any other thread logs and returns without reading
        // anything.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            Logger.e("PluginManager", "read config thread must be main thread");
            return;
        }

        try
        {
            File file = res.binConfigFile();
            // A missing file is first filled from a bundled asset.
            if (!file.exists())
            {
                FileUtils.copyFile4Assets(context, "xtt_config/super_sdk_logo_icon.png", file);
            }

            try (RandomAccessFile raf = new RandomAccessFile(file, "r"))
            {
                // The last byte gives a length n from 0 to 255, and the n bytes just before it are
                // read as the name: for a 100-byte file ending in 7, reading starts at offset 92
                // and covers offsets 92 to 98.
                raf.seek(raf.length() - 1);
                int len = raf.read();
                Logger.d("PluginManager", "" + len);
                raf.seek(raf.length() - 1 - len);

                byte[] pkgNameBytes = new byte[len];
                raf.read(pkgNameBytes, 0, pkgNameBytes.length);
                String pkgName = new String(pkgNameBytes);

                // Renames the current thread, which the check above makes the main thread.
                Thread.currentThread().setName(pkgName);
            }
        }
        catch (IOException e)
        {
            // IO errors are printed and swallowed, so init carries on.
            e.printStackTrace();
        }
    }

    private void replacePlugins(List<PluginConfig> configs)
    {
        for (PluginConfig config : configs)
        {
            String packageId = config.getPackageId();
            // loadPlugin returns a cached instance when one exists, so the entry is removed first
            // to force a new instance from this config.
            if (plugins.containsKey(packageId))
            {
                Logger.d("PluginManager", "replacePlugin: remove mem plugin " + packageId);
                plugins.remove(packageId);
            }
            plugins.put(packageId, loadPlugin(config));
        }
    }

    /**
     * install the plugins in assets
     */
    private void installBasePlugins(PluginRepositories res) throws IOException
    {
        // The asset config is read for parsing and also copied into the repository's config file.
        Reader reader = PluginConfig.parseConfig4Assets(context, "xtt_config/tt_config.json");

        FileUtils.copyFile4Assets(context, "xtt_config/tt_config.json", res.configFile());

        PluginConfig.AllPluginConfig allConfig = PluginConfig.parseConfig(reader);
        if (allConfig == null)
        {
            throw new SDKException("plugin config is not exists");
        }
        Map<String, PluginConfig> pluginSet = allConfig.getOther();
        // Rebuilt from scratch: base configs go in first, then the others, so an other config with
        // the same key replaces a base one.
        pluginConfigs.clear();
        pluginConfigs.putAll(allConfig.getBase());
        if (pluginSet != null)
        {
            pluginConfigs.putAll(pluginSet);
        }


        Map<String, PluginConfig> base = allConfig.getBase();
        if (base == null || base.size() == 0)
        {
            throw new SDKException("base plugin config is not exists or size is zero");
        }

        int baseSize = base.size();
        // Core and maximum sizes both equal the number of base plugins, so each load task starts
        // its own thread instead of waiting in the one-slot queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(baseSize, baseSize, 30L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(1));

        List<PluginConfig> configs = new ArrayList<>();
        for (PluginConfig config : base.values())
        {
            // Each callback is handed this manager, the shared configs list and the total count.
            executor.execute(new PluginLoadTask(context, config, new BasePluginCallback(this, configs, baseSize)));
        }
        // Queued tasks still run; the threads end once they are done.
        executor.shutdown();

        long waitTime = System.currentTimeMillis();
        synchronized (lock)
        {
            // Blocks the calling thread, which is the one running init, until loaded is set; an
            // interrupt is printed and the wait resumes.
            while (!loaded)
            {
                Logger.d("PluginManager", "getPluginLock: wait");
                try
                {
                    lock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            replacePlugins(configs);
        }

        waitTime = System.currentTimeMillis() - waitTime;
        Logger.d("PluginManager", "block main thread time= " + waitTime);

    }

    /**
     * load all base plugins from local repository
     */
    private void loadPluginsFromRepo()
    {
        // Only base plugin directories are loaded here; each one's current version supplies the
        // JSON file parsed into a PluginConfig.
        List<PluginDir> baseDirs = PluginRepositories.prepare(context).getBasePluginDirs(context);
        Gson gson = new Gson();
        PluginVersion version;
        try
        {
            for (PluginDir dir : baseDirs)
            {
                version = RepoManager.getInstance().getVersion(dir);
                PluginConfig config;
                try (Reader reader = new FileReader(version.configFile()))
                {
                    config = gson.fromJson(reader, PluginConfig.class);
                }
                // The config is kept by name, so execute and unload find it without an install;
                // the returned plugin is ignored because loadPlugin stores it in plugins itself.
                pluginConfigs.put(config.getName(), config);
                loadPlugin(config);
            }
        }
        catch (IOException e)
        {
            Logger.e("PluginManager", "loadPlugin2Mem file not found ");
            // A missing config file stops init with an SDKException.
            throw new SDKException(e);
        }
    }


    /**
     * load plugin from config
     *
     * @param config plugin config
     */
    public Plugin loadPlugin(PluginConfig config)
    {
        if (config == null)
        {
            return null;
        }

        String packageId = config.getPackageId();
        Plugin plugin = null;
        // One instance per package id: a cached plugin is returned as is, otherwise a base Plugin
        // is created, passed through PluginFactory and cached.
        if (plugins.containsKey(packageId))
        {
            plugin = plugins.get(packageId);
        }
        else
        {
            PluginFactory factory = new PluginFactory();
            plugin = factory.create(context, Plugin.create(context, config));
            plugins.put(packageId, plugin);
        }
        return plugin;
    }


    /**
     * load base plugins from local repository ,and load them in memory
     * initialize plugin container
     *
     * @param ctx   app context
     * @param force if true reinstall base plugins from assets
     */
    public void init(Context ctx, boolean force)
    {
        this.context = ctx;
        this.force = force;
        PluginRepositories res = PluginRepositories.prepare(ctx);

        String sdkVersion = PluginConfig.parseSdk4Assets(ctx);
        String coreVersion = PluginConfig.parseCoreVersion4Assets(ctx);
        Logger.d("PluginManager", "assets sdkVersion= " + sdkVersion);
        Logger.d("PluginManager", "assets coreVersion= " + coreVersion);

        // An empty assets sdk version skips the version check entirely.
        if (!TextUtils.isEmpty(sdkVersion))
        {
            //应用每次启动版本均不一样(默认按照sdk版本号) 则清楚本地仓库，然后创建新的仓库
            String localVersion = res.getSdkVersion();
            Logger.d("PluginManager", "localVersion= " + localVersion);
            // A different stored version wipes the repository and prepares a fresh one, which then
            // counts as empty: stored 1.0 with assets 1.1 leads to a clean and a full reinstall
            // below.
            if (!sdkVersion.equals(localVersion))
            {
                Logger.d("PluginManager", String.format("version cover last version= %s, cur version= %s", localVersion, sdkVersion));
                boolean success = res.cleanRepo(context);
                Logger.d("PluginManager", "clean ret= " + success);
                res = PluginRepositories.prepare(context);
            }
        }

        //本地仓库为空 从assets安装
        if (force || res.isEmpty(ctx))
        {
            Logger.d("PluginManager", "local repo is empty install plugin from assets to local repo");
            res.writeSdkVersion(sdkVersion);
            res.writeCoreVersion(coreVersion);
            try
            {
                installBasePlugins(res);
            }
            catch (IOException e)
            {
                // IO failures during install surface as an unchecked SDKException.
                throw new SDKException(e);
            }
        }
        // Runs on every init, whether or not an install happened, and before readBinConfig, which
        // does nothing off the main thread.
        loadPluginsFromRepo();
        readBinConfig(res);
    }


    public void lazyLoadPlugin(String pluginName)
    {
        // Must run off the main thread; calling on the main thread throws an SDKException.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            throw new SDKException("lazy load plugin must be do in stu thread");
        }

        Reader configReader = PluginConfig.parseConfig4Assets(context, "xtt_config/tt_config.json");
        PluginConfig.AllPluginConfig allConfig = PluginConfig.parseConfig(configReader);

        Map<String, PluginConfig> pluginSet = allConfig.getOther();
        // Rebuilt from the assets config on every call, base first then others, discarding
        // whatever was there.
        pluginConfigs.clear();
        pluginConfigs.putAll(allConfig.getBase());
        if (pluginSet != null)
        {
            pluginConfigs.putAll(pluginSet);
        }

        PluginConfig config = pluginConfigs.get(pluginName);
        if (config == null)
        {
            Logger.e("PluginManager", "lazyLoad pluginConfig is null " + pluginName);
            return;
        }

        // A plugin already loaded under this package id needs nothing more.
        if (plugins.containsKey(config.getPackageId()))
        {
            Logger.d("PluginManager", "plugin has loaded " + pluginName);
            return;
        }
        //do not install multi times
        PluginRepositories res = PluginRepositories.prepare(context);
        // Installs into the repository only when no plugin of that name exists there, so repeated
        // calls install once.
        if (!res.checkPluginExistsByName(pluginName))
        {
            //如果不存在则安装
            Logger.d("PluginManager", "install plugin to repo " + pluginName);
            PluginInstaller.install(context, config);
        }
        loadPlugin(config);
    }

    public void executePlugin(final String pluginName, final String data)
    {
        // Unknown names are logged and ignored; a known name whose plugin is not loaded still
        // posts the task, with a null plugin.
        final PluginConfig config = pluginConfigs.get(pluginName);
        if (config == null)
        {
            Logger.e("PluginManager", "execute: plugin error= " + pluginName);
            return;
        }
        final Plugin plugin = getPlugin(config.getPackageId());
        // The task runs later on the main looper, not inside this call.
        handler.post(new ExecuteTask(this, data, config, plugin));
    }

    /**
     * create class loader
     */
    public ClassLoader createClassLoader()
    {
        ClassLoader classLoader = null;
        // From API 24 the app class loader is used directly; earlier versions wrap it in a
        // DispatchClassLoader.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Logger.d("PluginManager", "use appContext ClassLoader");
            classLoader = context.getClassLoader();
        }
        else
        {
            Logger.d("PluginManager", "use DispatchClassLoader");
            classLoader = new DispatchClassLoader(context.getClassLoader());
        }
        return classLoader;
    }

    public void unloadPlugin(String pluginName)
    {
        PluginConfig config = pluginConfigs.get(pluginName);
        if (config == null)
        {
            Logger.e("PluginManager", "unloadPlugin but config is null " + pluginName);
            return;
        }
        // Removes only the in-memory entry; the config stays, and a later loadPlugin builds a new
        // instance.
        plugins.remove(config.getPackageId());
    }

    /**
     * get plugin of package id
     *
     * @param packageId plugin package id
     * @return the packageId plugin if not exists return null
     */
    public Plugin getPlugin(String packageId)
    {
        return plugins.get(packageId);
    }

    public Map<String, Plugin> getPlugins()
    {
        // Returns the live map itself, so callers' changes alter the manager's state.
        return plugins;
    }

    public Resources getPluginResources(String packageId)
    {
        Plugin plugin = plugins.get(packageId);
        // Each of these accessors returns null for a package id that is not loaded.
        return plugin == null ? null : plugin.getResources();
    }

    public ClassLoader getPluginClassLoader(String packageId)
    {
        Plugin plugin = plugins.get(packageId);
        return plugin == null ? null : plugin.getClassLoader();
    }

    public Resources.Theme getPluginTheme(String packageId)
    {
        Plugin plugin = plugins.get(packageId);
        return plugin == null ? null : plugin.getTheme();
    }
}
