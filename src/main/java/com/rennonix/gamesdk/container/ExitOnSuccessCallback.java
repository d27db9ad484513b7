/*
 * Exits the SDK when the result code is 0 and otherwise ignores the result.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.IOperateCallback;

class ExitOnSuccessCallback implements IOperateCallback<String> {
	final TTGameSDK sdk;

	ExitOnSuccessCallback(TTGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onResult(int code, String data) {
		if (code == 0) {
			sdk.exit();
		}
	}
}
