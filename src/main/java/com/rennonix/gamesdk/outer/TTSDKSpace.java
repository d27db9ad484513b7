/*
 * The app's space of the SDK, shared by the SDK and the pre core: the signed-in account, kept in
 * the app's private preferences. uninit clears it.
 */
package com.rennonix.gamesdk.outer;

import android.content.Context;
import android.content.SharedPreferences;

public class TTSDKSpace {
	private final SharedPreferences prefs;

	private TTSDKSpace(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static TTSDKSpace getInstance(Context context) {
		return new TTSDKSpace(context.getSharedPreferences("tt_sdk_space", Context.MODE_PRIVATE));
	}

	public void setAccount(long uid, String session) {
		prefs.edit().putLong("uid", uid).putString("session", session).apply();
	}

	public long getUid() {
		return prefs.getLong("uid", 0);
	}

	public String getSession() {
		return prefs.getString("session", "");
	}

	public void uninit() {
		prefs.edit().clear().apply();
	}
}
