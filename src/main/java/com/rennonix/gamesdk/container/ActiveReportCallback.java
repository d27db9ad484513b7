/*
 * Passes the result to the caller's callback first. Only afterwards, on code 0, does it report the
 * active event through the SDK.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.IOperateCallback;

class ActiveReportCallback implements IOperateCallback<String> {
	final TTGameSDK sdk;
	final IOperateCallback callback;

	ActiveReportCallback(TTGameSDK sdk, IOperateCallback callback) {
		this.sdk = sdk;
		this.callback = callback;
	}

	@Override
	public void onResult(int code, String data) {
		callback.onResult(code, data);
		if (code == 0) {
			sdk.reportActiveEvent();
		}
	}
}
