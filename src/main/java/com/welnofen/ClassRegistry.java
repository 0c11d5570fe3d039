package com.welnofen;

import com.base.debug.db.DbDebugActivity;
import com.event.track.core.EventTracker;
import com.talmetec.core.AnalyticsAgent;
import com.entry.sdk.main.SdkEntry;
import com.sdk.login.base.LoginPlatform;
import com.torletor.platform.manager.SocialManager;
import com.paysdk.channel.dialog.DialogPayChannel;
import com.callback.sdk.base.SdkCallback;
import com.base.sdk.config.SdkConfig;
import com.countdownring.CountdownView;
import com.ratiolayout.AspectRatioLayout;
import com.customview.CustomView;
import com.renletia.JustifiedTextView;
import com.customlayout.CustomLayout;
import com.outlinedtext.OutlinedTextView;
import com.customimage.CustomImageView;
import com.custombutton.CustomButton;
import com.deeplink.DeeplinkActivity;
import com.webview.WebViewActivity;
import com.webbrowser.WebBrowserActivity;
import com.baseactivity.BaseActivity;
import com.adredirect.AdRedirectActivity;
import com.survey.SurveyActivity;
import com.forgotpassword.ForgotPasswordActivity;
import com.realname.RealNameRegisterActivity;
import com.brilanix.RealNameLoginActivity;
import com.loginactivity.LoginActivity;
import com.sqotkk.GameActivity;
import com.account.AccountActivity;
import com.syvifen.AuthDialogActivity;
import com.lorvavik.VoAuthDialogActivity;
import com.agreement.AgreementDialogActivity;
import com.files.AppFileProvider;
import com.initprovider.InitProvider;
import com.calsario.AnalyticsSdk;
import com.analyticsconfig.AnalyticsConfig;
import com.serverregistry.ServerRegistry;
import com.fenberel.ProviderRegistry;
import com.moduleregistry.ModuleRegistry;
import com.routeregistry.RouteRegistry;
import com.valnelix.module.ModuleProviderMap;
import com.realname2.RealNameVerifier;
import com.talmetec.umeng.UmengAnalyticsAdapter;
import com.sdk.bridge.GameSdkBridge;
import com.sdkinterface.SdkInterface;
import com.ads.facade.AdFacade;
import com.zalrovex.NativeBridge;
import com.nativehelper.NativeHelper;
import com.example.sdkbridge.SdkNativeBridge;
import com.nativedispatch.NativeDispatcher;
import com.nativeevent.NativeEventBridge;
import com.quavatec.EventReporter;
import com.nativecallback.NativeCallback;
import com.jsbridge.JsBridge;
import com.eventbridge.EventBridge;
import com.ads.nativeadapter.NativeAdBridge;
import com.adloader.AdLoader;
import com.app.config.ConfigStore;
import com.appconfig.AppConfig;
import com.deviceinfo.DeviceInfo;
import com.network.NetworkHelper;
import com.storage.StorageHelper;
import com.permission.PermissionHelper;
import com.valnelix.service.ServiceProviderMap;
import com.paychannel.PayChannel;
import com.paymanager.PayManager;
import com.pay.XiaomiPayChannel;
import com.paycallback.PayCallback;

/**
 * Only class literals are held here. Evaluating X.class loads a class without running its static
 * initializer, so listing a type does not start or configure it.
 */
public class ClassRegistry {

    /**
     * A new array is built for every ClassRegistry instance. It is public and mutable, so callers
     * can overwrite entries. Three listed types share the simple name ServiceRegistry, so each is
     * written fully qualified, because importing one would clash with the others. Any new entry
     * whose simple name matches an imported type needs the same treatment. Every entry must
     * resolve at compile time, so removing a type means removing both its line and its import.
     */
    public Class[] clzz = {
            DbDebugActivity.class,
            EventTracker.class,
            AnalyticsAgent.class,
            SdkEntry.class,
            LoginPlatform.class,
            SocialManager.class,
            DialogPayChannel.class,
            SdkCallback.class,
            SdkConfig.class,
            CountdownView.class,
            AspectRatioLayout.class,
            CustomView.class,
            JustifiedTextView.class,
            CustomLayout.class,
            OutlinedTextView.class,
            CustomImageView.class,
            CustomButton.class,
            DeeplinkActivity.class,
            WebViewActivity.class,
            WebBrowserActivity.class,
            BaseActivity.class,
            AdRedirectActivity.class,
            SurveyActivity.class,
            ForgotPasswordActivity.class,
            RealNameRegisterActivity.class,
            RealNameLoginActivity.class,
            LoginActivity.class,
            GameActivity.class,
            AccountActivity.class,
            AuthDialogActivity.class,
            VoAuthDialogActivity.class,
            AgreementDialogActivity.class,
            AppFileProvider.class,
            InitProvider.class,
            AnalyticsSdk.class,
            AnalyticsConfig.class,
            ServerRegistry.class,
            ProviderRegistry.class,
            ModuleRegistry.class,
            com.services.ServiceRegistry.class,
            RouteRegistry.class,
            com.servicecore.ServiceRegistry.class,
            com.sdkservice.ServiceRegistry.class,
            ModuleProviderMap.class,
            RealNameVerifier.class,
            UmengAnalyticsAdapter.class,
            GameSdkBridge.class,
            SdkInterface.class,
            AdFacade.class,
            NativeBridge.class,
            NativeHelper.class,
            SdkNativeBridge.class,
            NativeDispatcher.class,
            NativeEventBridge.class,
            EventReporter.class,
            NativeCallback.class,
            JsBridge.class,
            EventBridge.class,
            NativeAdBridge.class,
            AdLoader.class,
            ConfigStore.class,
            AppConfig.class,
            DeviceInfo.class,
            NetworkHelper.class,
            StorageHelper.class,
            PermissionHelper.class,
            ServiceProviderMap.class,
            PayChannel.class,
            PayManager.class,
            XiaomiPayChannel.class,
            PayCallback.class
    };

}
