/*
 * Routes ad requests to per-format agents held by a platform subclass, choosing the agent by
 * comparing the request's ad type against decrypted type keys. Loading, opening, closing and
 * timeout cleanup each run their own if-else chain, so the entry point decides which agent method
 * a key reaches. The agent fields are public and stay null until a subclass or caller fills them,
 * and each branch checks for null and skips a missing agent without error. Loading waits on the
 * init agent's loaded flag and on an optional configured delay, and reschedules itself through the
 * task scheduler until both allow dispatch.
 */
package app.ads.nativead.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.base.core.AdConfig;
import ads.base.core.AdRequest;

import app.util.LogUtils;
import app.util.TaskScheduler;
import app.ads.nativead.dispatch.RewardVideoAgent;
import app.ads.nativead.dispatch.InitAgent;
import app.ads.nativead.dispatch.BannerAgent;
import app.ads.nativead.dispatch.MsgAgent;
import app.ads.nativead.dispatch.InterstitialAgent;
import app.ads.nativead.dispatch.BaseAgent;
import app.ads.nativead.dispatch.SplashAgent;
import app.ads.nativead.NativeAdImpl;
import app.crypto.StringDecryptor;
import app.security.text.crypto.codec.TextDecryptor;

public abstract class BaseAdPlatform {

    /**
     * 打印log
     */
    public String TAG = getLogTag();

    /**
     * The agents are shared by every routing method below. A null agent makes its branches do
     * nothing, and no error is set on the request.
     */
    public SplashAgent baseSplashAgent;
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public BannerAgent baseBannerAgent;
    public InitAgent baseInitAgent;
    public MsgAgent baseMsgAgent;

    /**
     * Seconds to wait before the next load. Zero means load at once, and any non-zero value, even
     * a negative one, sends loadAD into the delayed path.
     */
    private int delayLoadAdTime = 0;

    public abstract String getName();

    public abstract void checkAD(AdRequest adConfig);

    /**
     * The default init reports success without using the activity, and subclasses that need setup
     * override it.
     */
    public boolean init(Activity activiy){
        return true;
    }

    /**
     * Takes effect on the next loadAD call. A delayed load resets it to zero when it fires, so one
     * setting delays only one round.
     */
    public void setDelayLoadAdTime(int time){
        this.delayLoadAdTime = time;
    }

    public int getDelayLoadAdTime(){
        return this.delayLoadAdTime;
    }

