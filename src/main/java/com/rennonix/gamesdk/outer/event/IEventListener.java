/*
 * Receives the events of one type that it subscribed to.
 */
package com.rennonix.gamesdk.outer.event;

public interface IEventListener<T> {
	void onEvent(String eventType, T param);
}
