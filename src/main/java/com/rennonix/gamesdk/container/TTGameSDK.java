/*
 * The SDK core. init loads the pre core through LoadPre and answers through InitCallback and
 * ActiveReportCallback; login, logout and pay go to the server; the signed-in account lives in
 * TTSDKSpace, and a logout is posted as LogoutSuccessEvent. The lifecycle calls keep the activity
 * in front as activityContext, and the float button is a small view over its content.
 */
package com.rennonix.gamesdk.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnovio.cooperation.container.bean.PayInfo;
import com.rennonix.gamesdk.load.internal.LoadPre;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.TTSDKSpace;
import com.rennonix.gamesdk.outer.event.LogoutSuccessEvent;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.util.Log;
import com.rennonix.gamesdk.server.GameServer;

/**
 * One lazily created instance. Its package-private fields are shared with the callback classes of
 * this package, such as InitCallback and ExitCallback.
 */
public class TTGameSDK {
	private static final String TAG = "TTSDK: TTGameSDK";
	private static TTGameSDK instance;
	/**
	 * Checked by uninit before it does anything; exit clears it.
	 */
	boolean isInit;
	/**
	 * Replaced on each setLogoutListener call.
	 */
	IOperateCallback logoutCallBack;
	/**
	 * Updated by almost every call, so that exit removes the float button through the latest
	 * activity.
	 */
	Activity activityContext;
	/**
	 * The single float view. Null means none has been added yet, or destroyFloatButton has removed
	 * it.
	 */
	View floatButton;

	private TTGameSDK() {
	}

	public static TTGameSDK getInstance() {
		if (instance == null) {
			instance = new TTGameSDK();
		}
		return instance;
	}

	/**
	 * A pre core that cannot be loaded answers the callback with -1 and its message.
	 */
	public void init(Activity activity, GameParamInfo gameParamInfo, boolean debug, int orientation,
			IOperateCallback<String> callback) {
		activityContext = activity;
		// Subscribed before loading, so a logout posted at any later point reaches this instance.
		LogoutSuccessEvent.subscribe(new LogoutEventListener(this));
		// The load result goes to InitCallback first, which passes it on through
		// ActiveReportCallback to the game's callback.
		IOperateCallback<String> initCallback = new InitCallback(this, new ActiveReportCallback(this, callback));
		try {
			LoadPre.getInstance().init(activity, debug, gameParamInfo, orientation, initCallback, activity);
		} catch (RuntimeException e) {
			// A RuntimeException from loading is answered through the same chain as code -1, so
			// the game still gets a single answer.
			initCallback.onResult(-1, e.getMessage());
		}
	}

	public void setLogoutListener(IOperateCallback<String> callback) {
		logoutCallBack = callback;
	}

	public void login(Activity activity, String type, IOperateCallback<String> callback) {
		activityContext = activity;
		// Sign-in uses the game id from the pre core, so init must have loaded it first.
		GameServer.Account account = GameServer.signIn(getGameId(), type);
		TTSDKSpace.getInstance(activity).setAccount(account.uid, account.session);
		// The data is the uid as decimal text; for example, uid 1024 gives "1024".
		callback.onResult(0, String.valueOf(account.uid));
	}

	public void logout(Activity activity) {
		activityContext = activity;
		// The server sign-out uses the uid before the local account is reset to 0 and "", which
		// isLogin then reads as logged out.
		GameServer.signOut(getUid());
		TTSDKSpace.getInstance(activity).setAccount(0, "");
		// Posted after the reset, so listeners already see the logged-out state.
		LogoutSuccessEvent.post(new LogoutSuccessEvent.LogoutSuccessEventParam());
	}

	public void pay(Activity activity, PayInfo info, IOperateCallback<String> callback) {
		activityContext = activity;
		boolean paid = GameServer.pay(getUid(), info);
		// For example, a false from GameServer.pay gives (-1, "unpaid").
		callback.onResult(paid ? 0 : -1, paid ? "paid" : "unpaid");
	}

	/**
	 * Answers -1 before init; after it, exits the SDK, with no callback on the activity's destroy.
	 */
	public void uninit(Activity activity, IOperateCallback<String> callback) {
		activityContext = activity;
		if (!isInit) {
			if (callback != null) {
				callback.onResult(-1, "sdk is not init");
			}
			return;
		}
		// With a game callback the result goes through ExitCallback. Without one, as from
		// onDestroy, ExitOnSuccessCallback still carries out the exit.
		IOperateCallback<String> exit = callback != null ? new ExitCallback(this, callback) : new ExitOnSuccessCallback(this);
		exit.onResult(0, "uninit success");
	}

	void exit() {
		// The pre core is uninitialised first, then the flag is cleared, then the float button is
		// removed.
		LoadPre.getInstance().uninit();
		isInit = false;
		destroyFloatButton(activityContext);
	}

	void reportActiveEvent() {
		GameServer.reportActive(getGameId(), getUid());
	}

	public boolean isLogin() {
		return getUid() != 0;
	}

	public int getGameId() {
		return LoadPre.getInstance().getGameId();
	}

	public long getUid() {
		return LoadPre.getInstance().getUid();
	}

	public String getSession() {
		return LoadPre.getInstance().getSession();
	}

	public void showFloatView(Activity activity) {
		// Added only once, to the first activity passed in; later calls just make it visible
		// again, even for another activity.
		if (floatButton == null) {
			TextView button = new TextView(activity);
			button.setText("SDK");
			button.setTextColor(Color.WHITE);
			button.setBackgroundColor(Color.rgb(20, 60, 140));
			button.setGravity(Gravity.CENTER);
			// A 120 by 120 pixel view added over the activity's content; the FrameLayout params
			// give no gravity.
			activity.addContentView(button, new FrameLayout.LayoutParams(120, 120));
			floatButton = button;
		}
		floatButton.setVisibility(View.VISIBLE);
	}

	public void hideFloatView(Activity activity) {
		if (floatButton != null) {
			// GONE keeps the view attached, so showFloatView can bring it back without adding it
			// again.
			floatButton.setVisibility(View.GONE);
		}
	}

	void destroyFloatButton(Activity activity) {
		if (floatButton != null) {
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
			// Cleared so that the next showFloatView builds a new button.
			floatButton = null;
		}
	}

	public void onCreate(Activity activity) {
		activityContext = activity;
	}

	public void onStop(Activity activity) {
		activityContext = activity;
	}

	public void onResume(Activity activity) {
		activityContext = activity;
	}

	public void onRestart(Activity activity) {
		activityContext = activity;
	}

	public void onPause(Activity activity) {
		activityContext = activity;
	}

	public void onDestroy(Activity activity) {
		// Goes through uninit without a callback: before init it only returns, and after init it
		// exits through ExitOnSuccessCallback.
		uninit(activity, null);
	}

	public void onNewIntent(Intent intent) {
		// Only logged; the intent is not otherwise used.
		Log.d(TAG, "onNewIntent " + intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		activityContext = activity;
	}
}
