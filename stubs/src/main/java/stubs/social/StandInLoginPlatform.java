// Stand-in for a third-party social login and share SDK (a sign-in service, not rebuilt here), as a LoginPlatform
// agent of type 1 that SocialManager loads by class name. It signs in only the user it was handed through
// setUserInfo, answering that user back; without one, and for share and permission requests, it answers a refusal.
package stubs.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.login.base.LoginPlatform;

import java.util.HashMap;

import app.ui.callback.PlatformResult;
import app.ui.callback.ResultCallback;

public class StandInLoginPlatform extends LoginPlatform {
    private HashMap<String, String> user;
    private PlatformResult loginResult;
    private boolean inited;

    @Override public int getType() { return 1; }
    @Override public boolean isSupport() { return true; }
    @Override public boolean isInited() { return inited; }
    @Override public boolean isLogined() { return loginResult != null && loginResult.getCode() == 0; }

    @Override
    public void init(Context context, Runnable callback) {
        inited = true;
        callback.run();
    }

    @Override
    public void setUserInfo(HashMap<String, String> userInfo) {
        user = userInfo;
    }

    @Override
    public void login(ResultCallback callback) {
        loginResult = userOrRefusal();
        callback.onResult(loginResult);
    }

    @Override public void logout() { loginResult = null; }
    @Override public PlatformResult getLoginResult() { return loginResult; }
    @Override public PlatformResult getUserInfo() { return user == null ? null : answer(); }
    @Override public void updateUserInfo(ResultCallback callback) { callback.onResult(userOrRefusal()); }
    @Override public void updateUserInfo(ResultCallback callback, int freeTry) { callback.onResult(userOrRefusal()); }
    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }

    @Override
    public void share(HashMap<String, String> properties, ResultCallback callback) {
        callback.onResult(new PlatformResult(-1, "sharing is not available"));
    }

    @Override
    public void askPeopleForSomething(int requestCode, String[] permissons, String next, String explain, ResultCallback callback) {
        callback.onResult(new PlatformResult(-1, "not granted"));
    }

    private PlatformResult userOrRefusal() {
        return user == null ? new PlatformResult(-1, "no user") : answer();
    }

    private PlatformResult answer() {
        PlatformResult result = new PlatformResult(0, "ok");
        result.setParams(user);
        return result;
    }
}