    /**
     * Either dispatches now or posts a retry of itself. The posted runnable captures the same
     * request object and reuses it unchanged on each retry.
     */
    public void loadAD(AdRequest adConfig) {
        LogUtils.logD(TAG, TextDecryptor.decryptString(new byte[]{}, 178) + adConfig.getAdType());
        String adType = adConfig.getAdType();
        // 延迟加载
        if ((baseInitAgent != null && !baseInitAgent.loaded) || delayLoadAdTime != 0) {
            // Reached when init is pending or a delay is set, and logs the request name with its
            // type.
            LogUtils.logD(TAG, adConfig.getName() + StringDecryptor.decryptString(new byte[]{}, 112) + adConfig.getAdType());
            Runnable runnable;
            // The retry interval in milliseconds while the init agent has not finished loading.
            long delayTime = 2000;
            // Init readiness is checked first. While init is pending, the configured delay is left
            // untouched and retries repeat every 2000 ms until the loaded flag becomes true.
            if (baseInitAgent != null && !baseInitAgent.loaded){
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadAD(adConfig);
                    }
                };
            } else {
                 runnable= new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the delay before recursing stops the next call from taking
                            // the delayed path again. Without it, the load would reschedule itself
                            // forever.
                            delayLoadAdTime = 0;
                            loadAD(adConfig);
                        }
                    };
                 // Converts seconds to milliseconds, so a delay of 3 becomes 3000 ms.
                 delayTime = (delayLoadAdTime * 1000);
            }
            // The method returns right after posting, so nothing is dispatched on this pass.
            TaskScheduler.postDelayed(runnable,delayTime);
            return;
        }

        // 统一调度加载
        this.dispatch(adType, adConfig);
    }

    /**
     * 加载广告、展示广告 一次性完成
     */
    public void loadAndShowAD(AdRequest adConfig) {

    }

    /**
     * 调度
     */
    private void dispatch(String adType, AdRequest adConfig) {
        // The first matching key wins, so branch order matters. The message agent serves several
        // keys, each through a different method.
        if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 252))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.requestAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 19))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.prefetchAd(adConfig);
            }
        } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 51))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.destroyAd(adConfig);
            }
        } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 90))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadAd(adConfig);
            }
        } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 1))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.cancelAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 0))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.hideAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 56))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.resumeAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 38))
                || adType.equals(StringDecryptor.decryptString(new byte[]{}, 72))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.showAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 166))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.showAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 55))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.refreshAd(adConfig);
            }
        } else {
            // An unknown type is reported back on the request with an empty code instead of being
            // thrown.
            adConfig.setError("", TextDecryptor.decryptString(new byte[]{}, 250));
        }
    }

    /**
     * 父类统一代理
     */
    public void loadAdSource(AdSourceConfig adConfigList) {
        // Binds the source list to the init agent only while init is pending. The callback is an
        // empty anonymous implementation, so it relies on whatever Callback2 provides by default.
        if (baseInitAgent != null && !baseInitAgent.loaded) {
            baseInitAgent.bindCallback(adConfigList, new InitAgent.Callback2() {
            });
        }
    }

    /**
     * 展现广告
     */
    public void openAD(AdRequest adConfig, AdConfig clickListener) {
        // Open routing passes the click listener only to the splash and banner agents, and the
        // other branches use the request alone.
        LogUtils.logD(TAG, StringDecryptor.decryptString(new byte[]{}, 188) + adConfig.getAdType());
        String adType = adConfig.getAdType();
        if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 21))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.clickAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 155))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.bindAd(adConfig, clickListener);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 33))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.fetchAd(adConfig, clickListener);
            }
        } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 131))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.recycleAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 45))) {
            // 此类型无需处理
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 235))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.trackClick(adConfig);
            }
        } else {
            // Reports an unmatched type on the request, as dispatch does, with its own message.
            adConfig.setError("", TextDecryptor.decryptString(new byte[]{}, 153));
        }
    }

    /**
     * 关闭广告
     */
    public void closeAD(AdRequest adConfig) {
        // Closing matches its own set of type keys. The splash branch resets the agent without
        // passing the request.
        LogUtils.logD(TAG, TextDecryptor.decryptString(new byte[]{}, 55) + adConfig.getAdType());
        String adType = adConfig.getAdType();

        if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 192))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.closeAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 87))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.destroyAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 218))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeAd(adConfig);
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 28))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.reset();
            }
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 100))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.trackClose(adConfig);
            }
        } else {
            adConfig.setError("", StringDecryptor.decryptString(new byte[]{}, 19));
        }
    }

    /**
     * 展示开屏广告
     */
    public void openSplash(String url, String mediaId, String adId, String epcm) {
        // 展示广告
        if (baseSplashAgent != null) {
            // The init agent is set as the splash listener before showSplash runs, so it is in
            // place when showing starts.
            baseSplashAgent.listener = this.baseInitAgent;
            baseSplashAgent.showSplash(url, mediaId, adId, epcm);
        } else {
            // Without a splash agent the call only logs an error and shows nothing.
            LogUtils.logE(TAG, StringDecryptor.decryptString(new byte[]{}, 144));
        }
    }

    /**
     * 监听生命周期 销毁resume暂停
     */
    public void onDestroy() {
    }

    /**
     * The lifecycle hooks are no-ops by default, for subclasses to override.
     */
    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Returns false by default, and subclasses override it to report another result.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 监听生命周期
     */
    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    /**
     * 清除超时广告
     */
    public void clearTimeOutAd(AdRequest adConfig) {
        LogUtils.logD(TAG, TextDecryptor.decryptString(new byte[]{}, 5) + adConfig.getAdType());
        String adType = adConfig.getAdType();

        // The agent is chosen here and used once below. Several keys map onto one agent: two go to
        // the interstitial agent and seven more to the message agent.
        BaseAgent agent;
        if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 140))) {
            agent = this.baseMsgAgent;
        } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 151))) {
            agent = this.baseSplashAgent;
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 183))) {
            agent = this.baseIntersitialAgent;
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 115))) {
            agent = this.baseIntersitialAgent;
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 93))) {
            agent = this.baseBannerAgent;
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 35))) {
            agent = this.baseRewardVideoAgent;
        } else if (adType.equals(TextDecryptor.decryptString(new byte[]{}, 110))
                || adType.equals(StringDecryptor.decryptString(new byte[]{}, 44))
                || adType.equals(TextDecryptor.decryptString(new byte[]{}, 186))
                || adType.equals(StringDecryptor.decryptString(new byte[]{}, 130))
                || adType.equals(TextDecryptor.decryptString(new byte[]{}, 169))
                || adType.equals(TextDecryptor.decryptString(new byte[]{}, 20))
                || adType.equals(StringDecryptor.decryptString(new byte[]{}, 45))) {
            agent = this.baseMsgAgent;
        } else {
            // An unknown type sets an error and returns before any agent is touched.
            adConfig.setError("", StringDecryptor.decryptString(new byte[]{}, 218));
            return;
        }
        // A known type whose agent is not installed is ignored without an error.
        if (agent == null) {
            return;
        }
        // The agent receives only the request's ad source, not the whole request.
        agent.clearTimeOutAd(adConfig.getAdSource());
    }


    /**
     * 获取日志 tag
     */
    public String getLogTag() {
        // Runs from TAG's field initializer during construction, before subclass fields are set,
        // so an override must not read subclass instance state. The default returns the base
        // class's simple name.
        return BaseAdPlatform.class.getSimpleName();
    }

    /**
     * Returns null by default, so callers must handle null unless a subclass overrides this.
     */
    public NativeAdImpl getNativeAd(AdRequest adControl){
        return null;
    }
}
