package app.cache.common.base.util;

import app.hook.lifecycle.SdkManager;

/** The app's PrefsStore (app.util), with the two-argument putString that the real-name screen calls. */
public class PrefsStore extends app.util.PrefsStore {
    public static void putString(String key, String value) {
        init(SdkManager.getInstance().getContext());
        putString2("", key, value);
    }
}
