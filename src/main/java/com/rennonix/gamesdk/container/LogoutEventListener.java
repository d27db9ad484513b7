/*
 * Handles a logout-success event by reporting code 0 to the SDK's logout callback and removing the
 * float button. It does nothing at all if no callback is set.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.event.IEventListener;
import com.rennonix.gamesdk.outer.event.LogoutSuccessEvent;

class LogoutEventListener implements IEventListener<LogoutSuccessEvent.LogoutSuccessEventParam> {
	final TTGameSDK sdk;

	LogoutEventListener(TTGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onEvent(String eventType, LogoutSuccessEvent.LogoutSuccessEventParam param) {
		if (sdk.logoutCallBack != null) {
			sdk.logoutCallBack.onResult(0, "Logout Success!!");
			sdk.destroyFloatButton(sdk.activityContext);
		}
	}
}
