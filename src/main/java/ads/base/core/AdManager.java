package ads.base.core;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.ads.nativead.NativeAdHolder;
import app.crypto.StringDecryptor;
import app.hook.lifecycle.SdkManager;

/**
 * Holds the live ad requests by id, finds an ad's data, and is the default place that shows ad views: the host
 * layout of the Activity on top whose tag is the host name, else that Activity's content.
 */
public class AdManager implements AdConfig {
    private static final AdManager INSTANCE = new AdManager();
    final SparseArray<AdRequest> requests = new SparseArray<>();

    public static AdManager getAdManager() {
        return INSTANCE;
    }

    public AdRequest getAdInfo(int id) {
        return requests.get(id);
    }

    /** The live requests that share one pass id (the param NativeAdController reads the pass id from). */
    public List<AdRequest> getAdInfoList(String passId) {
        List<AdRequest> list = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            if (passId != null && passId.equals(requests.valueAt(i).getParam(StringDecryptor.decryptString(new byte[]{}, 98)))) {
                list.add(requests.valueAt(i));
            }
        }
        return list;
    }

    /** Whether a live request of this placement holds a loaded ad. */
    public static boolean hasAd(String placementId) {
        for (int i = 0; i < INSTANCE.requests.size(); i++) {
            AdRequest request = INSTANCE.requests.valueAt(i);
            if (request.getAd() != null && request.getPlacementId() != null && request.getPlacementId().equals(placementId)) {
                return true;
            }
        }
        return false;
    }

    /** Closes the shown ads of the requests with this ad key. */
    public void dispatchAdClosed(String adKey) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (adKey != null && adKey.equals(requests.valueAt(i).getAdKey())) {
                NativeAdProxy.getInstance().closeAdById(requests.keyAt(i));
            }
        }
    }

    public AdConfig getAdConfig(AdRequest request) {
        return this;
    }

    public NativeAdHolder getAdHolder(AdRequest request) {
        return (NativeAdHolder) NativeAdProxy.getInstance().getData(request.getId());
    }

    public Application getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    @Override
    public Activity getActivity() {
        return SdkManager.getInstance().getCurrentActivity();
    }

    /** The host layout named {@code host}: the view of the top Activity tagged with that name. */
    public ViewGroup getAdLayout(String host) {
        Activity activity = getActivity();
        if (activity == null || host == null) {
            return null;
        }
        View layout = activity.getWindow().getDecorView().findViewWithTag(host);
        return layout instanceof ViewGroup ? (ViewGroup) layout : null;
    }

    @Override
    public void addView(View view, String host) {
        ViewGroup layout = getAdLayout(host);
        if (layout == null && getActivity() != null) {
            layout = getActivity().findViewById(android.R.id.content);
        }
        if (layout != null && view.getParent() == null) {
            layout.addView(view);
        }
    }
}
