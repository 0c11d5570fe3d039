/*
 * Trackers are loaded in init and then pass through applicationOnCreate, which drops each one
 * whose own init fails. The rest then get every lifecycle and event call in list order. Pay
 * channels exist only after applicationAttachBaseContext, so applicationOnCreate reaches them only
 * if that call came first.
 */
package app.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pay.XiaomiPayChannel;
import com.pay.channel.base.BasePayChannel;
import com.payment.DefaultPayChannel;

import app.handler.BaseHelper;
import app.hook.lifecycle.SdkManager;
import app.util.LogUtils;

/**
 * Loads the analytics plug-ins (TrackerBase) by name and hands the app and Activity lifecycle on to them; hands the
 * pay channels the app's start steps.
 */
public class PluginManager extends BaseHelper {
    private static final String TAG = "PluginManager";
    /**
     * Loaded by reflection in this order; a name missing from the build is logged and skipped.
     */
    public static final String[] PLUGINS = {"com.talmetec.umeng.UmengAnalyticsAdapter", "com.calsario.AnalyticsSdk"};
    public final List<TrackerBase> trackers = new ArrayList<>();
    public final List<BasePayChannel> channels = new ArrayList<>();
    private boolean loaded;

    public static PluginManager getInstance() {
        // The instance comes from BaseHelper, keyed by this class, and is cast back.
        return (PluginManager) BaseHelper.getInstance(PluginManager.class);
    }

    /** Loads the plug-ins once. */
    public void init() {
        if (loaded) {
            return;
        }
        // Set before the loop, so a second call does nothing even when some loads failed.
        loaded = true;
        for (String name : PLUGINS) {
            try {
                // newInstance needs a public no-argument constructor; ReflectiveOperationException
                // covers a missing class or constructor.
                trackers.add((TrackerBase) Class.forName(name).newInstance());
            } catch (ReflectiveOperationException e) {
                LogUtils.w(TAG, name + " is not in this build");
            }
        }
    }

    /** Only the pay channels have a step before the app's onCreate (the plug-ins are loaded at initSdk). */
    public void applicationAttachBaseContext(Application application, Context context) {
        LogUtils.log(TAG, "attachBaseContext");
        // Cleared first, so a repeated call does not add both channels twice.
        channels.clear();
        channels.add(new DefaultPayChannel());
        channels.add(new XiaomiPayChannel());
        for (BasePayChannel channel : channels) {
            channel.attachBaseContext(application, context);
        }
    }

    public void applicationOnCreate(Application application) {
        for (BasePayChannel channel : channels) {
            channel.onCreate(application);
        }
        // Loops over a copy, since removing from the list being iterated would throw
        // ConcurrentModificationException.
        for (TrackerBase tracker : new ArrayList<>(trackers)) {
            // A tracker whose init returns false gets no further calls of any kind.
            if (!tracker.init(application)) {
                trackers.remove(tracker);
            }
        }
        for (TrackerBase tracker : trackers) {
            tracker.applicationOnCreate(application);
        }
        // For example, with both plug-ins loaded and one init returning false, this logs
        // "onCreate: 1 plug-ins".
        LogUtils.log(TAG, "onCreate: " + trackers.size() + " plug-ins");
    }

    public void activityOnCreate(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onDestroy(activity);
        }
    }

    /** Hands an event on to every loaded plug-in (the app's event reporter, com.talmetec.core.AnalyticsAgent). */
    public void event(Context context, String eventId) {
        for (TrackerBase tracker : trackers) {
            tracker.event(context, eventId);
        }
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        for (TrackerBase tracker : trackers) {
            tracker.event(context, eventId, params);
        }
    }

    /** The same, from app.sdk.plugin.AnalyticsAgent, with the app's context. */
    public void track(String eventId, HashMap<String, String> params) {
        // Uses the context held by SdkManager, so it needs no context from the caller.
        event(SdkManager.getInstance().getContext(), eventId, params);
    }
}
