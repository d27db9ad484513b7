/*
 * The game's parameters for the SDK: the game id, from the app's settings (meta-data TT_GAME_ID).
 */
package com.rennonix.gamesdk.outer.model;

import android.content.Context;
import android.content.pm.PackageManager;

public class GameParamInfo {
	private final int gameId;

	public GameParamInfo(Context context) {
		try {
			gameId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt("TT_GAME_ID");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getGameId() {
		return gameId;
	}
}
