/*
 * The event of a finished logout: listeners subscribe here, and a logout is posted to each of them.
 */
package com.rennonix.gamesdk.outer.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogoutSuccessEvent {
	public static final String TYPE = "logout_success";
	private static final List<IEventListener<LogoutSuccessEventParam>> listeners = new CopyOnWriteArrayList<>();

	public static void subscribe(IEventListener<LogoutSuccessEventParam> listener) {
		listeners.add(listener);
	}

	public static void post(LogoutSuccessEventParam param) {
		for (IEventListener<LogoutSuccessEventParam> listener : listeners) {
			listener.onEvent(TYPE, param);
		}
	}

	public static class LogoutSuccessEventParam {
	}
}
