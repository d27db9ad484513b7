/*
 * The SDK's folder in private storage; its sdk.log is where the SDK's log is flushed.
 */
package com.rennonix.gamesdk.outer.model;

import android.content.Context;

import com.rennonix.gamesdk.outer.util.Log;

import java.io.File;

public class RootDir {
	private final File dir;

	private RootDir(File dir) {
		this.dir = dir;
		dir.mkdirs();
		Log.setFile(new File(dir, "sdk.log"));
	}

	public static RootDir getInstance(Context context) {
		return new RootDir(new File(context.getFilesDir(), "ttsdk"));
	}

	public File getDir() {
		return dir;
	}
}
