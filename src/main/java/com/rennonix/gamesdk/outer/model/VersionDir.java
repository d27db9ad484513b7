/*
 * One pre-core version's folder and the pre.apk in it.
 */
package com.rennonix.gamesdk.outer.model;

import java.io.File;

public class VersionDir {
	private final File dir;

	public VersionDir(File dir) {
		this.dir = dir;
	}

	public File getPreApkDir() {
		return dir;
	}

	public File getPreApk() {
		return new File(dir, "pre.apk");
	}

	@Override
	public String toString() {
		return dir.getPath();
	}
}
