/*
 * Abstract base that each login provider extends. A subclass must report its type, its support,
 * init and login status, and must implement login, logout, share, user-info fetch and refresh,
 * activity results and permission requests. The host forwards activity lifecycle events through
 * the empty hooks, which a provider overrides only when it needs them. Optional features such as
 * invite, base info, customer chat, mini program launch and app id default to doing nothing or to
 * returning null or false.
 */
package com.sdk.login.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.hook.lifecycle.SdkManager;
import app.ui.callback.PlatformResult;
import app.ui.callback.ResultCallback;

/**
 * 登录平台
 */
public abstract class LoginPlatform {
    public abstract int getType();

    /**
     * The default body never runs the callback, so a caller that waits on it only continues if the
     * subclass calls it.
     */
    public void init(Context context, Runnable callback) {}
    /**
     * The default is a no-op that never answers the callback, unlike the abstract single-argument
     * login that every subclass must implement.
     */
    public void login(int subtype, ResultCallback callback) {}
    public void invite(HashMap<String, String> properties) {}
    public void invite(HashMap<String, String> properties, ResultCallback callback) {}
    public void onCreate(Activity activity) {}
    public void onStart(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onNewIntent(Activity activity,Intent intent) {}
    public void onSaveInstanceState(Activity activity, Bundle outState) {}
    public void onConfigurationChanged(Activity activity,Configuration newConfig) {}
    public void onRestart(Activity activity) {}

    public abstract boolean isSupport();
    public abstract boolean isInited();
    public abstract boolean isLogined();
    public abstract void login(ResultCallback callback);
    public abstract void logout();
    public abstract void share(HashMap<String, String> properties, ResultCallback callback);
    /**
     * Returns null unless overridden, so callers must check for null before using the map.
     * getAppid below works the same way.
     */
    public HashMap<String, String> getBaseInfo(){ return null; }
    public abstract PlatformResult getLoginResult();
    public abstract PlatformResult getUserInfo();
    public abstract void updateUserInfo(ResultCallback callback);
    public abstract void updateUserInfo(ResultCallback callback,int freeTry);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * The result is a boxed Boolean and defaults to false, so invites are off unless a subclass
     * enables them.
     */
    public Boolean inviteEnable(){ return false; }
    public void openWxCustomer(String sessionFrom,String corpId,ResultCallback callback){}
    public void launchMiniProgram(String id,String path){}
    public void openApplication(){};

    public String getAppid(){return null;}
    public void setUserInfo(HashMap<String, String> userInfo){};
    public abstract void askPeopleForSomething(final int requestCode,final String[] permissons,final String next,final String explain,final ResultCallback callback);
    /**
     * Uses the context held by SdkManager rather than an Activity, so any provider can show a
     * message without holding a screen reference. As with any Android Toast, it should be called
     * from the main thread.
     */
    public void showText(final String text){
        Toast.makeText(SdkManager.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
