/*
 * Picks the pre-core version folder, named by the core version of the assets config, and installs
 * the bundled pre.apk there when it is missing. A failed install is logged and leaves it missing.
 */
package com.rennonix.gamesdk.load.internal;

import android.content.Context;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.util.FileUtils;
import com.rennonix.gamesdk.outer.model.RootDir;
import com.rennonix.gamesdk.outer.model.VersionDir;
import com.rennonix.gamesdk.outer.util.Log;

import java.io.File;
import java.io.IOException;

class PreVersionManager {
	private final Context context;
	private final RootDir rootDir;

	PreVersionManager(Context context, boolean debug, RootDir rootDir) {
		this.context = context;
		this.rootDir = rootDir;
	}

	VersionDir getVersionPath() {
		VersionDir versionDir = new VersionDir(new File(rootDir.getDir(),
				"pre/" + PluginConfig.parseCoreVersion4Assets(context)));
		if (!versionDir.getPreApk().exists()) {
			try {
				FileUtils.copyFile4Assets(context, "pre.apk", versionDir.getPreApk());
			} catch (IOException e) {
				Log.d("TTSDK: PreVersionManager", "install pre.apk failed " + e);
			}
		}
		return versionDir;
	}
}
