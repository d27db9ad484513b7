/*
 * On code 0 it exits the SDK, then logs and flushes the log synchronously before the caller's
 * callback runs. Other codes go straight to the callback.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.util.Log;

class ExitCallback implements IOperateCallback<String> {
	final TTGameSDK sdk;
	final IOperateCallback callback;

	ExitCallback(TTGameSDK sdk, IOperateCallback callback) {
		this.sdk = sdk;
		this.callback = callback;
	}

	@Override
	public void onResult(int code, String data) {
		if (code == 0) {
			sdk.exit();
			Log.i("TTSDK: TTGameSDK", "sdk exit!");
			Log.syncFlush();
		}
		callback.onResult(code, data);
	}
}
