/*
 * Keeps one lazily created proxy that owns a NativeAdController and forwards native ad calls to
 * it: showing, closing and removing ads, embedded ads, events and per-id data. The controller may
 * be null if its constructor threw, so every forwarding method checks it first and does nothing in
 * that case. Each call to the controller is wrapped in a Throwable catch, so callers get false,
 * null or nothing instead of an exception. Click handling is the exception: it goes through
 * AdManager's request lookup instead of the controller.
 */
package ads.base.core;

import app.util.LogUtils;
import app.ads.nativead.NativeAdHolder;
import app.ad.sdk.nativead.controller.NativeAdController;
import app.crypto.StringDecryptor;

public class NativeAdProxy {
    public static NativeAdProxy instance = null;
    public static String proxyName = "NativeDispachProxy";
    // 服务管理器
    public NativeAdController service = null;
    
    /**
     * If building the controller throws, service stays null and every method that uses it falls
     * back to its default result.
     */
    public NativeAdProxy() {
        try {
            // 获取服务管理器实例
            service = new NativeAdController();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * The first call creates the proxy and later calls return that same object.
     */
    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    /**
     * The controller always receives the event with a fixed second argument of 1 and a null third
     * argument, and any failure is dropped silently.
     */
    public void notifyEvent(int event) {
        if (service != null) {
            try {
                service.eventCallBack(event, 1, null);
            } catch (Throwable re) {
            }
        }
    }

    /** Reports a click on the ad of this id to its request. */
    public void handleClick(int adId) {
        // The lookup does not use the controller, so clicks are still recorded when service is
        // null; an unknown id gives null and nothing happens.
        AdRequest request = AdManager.getAdManager().getAdInfo(adId);
        if (request != null) {
            request.markClicked();
        }
    }

    public void closeNativeAd(String source) {
        if (service != null) {
            try {
                service.closeNativeAD(source);
            } catch (Throwable re) {
            }
        }
    }

    public void removeData(final int dataSource) {
        // The log line is written before the null check, so it appears even when there is no
        // controller.
        LogUtils.log(proxyName, StringDecryptor.decryptString(
                new byte[]{}, 19));
        if (service != null) {
            try {
                service.removeNativeData(dataSource);
            } catch (Throwable re) {
            }
        }
    }

    /**
     * The controller's answer is returned as is, and false means either no controller or a throw,
     * which is logged with its message and stack trace.
     */
    public boolean dispatchAd(final AdRequest request, final AdConfig displayConfig) {
        if (service != null) {
            try {
                return service.dispatchNativeAd(request, displayConfig);
            } catch (Throwable re) {
                LogUtils.log(proxyName, StringDecryptor.decryptString(new byte[]{}, 240) + re.getMessage());
                re.printStackTrace();
            }
        }
        return false;
    }

    public void closeAdById(final int adId) {
        if (service != null) {
            try {
                service.closeNativeAdById(adId);
            } catch (Throwable re) {
                re.printStackTrace();
            }
        }
    }

    /**
     * Returns false with no trace when there is no controller or the call throws.
     */
    public boolean openEmbeddedAd(NativeAdHolder holder,
                                       final AdConfig nativeDisplayConfig) {
        if (service != null) {
            try {
                return service.openEmbeddedAd(holder, nativeDisplayConfig);
            } catch (Throwable re) {
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdRequest request) {
        if (service != null) {
            try {
                return service.closeEmbeddedAd(request);
            } catch (Throwable re) {
                re.printStackTrace();
            }
        }
        return false;
    }

    public void putData(int adId, Object data) {
        if (service != null) {
            try {
                service.putNativeData(adId, data);
            } catch (Throwable re) {
            }
        }
    }

    /**
     * A null result can mean no controller, a thrown error or no data for that id, and callers
     * cannot tell these apart.
     */
    public Object getData(int adId) {
        if (service != null) {
            try {
                return service.getNativeDataById(adId);
            } catch (Throwable re) {
                re.printStackTrace();
            }
        }
        return null;
    }

}
