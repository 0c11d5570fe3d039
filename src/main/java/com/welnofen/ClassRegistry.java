/*
 * Gathers references to Class objects from many packages into one public array field. A new array
 * is built for every ClassRegistry instance. Naming the classes here makes each of them a
 * compile-time dependency of this class.
 */
package com.welnofen;

import com.app.debug.ui.DbDebugActivity;
import com.adsdk.ad.adapter.EventTracker;
import com.talmetec.core.AnalyticsAgent;
import com.sdk.login.base.LoginPlatform;
import com.torletor.platform.manager.SocialManager;
import com.ratiolayout.AspectRatioLayout;
import com.renletia.JustifiedTextView;
import com.garralia.WebViewActivity;
import com.seltalix.RealNameFindPasswordActivity;
import com.brilanix.RealNameLoginActivity;
import com.sqotkk.GameActivity;
import com.syvifen.AuthDialogActivity;
import com.lorvavik.VoAuthDialogActivity;
import androidx.core.content.FileProvider;
import com.calsario.AnalyticsSdk;
import com.telrovel.ServiceRegistry;
import com.fenberel.ProviderRegistry;
import com.valnelix.module.ModuleProviderMap;
import com.dralafen.CacheServiceRegistry;
import com.valnelix.module.ModuleProviderMap;
import app.cache.lifecycle.service.SigninClient;
import com.talmetec.umeng.UmengAnalyticsAdapter;
import com.zalrovex.ssgxmy;
import com.example.sdkbridge.SdkNativeBridge;
import com.quavatec.EventReporter;
import com.garralia.WebViewActivity.JsBridge;
import app.handler.EventBridge;
import app.ad.loader.AdLoader;
import com.app.config.ConfigStore;
import app.config.remote.AppConfig;
import com.device.DeviceInfo;
import app.util.PermissionUtils;
import com.valnelix.service.ServiceProviderMap;
import com.pay.channel.base.BasePayChannel;
import app.cache.OrderPayController;
import com.pay.XiaomiPayChannel;
import com.pay.XiaomiPayChannel.PayCallback;

/**
 * Instances carry nothing but the array, and each new ClassRegistry allocates its own array
 * through the field initializer.
 */
public class ClassRegistry {

    /**
     * The field is public and not final, so any holder of an instance can replace or alter the
     * array. The import binds the short name ServiceRegistry to com.telrovel.ServiceRegistry, so
     * slots 16 and 19 hold the same class. ModuleProviderMap fills slots 18 and 23. The array
     * therefore has 40 slots but only 38 distinct classes, and code that counts or indexes entries
     * must not take slot count as class count. The other two ServiceRegistry types are told apart
     * only by their fully qualified names.
     */
    public Class[] clzz = {
            DbDebugActivity.class,
            EventTracker.class,
            AnalyticsAgent.class,
            LoginPlatform.class,
            SocialManager.class,
            AspectRatioLayout.class,
            JustifiedTextView.class,
            WebViewActivity.class,
            RealNameFindPasswordActivity.class,
            RealNameLoginActivity.class,
            GameActivity.class,
            AuthDialogActivity.class,
            VoAuthDialogActivity.class,
            FileProvider.class,
            AnalyticsSdk.class,
            ServiceRegistry.class,
            ProviderRegistry.class,
            ModuleProviderMap.class,
            com.telrovel.ServiceRegistry.class,
            CacheServiceRegistry.class,
            com.sdk.service.ServiceRegistry.class,
            com.lannolin.LifecycleServiceRegistry.class,
            ModuleProviderMap.class,
            SigninClient.class,
            UmengAnalyticsAdapter.class,
            ssgxmy.class,
            SdkNativeBridge.class,
            EventReporter.class,
            JsBridge.class,
            EventBridge.class,
            AdLoader.class,
            ConfigStore.class,
            AppConfig.class,
            DeviceInfo.class,
            PermissionUtils.class,
            ServiceProviderMap.class,
            BasePayChannel.class,
            OrderPayController.class,
            XiaomiPayChannel.class,
            PayCallback.class
    };

}
