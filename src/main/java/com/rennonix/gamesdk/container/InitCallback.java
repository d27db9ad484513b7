/*
 * Wraps the caller's init callback. It logs the code, records on the SDK whether init succeeded
 * (only code 0 counts), then passes the code and data on unchanged.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.util.Log;

class InitCallback implements IOperateCallback<String> {
	final TTGameSDK sdk;
	final IOperateCallback callback;

	InitCallback(TTGameSDK sdk, IOperateCallback callback) {
		this.sdk = sdk;
		this.callback = callback;
	}

	@Override
	public void onResult(int code, String data) {
		Log.d("TTSDK: TTGameSDK", "init code:" + code);
		sdk.isInit = code == 0;
		Log.d("TTSDK: TTGameSDK", "" + sdk.isInit);
		callback.onResult(code, data);
	}
}
