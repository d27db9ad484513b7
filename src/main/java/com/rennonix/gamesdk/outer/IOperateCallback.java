/*
 * The SDK's callback for one operation: a result code (0 is success) and its data.
 */
package com.rennonix.gamesdk.outer;

public interface IOperateCallback<T> {
	void onResult(int code, T data);
}
