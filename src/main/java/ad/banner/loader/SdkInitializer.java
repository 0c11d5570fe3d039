/*
 * Starts the mediation ad SDK for the application and reports the result to a caller-supplied
 * callback on the main thread. A shared instance holds the initialized flag and a result counter.
 * If the flag is already set, init returns at once. Otherwise it builds a config whose debug
 * setting comes from the stored counter, logs a value read from a tracking action's content, and
 * passes the application, app id and app label to the SDK. The SDK listener records and forwards
 * only the first result it receives after each init call.
 */
package ad.banner.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.appstub.AppState;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.json.JSONObject;

import app.crypto.StringDecoder3;
import app.crypto.StringDecryptor;
import app.hook.lifecycle.SdkManager;
import app.util.LogUtils;
import app.util.MainThreadRunner;

public class SdkInitializer {
   
    /**
     * Created lazily by getInstance on its first call.
     */
    public static SdkInitializer instance;
    
   
    public String appName = StringDecryptor.decryptString(new byte[]{}, 237);
    
   
    public boolean initialized = false;
    
    
    /**
     * Reset to 0 just before each SDK init. The first listener result raises it to 1, so any later
     * result for the same init is ignored.
     */
    public int pendingCount = 0;

  
    /**
     * Every call after the first returns the same instance.
     */
    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    
    public void init(String appId, Callback callback) {
        
      
        // Once a success is recorded, later calls skip the SDK and log. They notify the callback
        // synchronously on the calling thread, not posted to the main thread.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            LogUtils.log(
                StringDecoder3.decryptString(new byte[]{}, 180),
                appName + StringDecoder3.decryptString(new byte[]{}, 108)
            );
            return;
        }

        
      
        String appLabel = getAppLabel();
        
       
        // Debug mode is enabled when the stored counter equals 1
        boolean isDebug = AppState.getStoredCounter() == 1;
        
      
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
            .setDebug(isDebug)
            .build();

       
        // The tracking action is built only so one field of its content can be logged. Any
        // exception is swallowed so that SDK init still runs.
        try {
            BaseAction action = new BaseAction.Builder(SdkManager.getInstance().getApplication())
                .action(StringDecoder3.decryptString(new byte[]{}, 46))
                .tagId("")
                .triggerId("")
                .build();
            
            
            JSONObject content = action.mContent;
            
           
            String configUrl = content.optString(StringDecryptor.decryptString(new byte[]{}, 176));
            LogUtils.log(
                StringDecoder3.decryptString(new byte[]{}, 134),
                appName + StringDecoder3.decryptString(new byte[]{}, 96) + configUrl
            );
        } catch (Exception e) {
            // ignored: this only feeds a log line
        }

        pendingCount = 0;
        MiMoNewSdk.init(
            SdkManager.getInstance().getApplication(),
            appId,
            appLabel,
            config,
            new IMediationConfigInitListener() {
                
                @Override
                public void onSuccess() {
                    LogUtils.log(
                        StringDecryptor.decryptString(new byte[]{}, 101),
                        appName + StringDecoder3.decryptString(new byte[]{}, 246)
                    );
                    
                    // Example: if onSuccess arrives first, it sees 0, sets the flag and notifies.
                    // A later onFailed then sees 1 and does nothing.
                    if (pendingCount == 0) {
                        pendingCount++;
                        initialized = true;
                        
                       
                        // The callback is posted to the main thread whatever thread the SDK
                        // reports on.
                        MainThreadRunner.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    }
                }

               
                @Override
                public void onFailed(int errorCode) {
                    LogUtils.log(
                        StringDecryptor.decryptString(new byte[]{}, 2),
                        appName + StringDecoder3.decryptString(new byte[]{}, 103) + errorCode
                    );
                    
                    if (pendingCount == 0) {
                        pendingCount++;
                        // The flag stays false, so the next init call starts the SDK again instead
                        // of returning early.
                        initialized = false;
                        
                       
                        // The callback is notified on failure as well, so the caller can go on
                        MainThreadRunner.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    }
                }
            }
        );
    }

    
    /**
     * True only after the SDK's first reported result for an init call was a success.
     */
    public boolean isInitialized() {
        return initialized;
    }

   
    /**
     * Looks up the host package's own ApplicationInfo to read its label. If the lookup fails, it
     * returns an empty string, and that empty label is still passed to the SDK.
     */
    public String getAppLabel() {
        try {
            Context context = SdkManager.getInstance().getApplication();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

  
    /**
     * This is the only method, so init reports both SDK success and SDK failure through onSuccess.
     */
    public interface Callback {
        void onSuccess();
    }
}
