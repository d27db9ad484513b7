/*
 * Hosts the Cocos2d-x game in one activity. It creates the TTImplement delegate in onCreate, then
 * forwards each lifecycle callback and activity result to it after the superclass has run. XFGame
 * and the voice SDK are initialised only once the delegate exists.
 */
package com.xf;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.tt.TTImplement;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Prevent screen from being shutdown automatically
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // xf sdk初始化
        xfSdkDelegate = new TTImplement();
        // The delegate is built just before this line and must exist before onStart, since every
        // forwarding method below calls it without a null check.
        xfSdkDelegate.onCreate(this);

        XFGame.Init(this,xfSdkDelegate,null);
        
        //语音sdk
        YvLoginInit.initApplicationOnCreate(this.getApplication(), "YOUR_YUNVA_APP_ID");       
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for a 5-6-5 RGB surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    
    
	protected void onStart() {
		super.onStart();
		xfSdkDelegate.onStart();
	}

	protected void onStop() {
		super.onStop();
		xfSdkDelegate.onStop();
	}

	protected void onResume() {
		super.onResume();
		xfSdkDelegate.onResume();
	}
	
	protected void onRestart() {
		super.onRestart();
		xfSdkDelegate.onRestart();
	}

	protected void onPause() {
		super.onPause();
		xfSdkDelegate.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		xfSdkDelegate.onDestroy();
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		xfSdkDelegate.onNewIntent(intent);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		xfSdkDelegate.onActivityResult(requestCode, resultCode, data);
	}
}
