/*
 * The pre core that LoadPre loads by name from pre.apk: it keeps its version folder, the game's
 * parameters and the orientation, answers init, and reads the account from TTSDKSpace.
 */
package com.rennonix.gamesdk.container;

import android.app.Activity;
import android.content.Context;

import com.rennonix.gamesdk.outer.ICoreManagerVersionWapper;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.TTSDKSpace;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.VersionDir;
import com.rennonix.gamesdk.outer.util.Log;

/**
 * State is filled in two steps: attach sets the version folder, and init sets the context, the
 * parameters and the orientation. getGameId, getSession and getUid read that state, so they need
 * init to have run first.
 */
public class PreCoreManager implements ICoreManagerVersionWapper {
	private static final String TAG = "TTSDK: PreCoreManager";
	private VersionDir versionDir;
	private Context context;
	private GameParamInfo gameParamInfo;
	private int orientation;

	@Override
	public void attach(VersionDir versionDir) {
		this.versionDir = versionDir;
	}

	@Override
	public void init(Context context, boolean debug, GameParamInfo gameParamInfo, int sdkOrien,
			IOperateCallback<String> callback, Activity gameActivity) {
		// Keeps the application context rather than the one passed in, so the manager does not
		// hold on to an activity.
		this.context = context.getApplicationContext();
		this.gameParamInfo = gameParamInfo;
		this.orientation = sdkOrien;
		Log.d(TAG, "core " + versionDir + " init, game " + gameParamInfo.getGameId() + ", orientation " + sdkOrien);
		// Always answers code 0 once the fields are stored; nothing in this init reports a
		// failure.
		callback.onResult(0, "init success");
	}

	@Override
	public void uninit(IOperateCallback<String> callback) {
		// Only logs. The callback is not called here.
		Log.d(TAG, "core uninit");
	}

	@Override
	public String getSession() {
		// The account comes from TTSDKSpace, where TTGameSDK.login stores it and logout resets it
		// to 0 and an empty session.
		return TTSDKSpace.getInstance(context).getSession();
	}

	@Override
	public long getUid() {
		return TTSDKSpace.getInstance(context).getUid();
	}

	@Override
	public int getGameId() {
		return gameParamInfo.getGameId();
	}

	@Override
	public void updateOrientation(int orientation) {
		// Only stored and logged; nothing else reads the new value here.
		this.orientation = orientation;
		Log.d(TAG, "orientation " + orientation);
	}
}
