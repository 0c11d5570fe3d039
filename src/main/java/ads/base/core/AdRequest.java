package ads.base.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.LogUtils;

/**
 * One ad request: its id and params (built from a map of params), its state, and the events it reports. The
 * events a request reports stand in its {@link #reports}; those reported by event name alone (for a request with no
 * id) stand in {@link #tracked}. A request with an id is held by {@link AdManager} until it is released.
 */
public class AdRequest {
    public static final String TAG = "AdRequest";
    public static final String KEY_ID = "id";
    public static final int STATE_RELEASED = -1;
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_SHOWN = 2;

    /** What a request reports, for a request with no id. */
    public enum EventType { SHOW, CLOSE, DISMISS, FINISH, ERROR, TYPE }

    /** Told when the ad of this request is closed. */
    public interface TemplateSlotListener {
        void nativeClose();
    }

    public static final List<String> tracked = new ArrayList<>();

    public final List<String> reports = new ArrayList<>();
    private final Map<String, String> params;
    private int state = STATE_NEW;
    private TemplateSlotListener closeListener;

    public AdRequest(Map<String, String> params) {
        this.params = new HashMap<>(params);
        if (getId() >= 0) {
            AdManager.getAdManager().requests.put(getId(), this);
        }
    }

    /** Reports an event by its name alone. */
    public static void report(String event, EventType type, Map<String, String> data) {
        tracked.add(type + ":" + event);
        LogUtils.log(TAG, type + " " + event + " " + data);
    }

    private void report(String event) {
        reports.add(event);
        LogUtils.log(TAG, getId() + " " + event);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /** The param as a number, -1 when it is missing or not a number. */
    public int getIntParam(String key) {
        try {
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /** The param, or "" when it is missing. */
    private String getText(String key) {
        return TextUtils.isEmpty(getParam(key)) ? "" : getParam(key);
    }

    public Map<String, String> getReportData() {
        return params;
    }

    public int getId() {
        return getIntParam(KEY_ID);
    }

    public String getAdTypeName() {
        return getText("adTypeName");
    }

    public String getAdType() {
        return getText("adType");
    }

    public int getOpenType() {
        return getIntParam("openType");
    }

    public String getSlotId() {
        return getParam("slotId");
    }

    public int getLayoutType() {
        return getIntParam("layoutType");
    }

    public int getTemplateType() {
        return getIntParam("templateType");
    }

    public String getAlignment() {
        return getParam("alignment");
    }

    public int getStatus() {
        return getIntParam("status");
    }

    public String getAdTag() {
        return getParam("adTag");
    }

    public String getAdTitle() {
        return getParam("adTitle");
    }

    public String getAdLayout() {
        return getText("adLayout");
    }

    public String getScreenName() {
        return getText("screenName");
    }

    public int getState() {
        return state;
    }

    public boolean isReady() {
        return state >= STATE_LOADED;
    }

    public void bindText(String key, String value) {
        putParam(key, value);
    }

    public void finishRegistration() {
        report("registered");
    }

    public void markShown() {
        state = STATE_SHOWN;
        report("show");
    }

    public void reportImpression() {
        report("impression");
    }

    public void reportExposure() {
        report("exposure");
    }

    public void markClicked() {
        report("click");
    }

    public void reportError(String code, String message, String detail, String extra) {
        report("error:" + code + ":" + message);
    }

    public void setError(String code, String message) {
        reportError(code, message, "", "");
    }

    public void setCloseListener(TemplateSlotListener listener) {
        closeListener = listener;
    }

    public void notifyClosed() {
        report("close");
        if (closeListener != null) {
            closeListener.nativeClose();
        }
    }

    /** Drops the given request from those held by id. */
    public void removeAd(AdRequest request) {
        AdManager.getAdManager().requests.remove(request.getId());
    }

    public void beginRelease() {
        report("release");
    }

    public void clearCallbacks() {
        closeListener = null;
    }

    public void release() {
        state = STATE_RELEASED;
        removeAd(this);
    }
}
