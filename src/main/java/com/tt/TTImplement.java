/*
 * Connects a Cocos2d-x game's Lua layer to the TTSDKV2 SDK through the XFSdkDelegate interface.
 * onCreate must run first: it keeps the activity that every later SDK and Lua call uses, and its
 * init callback finishes setup and registers the logout listener. Lifecycle methods forward to the
 * SDK and show or hide the floating view. Login and pay share one click throttle, start an
 * asynchronous SDK call, answer the numbered Lua callback at once, and report success later
 * through a global Lua function.
 */
package com.tt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnovio.cooperation.container.SdkCallback;
import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.XFConfigManager;
import com.xf.luaJava.XFLuaJavaThreadSafer;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class TTImplement implements XFSdkDelegate{

    /**
     * Set only in onCreate and passed on by every other method, so none of them may run before
     * onCreate.
     */
    private Cocos2dxActivity mActivity;

    /**
     * Millisecond time of the last call that isFastClick let through; login and pay share it, so a
     * pay within 1500 ms of a login is throttled too.
     */
    private long lastClickTime;


    @Override
    public void onCreate( Context context )
    {
        // Throws ClassCastException unless the context is a Cocos2dxActivity.
        this.mActivity = ( Cocos2dxActivity ) context;

        GameInfo gameInfo = new GameInfo();

        //gSDK初始化
        TTSDKV2.getInstance().init((Activity)context, gameInfo,false, 2, new SdkCallback<String>(){
            @Override
            protected boolean onResult(int i, String s) {
                // Only on code 0 does the SDK's onCreate run and the logout listener get
                // registered; after a failed init, logouts never reach Lua.
                if(i == 0){
                    //gSDK 初始化成功
                    TTSDKV2.getInstance().onCreate(mActivity);
                    TTSDKV2.getInstance().setLogoutListener(new SdkCallback<String>(){
                        @Override
                        protected boolean onResult(int i, String s) {
                            // A successful logout calls Lua's global OnSdkLogOutCallLua with an
                            // empty string; this is the only way sdkLogout's result reaches Lua.
                            if(i == 0){
                                //注销成功
                                XFLuaJavaThreadSafer.getInstance().callLuaGlobalFunctionWithString(mActivity, "OnSdkLogOutCallLua", "");
                                Log.e("SysInfo", "sdk loginout success");
                            }else{
                                Log.e("SysInfo","sdk loginout failed");
                            }
                            return false;
                        }
                    });
                    Log.e("SysInfo","init success");
                }else{
                    //gSDK初始化失败
                    Log.e("SysInfo","init failed");
                }
                return false;
            }
        });
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onStop()
    {
        //退出
        TTSDKV2.getInstance().onStop(mActivity);
    }


    @Override
    public void onResume()
    {
        TTSDKV2.getInstance().onResume(mActivity);
        // Shown on resume only for a logged-in user, while onPause hides it every time.
        if (TTSDKV2.getInstance().isLogin()) {
            //显示悬浮球
            TTSDKV2.getInstance().showFloatView(mActivity);
        }
    }


    @Override
    public void onRestart() {
        //重启
        TTSDKV2.getInstance().onRestart(mActivity);
    }


    @Override
    public void onPause() {
        //暂停
        TTSDKV2.getInstance().onPause(mActivity);
        //隐藏悬浮球
        TTSDKV2.getInstance().hideFloatView(mActivity);
    }


    @Override
    public void onDestroy() {
        //销毁
        TTSDKV2.getInstance().onDestroy(mActivity);
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        TTSDKV2.getInstance().onNewIntent(intent);
    }


    @Override
    public void sdkInit(int functionId) {
    }


    @Override
    public void sdkLogin( int functionId, String parameter ) {
        Log.e("SysInfo", "==sdkLogin==");
        // A call within 1500 ms of the last accepted login or pay skips the SDK and only answers
        // the Lua callback with an empty string.
        if( isFastClick( 1500 ) ){
            XFLuaJavaThreadSafer.getInstance().callLuaFunctionWithString( this.mActivity, functionId, "" );
        }else {
            //调用登录优先使用
            TTSDKV2.getInstance().login(mActivity, "TT", new SdkCallback<String>() {
                @Override
                protected boolean onResult(int i, String s) {
                    if (i == 0) {

                        Log.e("SysInfo", "login success");
                        //登录成功

                        Log.e("SysInfo", "s:"+ s);
                        //显示悬浮球
                        TTSDKV2.getInstance().showFloatView(mActivity);
                        //拼接字符串
                        String returnToLua = "SDK_LOGIN_SUCCESS||" + TTSDKV2.getInstance().getGameId() + "_" + TTSDKV2.getInstance().getUid() + "|" + TTSDKV2.getInstance().getSession();
                        // The message reads SDK_LOGIN_SUCCESS||<gameId>_<uid>|<session>, for
                        // example SDK_LOGIN_SUCCESS||7_42|abc for game 7, uid 42 and session abc,
                        // and goes to the global OnSdkJavaCallLua.
                        Log.e("SysInfo", "returnToLua:"+ returnToLua);
                        //传给lua
                        XFLuaJavaThreadSafer.getInstance( ).callLuaGlobalFunctionWithString( mActivity, "OnSdkJavaCallLua", returnToLua);
                    } else {
                        //登录失败
                        Log.e("SysInfo", "login failed");
                    }
                    return false;
                }
            });
            Log.e("SysInfo", "==sdkLogin==2");
            // Runs as soon as login is started, not after its result, so the Lua callback always
            // gets an empty string; a failed login is only logged.
            XFLuaJavaThreadSafer.getInstance( ).callLuaFunctionWithString( this.mActivity, functionId, "" );
        }

    }


    @Override
    public void sdkLogout(int functionId) {
        // No answer goes to functionId; the result arrives through the logout listener set in
        // onCreate.
        Log.e("SysInfo", "==sdkLogout==");
        // 注销操作
        TTSDKV2.getInstance().logout(mActivity);
    }


    @Override
    public void sdkMiscellany(int functionId, String parameter) {
    }


    @Override
    public void sdkPay( int functionId, String parameter ) {
        Log.e("SysInfo", "==sdkPay==");
        if( isFastClick( 1500 ) ){
            XFLuaJavaThreadSafer.getInstance( ).callLuaFunctionWithString( this.mActivity, functionId, "" );
        }else {
            // Limit -1 keeps trailing empty fields so the count is exact; any count but 6 returns
            // without calling the SDK or Lua.
            String[] strArray = parameter.split("\\|", -1);
            if (strArray.length == 6) {

                // With channel 3 and field 0 equal to 123 this is cid_3-123; it is also passed to
                // the SDK as ExInfo.
                String order_id = "cid_" + XFConfigManager.getInstance().getChannelID() + "-" + strArray[0];
                String UnitPriceStr = strArray[1];
                String char_id = strArray[2];
                String char_name = strArray[3];
                String level = strArray[4];
                String svrid = strArray[5];

                Date nowtime = new Date();
                String time = String.valueOf(nowtime.getTime());
                // Keeps the first 13 digits of the millisecond timestamp, giving an orderNo such
                // as cid_3-123-<timestamp>.
                time = time.substring(0, 13);
                final String orderNo = order_id + "-" + time;
                PayInfo info = new PayInfo();
                info.setRoleId(char_id);
                info.setRoleName(char_name);
                // For a price field of 6 the body reads 600元宝 and the fee is 6; a non-numeric
                // price or server id throws NumberFormatException before pay is called.
                info.setBody(UnitPriceStr + "00元宝");


                //充值金额
                info.setCpFee(Integer.parseInt(UnitPriceStr));
                info.setCpTradeNo(orderNo);                                                   //您的订单号
                info.setServerName(svrid);
                info.setServerId(Integer.parseInt(svrid));
                info.setExInfo(order_id);    //透传参数，sdk原样返回给cp服务器

                info.setSubject("元宝");    //道具（订单）名称
                info.setPayMethod("ALL");
                info.setCpCallbackUrl("http://pay.example:8080/fire-ams/payment/callback/tt");
                info.setChargeDate(new Date().getTime());


                // orderNo is final so the callback can use it; on code 0 Lua's global
                // OnSdkJavaCallLua gets SDK_PAY_SUCCESS||<orderNo>, and a failure is only logged.
                TTSDKV2.getInstance().pay(mActivity,info, new SdkCallback<String>() {
                    @Override
                    protected boolean onResult(int i, String s) {
                        if (i == 0) {
                            //支付成功
                            Log.e("SysInfo", "pay success");
                            //组装字符串
                            String returnToLua = "SDK_PAY_SUCCESS||" + orderNo;
                            //传给lua
                            XFLuaJavaThreadSafer.getInstance().callLuaGlobalFunctionWithString(mActivity, "OnSdkJavaCallLua", returnToLua);
                        }else{
                            Log.e("SysInfo", "pay failed");
                        }
                        return true;
                    }
                });

                // Answered with an empty string as soon as pay starts, before any result.
                XFLuaJavaThreadSafer.getInstance( ).callLuaFunctionWithString( this.mActivity, functionId, "" );
            }
        }
    }


    @Override
    public void sdkExit( int functionId ) {
        Log.e("SysInfo", "==sdkExit==");
        // On a successful first uninit a second uninit is issued and the process ends right after,
        // without waiting for its callback; on failure only a log line is written and the game
        // keeps running.
        TTSDKV2.getInstance().uninit(mActivity, new SdkCallback<String>() {
            @Override
            protected boolean onResult(int i, String s) {
                if (i == 0) {
                    Log.e("SysInfo", "sdkExit success");


                    //卸载gameCenter
                    TTSDKV2.getInstance().uninit(mActivity, new SdkCallback<String>() {
                        @Override
                        protected boolean onResult(int i, String s) {
                            if (i == 0) {
                                Log.e("SysInfo", "uninit success");
                            } else {
                                Log.e("SysInfo", "uninit failed");
                            }
                            return false;
                        }
                    });

                    Cocos2dxHelper.terminateProcess();
                }else{
                    Log.e("SysInfo", "sdkExit failed");
                }
                return false;
            }
        });

        // Runs at once, before any uninit result, and releases the Lua callback without calling
        // it.
        XFLuaJavaThreadSafer.getInstance( ).releaseLuaFunction( this.mActivity, functionId );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data)
    {
        TTSDKV2.getInstance().onActivityResult(mActivity,requestCode, resultCode, data);
    }



    /**
     * Returns true when fewer than fastTime ms have passed since the last accepted call, leaving
     * the mark unchanged; otherwise moves the mark to now and returns false. With 1500 and a mark
     * at 10000, a call at 11000 returns true, and one at 11600 returns false and sets the mark to
     * 11600.
     */
    public synchronized boolean isFastClick(long fastTime)
    {
        long time = System.currentTimeMillis();

        boolean rel = true;
        if (time - lastClickTime < fastTime) {
            rel = true;
        } else {
            lastClickTime = time;
            rel = false;
        }

        return rel;
    }
}
