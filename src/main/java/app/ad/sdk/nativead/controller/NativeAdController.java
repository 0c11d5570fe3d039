/*
 * Chooses, builds and shows native ad views for ad requests, and tracks them in two tables keyed
 * by request id. dispatchNativeAd looks up the ad holder for a request and picks a view class,
 * first from the ad type name and then from the ad type and open type. After a 200 ms delay, show
 * registers the view under the request id, attaches a close listener and hands the view its
 * config. The close listener removes the view and holder entries for that id, or clears the splash
 * field when the id is -1. The close methods destroy views found by id or slot id, and
 * eventCallBack forwards clicks to the view stored under the given id.
 */
package app.ad.sdk.nativead.controller;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.adscreen.AdActivity;

import java.util.List;

import app.util.LogUtils;
import app.util.TaskScheduler;
import ad.media.image.NativeAdViewApi;
import ad.media.image.OnCloseListener;
import ad.banner.overlay.BannerAdView;
import ad.banner.overlay.BannerAdView2;
import ad.banner.overlay.NativeAdCardView;
import app.ad.sdk.nativead.view.MsgAdView;
import app.ads.core.view.banner.NativeStripAdView;
import app.ad.sdk.nativead.view.DefaultBannerAdView;
import ad.sdk.core.banner.overlay.NativeSplashView;
import ad.banner.overlay.GifBannerAdView;
import ad.banner.overlay.NativeAdCardView2;
import ad.banner.overlay.BannerAdView3;
import app.ad.sdk.nativead.view.NativeAdBannerView;
import app.ads.nativead.NativeAdHolder;
import app.ads.nativead.NativeAdImpl;
import ads.base.core.AdManager;
import ads.base.core.AdRequest;
import ads.base.core.AdConfig;
import app.hook.lifecycle.SdkManager;
import app.crypto.StringDecryptor;
import app.security.crypto.strings.codec.StringDecoder3;

public class NativeAdController {
    public String TAG = StringDecryptor.decryptString(new byte[]{}, 247);
    /**
     * Holds the splash view opened by showNatSplash, so that a new splash can destroy the previous
     * one; any close listener whose request id is -1 resets it to null.
     */
    private NativeSplashView nativeSplashView;
    /**
     * Ad holders keyed by request id. putNativeData fills it, ignores negative ids and keeps the
     * first holder stored for an id.
     */
    private SparseArray<NativeAdHolder> nativeDataArray = new SparseArray<>();
    /**
     * Views registered by show, keyed by request id. Negative ids are never stored, so a request
     * with id -1 leaves no entry here.
     */
    private SparseArray<NativeAdViewApi> nativeViewArray = new SparseArray<>();

