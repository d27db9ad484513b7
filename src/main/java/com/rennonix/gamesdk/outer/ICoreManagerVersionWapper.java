/*
 * What LoadPre calls on the core manager that it loads from pre.apk.
 */
package com.rennonix.gamesdk.outer;

import android.app.Activity;
import android.content.Context;

import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.VersionDir;

/**
 * Declares what a loaded core manager answers: attach hands it a version folder, init starts it
 * with the game's settings and a result callback, uninit stops it, and the getters report the
 * account and game.
 */
public interface ICoreManagerVersionWapper {
	void attach(VersionDir versionDir);

	void init(Context context, boolean debug, GameParamInfo gameParamInfo, int sdkOrien,
			IOperateCallback<String> callback, Activity gameActivity);

	void uninit(IOperateCallback<String> callback);

	String getSession();

	long getUid();

	int getGameId();

	void updateOrientation(int orientation);
}
