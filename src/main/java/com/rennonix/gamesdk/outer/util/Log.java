/*
 * The SDK's log: each line goes to android.util.Log and is kept until syncFlush appends the kept
 * lines to the SDK's log file (set by RootDir) at once.
 */
package com.rennonix.gamesdk.outer.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Log {
	private static final List<String> lines = new ArrayList<>();
	private static File file;

	public static synchronized void setFile(File logFile) {
		file = logFile;
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
		keep("D/" + tag + ": " + msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
		keep("I/" + tag + ": " + msg);
	}

	private static synchronized void keep(String line) {
		lines.add(line);
	}

	public static synchronized void syncFlush() {
		if (file == null) {
			return;
		}
		try (OutputStream out = new FileOutputStream(file, true)) {
			for (String line : lines) {
				out.write((line + "\n").getBytes("UTF-8"));
			}
			lines.clear();
		} catch (IOException e) {
			android.util.Log.e("TTSDK: Log", "flush failed", e);
		}
	}
}