    /**
     * Shows the holder's ad in a BannerAdView3 at once, without the delay that dispatchNativeAd
     * uses. Any Throwable from building or showing the view is printed and reported as false.
     */
    public boolean openEmbeddedAd(NativeAdHolder adHolder, AdConfig adConfig) {
        try {
            show(adHolder.getController(), adConfig, new BannerAdView3(SdkManager.getInstance().getApplication(), (NativeAdImpl) adHolder));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when the ad manager still has a record for the request id. The view under
     * that id is destroyed, but this method removes neither table entry itself.
     */
    public boolean closeEmbeddedAd(AdRequest request) {
        AdRequest adInfoCache = AdManager.getAdManager().getAdInfo(request.getId());
        if (adInfoCache != null) {
            adInfoCache.removeAd(request);
            NativeAdViewApi baseNativeViewById = nativeViewArray.get(request.getId());
            if (baseNativeViewById != null) {
                baseNativeViewById.destroy();
            }
            return true;
        }
        return false;
    }

    /**
     * The listener is set before the view is stored and given data, so a close raised during
     * setAdData finds both the listener and the table entry in place.
     */
    private void show(AdRequest adRequest, AdConfig adConfig, NativeAdViewApi nativeViewApi) {
        nativeViewApi.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // An id of -1 is never stored in either table, so for such a request only the
                // splash field is reset.
                if (adRequest.getId() != -1) {
                    removeBaseNativeView(adRequest.getId());
                    removeNativeData(adRequest.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adRequest.getId(), nativeViewApi);
        // An explicit config takes precedence; when it is null, the ad manager's config for the
        // request is used.
        if (adConfig != null) {
            nativeViewApi.setAdData(adConfig);
        } else {
            nativeViewApi.setAdData(AdManager.getAdManager().getAdConfig(adRequest));
        }
    }

    public void closeNativeAD(String slotId) {
        AdRequest adRequest = null;
        try {
            // Scans holders in key order and closes the first one whose slot id matches and that
            // has a registered view. A match without a view is passed over and the scan continues.
            // TextUtils.equals also treats two null slot ids as equal.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                adRequest = nativeDataArray.valueAt(i).getController();
                LogUtils.d(StringDecryptor.decryptString(new byte[]{}, 145), StringDecryptor.decryptString(new byte[]{}, 137) + adRequest.getSlotId());
                if (TextUtils.equals(adRequest.getSlotId(), slotId)) {
                    NativeAdViewApi baseNativeViewById = nativeViewArray.get(adRequest.getId());
                    if (baseNativeViewById != null) {
                        LogUtils.w(StringDecryptor.decryptString(new byte[]{}, 95), StringDecoder3.decryptString(new byte[]{}, 154) + adRequest.getId());
                        closeNativeAdById(adRequest.getId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the scan is logged and ends it without closing anything further.
            LogUtils.e(StringDecoder3.decryptString(new byte[]{}, 66), StringDecryptor.decryptString(new byte[]{}, 71), e);
        }
    }

    /**
     * Unlike closeEmbeddedAd, this leaves the ad manager's record alone. It goes through
     * getBaseNativeViewById, so a negative id does nothing.
     */
    public void closeNativeAdById(int adId) {
        NativeAdViewApi baseNativeViewById = getBaseNativeViewById(adId);
        if (baseNativeViewById != null) {
            baseNativeViewById.destroy();
        }
    }

    /**
     * The event argument is used as the view id. Only a msg of 1 is acted on, as a click, and obj
     * is not read.
     */
    public void eventCallBack(int event, int msg, Object obj) {
        NativeAdViewApi baseNativeViewById = nativeViewArray.get(event);
        if (msg == 1 && baseNativeViewById != null) {
            baseNativeViewById.onClick();
        }
    }

    /**
     * Picks a view for one request in two steps. The first switch maps the ad type to an index
     * from 0 to 5 by hash code, then confirms with equals because different strings can share a
     * hash; 65535 means no match. The second switch builds the view for that index.
     */
    private NativeAdViewApi getMsgViewByOpentype(Context application, AdRequest controller, NativeAdImpl adData) {
        char c;
        String adType = controller.getAdType();
        int openType = controller.getOpenType();
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 253))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 226))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -895866265:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 96))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 108417:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 201))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 3226745:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 217))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 112202875:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 142))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }

        switch (c) {
            case 0:
                return new NativeAdCardView(application, adData);
            case 1:
                return new MsgAdView(application, adData);
            case 2:
                // Open type 5 gives a strip view, 6 to 8 give a GIF banner, and every other value
                // gives the second card view.
                if (openType == 5) {
                    return new NativeStripAdView(application, adData);
                } else if (openType > 5 && openType < 9) {
                    return new GifBannerAdView(application, adData);
                } else {
                    return new NativeAdCardView2(application, adData);
                }
            case 3:
                switch (openType) {
                    case 16:
                    case 17:
                    case 18:
                        return new BannerAdView(application, adData);
                    case 27:
                        // several ads share one pass id; exactly two of them are shown together
                        String passId = controller.getParam(StringDecryptor.decryptString(new byte[]{}, 98));
                        List<AdRequest> adInfo = AdManager.getAdManager().getAdInfoList(passId);
                        // With exactly two requests under a non-empty pass id, one combined view
                        // is built from the pass id. With zero or one request, the single default
                        // banner is used. Any other case, including a missing list or an empty
                        // pass id, returns null.
                        if (!TextUtils.isEmpty(passId) && adInfo != null && adInfo.size() == 2) {
                            return new NativeAdBannerView(application, passId);
                        } else if (adInfo != null && adInfo.size() < 2) {
                            return new DefaultBannerAdView(application, adData);
                        }
                        return null;
                    default:
                        return new DefaultBannerAdView(application, adData);
                }
            case 4:
                return new NativeSplashView(application, adData);
            case 5:
                // Starts AdActivity with the request id as an extra and returns null, since no
                // view is managed here. The dispatch path passes the Application context, and
                // starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                application.startActivity(new Intent(application, AdActivity.class).putExtra(StringDecryptor.decryptString(new byte[]{}, 14), controller.getId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return null;
            default:
                return null;
        }
    }

    private NativeAdViewApi getMsgViewByOpentype(Context application, List<AdRequest> controllerList, List<NativeAdImpl> adData) {
        for (int i = 0; i < controllerList.size(); i++) {
            AdRequest adRequest = controllerList.get(i);
            if (!adRequest.getAdType().equals(StringDecoder3.decryptString(new byte[]{}, 52))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns false when no holder exists for the request, or when no view can be built; in the
     * second case it also records an error on the request and drops its holder. Returns true once
     * a view is scheduled for display.
     */
    public boolean dispatchNativeAd(final AdRequest controller, final AdConfig adConfig) {
        LogUtils.info(TAG, StringDecoder3.decryptString(new byte[]{}, 176) + controller.getId());
        final String adType = controller.getAdTypeName();
        NativeAdHolder adHolder = AdManager.getAdManager().getAdHolder(controller);
        final Application application = SdkManager.getInstance().getApplication();
        NativeAdImpl adData = (NativeAdImpl) adHolder;
        final String slotId = controller.getSlotId();

        if (adHolder == null) {

            LogUtils.info(TAG, StringDecryptor.decryptString(new byte[]{}, 167));
            return false;
        }
        NativeAdViewApi nativeViewApi;
        char c = 65535;
        int hashCode = adType.hashCode();
        // The ad type name is matched by hash code and then by equals into index 0, 1 or 2. Any
        // other name keeps 65535 and takes the error branch below.
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330 && adType.equals(StringDecryptor.decryptString(new byte[]{}, 195))) {
                    c = 0;
                }
            } else if (adType.equals(StringDecoder3.decryptString(new byte[]{}, 152))) {
                c = 2;
            }
        } else if (adType.equals(StringDecoder3.decryptString(new byte[]{}, 254))) {
            c = 1;
        }
        if (c == 0) {

            // Index 0 builds a BannerAdView2 unless the request's ad type equals one particular
            // string, in which case the open-type lookup decides. Before the banner is built, one
            // request param is copied into another, and afterwards a further param is set.
            if (!controller.getAdType().equals(StringDecryptor.decryptString(new byte[]{}, 35))) {
                controller.putParam(StringDecoder3.decryptString(new byte[]{}, 174), controller.getParam(StringDecoder3.decryptString(new byte[]{}, 25)));
                nativeViewApi = new BannerAdView2(application, adData);
                controller.putParam(StringDecryptor.decryptString(new byte[]{}, 86), StringDecoder3.decryptString(new byte[]{}, 119));

            } else {
                nativeViewApi = getMsgViewByOpentype(application, controller, adData);
            }
        } else if (c == 1) {
            nativeViewApi = new NativeSplashView(application, adData);

        } else if (c != 2) {
            // An unknown type name records an error, drops the holder and reports false without
            // creating a view.
            controller.setError(StringDecoder3.decryptString(new byte[]{}, 113), StringDecryptor.decryptString(new byte[]{}, 21) + slotId);

            LogUtils.info(TAG, StringDecoder3.decryptString(new byte[]{}, 100) + slotId);

            removeNativeData(controller.getId());
            return false;
        } else {
            nativeViewApi = getMsgViewByOpentype(application, controller, adData);
            // A null view counts as success only when the ad type equals one particular string.
            // The holder is then kept and nothing is scheduled.
            if (nativeViewApi == null && StringDecoder3.decryptString(new byte[]{}, 98).equals(controller.getAdType())) {
                return true;
            }
        }
        if (nativeViewApi == null) {
            controller.setError(StringDecryptor.decryptString(new byte[]{}, 116), StringDecoder3.decryptString(new byte[]{}, 127));

            LogUtils.info(TAG, StringDecoder3.decryptString(new byte[]{}, 5));
            removeNativeData(controller.getId());
            return false;
        }
        NativeAdViewApi finalNativeViewApi = nativeViewApi;
        // The view is shown 200 ms later through TaskScheduler, so it is not yet in
        // nativeViewArray when this method returns, and a close by id in that window finds nothing
        // to destroy.
        TaskScheduler.runDelayed(new Runnable() {
            @Override
            public void run() {
                show(controller, adConfig, finalNativeViewApi);
            }
        }, 200);

        return true;
    }

    public Object getNativeDataById(int slotIndex) {
        // A negative id returns null without a lookup, and a missing id also yields null from
        // SparseArray.get.
        if (slotIndex >= 0) {
            return nativeDataArray.get(slotIndex);
        }
        return null;
    }

    public void removeNativeData(int adId) {
        LogUtils.d(TAG, StringDecoder3.decryptString(new byte[]{}, 87));

        // Logs the table size before and after the removal, or logs only the id when no holder is
        // stored for it.
        if (nativeDataArray.get(adId) != null) {

            LogUtils.d(TAG, StringDecryptor.decryptString(new byte[]{}, 98) + adId + StringDecoder3.decryptString(new byte[]{}, 176) + nativeDataArray.size());
            nativeDataArray.remove(adId);

            LogUtils.d(TAG, StringDecoder3.decryptString(new byte[]{}, 236) + nativeDataArray.size());

        } else {

            LogUtils.d(TAG, StringDecryptor.decryptString(new byte[]{}, 168) + adId);

        }
    }

    public void showNatSplash(NativeAdHolder adHolder) {
        // Only one splash view is kept in the field: any previous one is destroyed before the new
        // one replaces it. show then uses the manager's config for the request.
        if (nativeSplashView != null) {
            nativeSplashView.destroy();
        }
        AdRequest adRequest = adHolder.getController();
        nativeSplashView = new NativeSplashView(SdkManager.getInstance().getApplication(), (NativeAdImpl) adHolder);
        show(adRequest, AdManager.getAdManager().getAdConfig(adRequest), nativeSplashView);

    }

    public void putNativeData(int slotId, Object nativeData) {
        // The first holder stored for an id is kept, and later puts for the same id are ignored
        // until removeNativeData clears it. The cast throws ClassCastException for any object that
        // is not a NativeAdHolder.
        if (slotId >= 0) {
            if (nativeDataArray.get(slotId) == null) {
                nativeDataArray.put(slotId, (NativeAdHolder) nativeData);
            }
        }
    }

    public void putBaseNativeView(int id, NativeAdViewApi nativeViewApi) {
        // Unlike putNativeData, a later view for the same id replaces the earlier one without
        // destroying it.
        if (id >= 0) {
            nativeViewArray.put(id, nativeViewApi);
        }
    }

    public NativeAdViewApi getBaseNativeViewById(int adId) {
        if (adId >= 0) {
            return nativeViewArray.get(adId);
        }
        return null;
    }

    public void removeBaseNativeView(int adId) {
        // Only drops the reference to the view; the view itself is not destroyed here.
        if (adId >= 0) {
            nativeViewArray.remove(adId);
        }
    }

}
