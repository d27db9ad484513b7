/*
 * Prepares the TTSDKV2 singleton with this Application object when the process starts.
 */
package com.xf;

import android.app.Application;

import com.alnovio.cooperation.container.TTSDKV2;

public class MyApplication extends Application{
	@Override
	public void onCreate() {		
		super.onCreate();
		// WIGET SDK 初始化
		TTSDKV2.getInstance().prepare(this);
	};
}
