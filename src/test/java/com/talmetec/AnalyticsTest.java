/*
 * Follows analytics events from their many entry points to the SDK test doubles. The Umeng agents
 * keep each call in static lists, and the OneTrack SDK logs every track call it reaches under the
 * "OneTrack" tag, which tracked reads back in order. Tests touch the application first so the
 * App's start has loaded the tracker plug-ins before any event is sent. Other tests cover the
 * event counter store, the usage timer's second-based total, and ReportManager passing reports to
 * the callback stored in ReportCallbackHolder.
 */
package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.calsario.AnalyticsSdk;
import com.example.crash.umeng.CrashClientImpl;
import com.quavatec.EventReporter;
import com.talmetec.umeng.UmengAnalyticsAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.jh.htsc.mi.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.core.analytics.umeng.AnalyticsHelper;
import app.core.common.hook.lifecycle.AppStartTracker;
import app.core.lib.handler.module.ReportCallbackHolder;
import app.core.lib.handler.module.api.ReportCallback;
import app.core.lib.handler.module.listener.EventCallback;
import app.launch.ReportManager;
import app.crypto.HiddenStrings;
import app.handler.EventBridge;
import app.sdk.plugin.AnalyticsAgent;
import app.sdk.plugin.EventStoreManager;
import app.sdk.plugin.PluginManager;
import app.sdk.plugin.TrackerBase;
import app.sdk.plugin.UsageTimer;
import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void crashLogReachesTheAnalyticsSdkThroughThePolymerizedPlugin() {
        // Called only for its effect: the App is built and started, so the plug-in list is filled
        // before it is inspected.
        RuntimeEnvironment.getApplication();
        assertTrue(PluginManager.getInstance().trackers.stream().anyMatch(t -> t instanceof AnalyticsSdk));
        new CrashClientImpl().onLogGenerated(new File("crash.log"), "java");
        // OneTrack builds the event, then stops at its hidden digest name
        assertTrue(ShadowLog.getLogsForTag("OneTrack").stream().anyMatch(i -> i.msg.equals("track java")));
    }

    /**
     * Returns the messages logged under "OneTrack" in log order, one per track call the SDK
     * reached.
     */
    private static List<String> tracked() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneTrack")) {
            names.add(item.msg);
        }
        return names;
    }

    @Test
    public void eventsFromEachCallerReachUmengThroughTheLoadedPlugins() {
        Context app = RuntimeEnvironment.getApplication();
        // get() throws if no Umeng adapter was loaded during the start.
        TrackerBase umeng = PluginManager.getInstance().trackers.stream()
                .filter(t -> t instanceof UmengAnalyticsAdapter).findFirst().get();
        assertTrue(UMGameAgent.context instanceof App); // the plug-in's init at the app's start
        // The adapter passes price, payment and type on to UMGameAgent, whose latest entry must
        // hold all three.
        umeng.pay(6.0, 60.0, 1);
        assertEquals("[6.0, 60.0, 1]", UMGameAgent.pays.get(UMGameAgent.pays.size() - 1).toString());
        // Cleared so only the events sent by the seven calls below are counted.
        MobclickAgent.events.clear();
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        // Seven callers follow, each sending one event; the expected ids show that report(1) and
        // logEvent("exit") reach Umeng under names from HiddenStrings keys 242 and 108 rather than
        // their own literals.
        EventReporter.trackEvent("stage", params);
        EventReporter.sendEvent("pay", new HashMap<>());
        EventReporter.reportEventWithDeviceInfo("launch");
        AppStartTracker.report(1);
        AnalyticsHelper.logEvent("exit");
        EventBridge.reporter.report(app, "ad", new HashMap<>());
        AnalyticsAgent.shared().event("page", new HashMap<>());

        List<String> ids = new ArrayList<>();
        // Every event recorded by Umeng must carry the package name under one common key and some
        // value under a second one.
        for (MobclickAgent.Event event : MobclickAgent.events) {
            ids.add(event.id);
            // the common params: the package key (AnalyticsHelper) and the device id (the plug-in)
            assertEquals(app.getPackageName(), event.params.get(HiddenStrings.forKey(67)));
            assertTrue(event.params.containsKey(HiddenStrings.forKey(148)));
        }
        // the Umeng plug-in drops events without params ("launch"); the polymerized one hands each to OneTrack
        assertEquals("[stage, pay, " + HiddenStrings.forKey(242) + ", " + HiddenStrings.forKey(108) + ", ad, page]",
                ids.toString());
        // The Integer param 3 arrives as the string "3", so values are turned into strings on the
        // way.
        assertEquals("3", MobclickAgent.events.get(0).params.get("level"));
        assertEquals("[track stage, track pay, track launch, track " + HiddenStrings.forKey(242) + ", track "
                + HiddenStrings.forKey(108) + ", track ad, track page]", tracked().toString());
    }

    @Test
    public void countersCountEachRecordedEvent() {
        RuntimeEnvironment.getApplication();
        // Only names passed to setEventNames are counted; the singleton list is copied into an
        // ArrayList so the store receives a list it can change.
        String counted = HiddenStrings.forKey(5);
        List<String> changed = new ArrayList<>();
        EventStoreManager.getInstance().setEventNames(new ArrayList<>(Collections.singletonList(counted)));
        EventStoreManager.getInstance().setListener((name, props) -> changed.add(name));
        HashMap<String, String> props = new HashMap<>();
        props.put(HiddenStrings.forKey(109), "lv");
        // Both records fire the listener, so it sees two changes even though the stored count
        // stays at 1.
        EventStoreManager.getInstance().recordEvent(counted, props);
        EventStoreManager.getInstance().recordEvent(counted, props);
        assertEquals(2, changed.size());
        // the count is read and written under two hidden keys: with their placeholders it stays at 1
        assertEquals(1, MmkvStore.getInt(HiddenStrings.forKey(150) + "lv", 0));
    }

    @Test
    public void usageTimerAddsUpUpdatesShorterThanASecond() {
        RuntimeEnvironment.getApplication();
        // SystemClock.sleep advances Robolectric's fake clock, so the two 600 ms sleeps add 1.2 s
        // of tracked time with no real waiting.
        UsageTimer timer = new UsageTimer();
        timer.start();
        SystemClock.sleep(600);
        timer.update();
        SystemClock.sleep(600);
        // the second counts; the day check after it stops at its hidden date format
        assertThrows(IllegalArgumentException.class, timer::update);
        // The total is kept in whole seconds: 1200 ms adds up to 1.
        assertEquals(1, timer.totalDuration);
    }

    @Test
    public void launchReportsReachTheHandedInCallback() {
        List<String> got = new ArrayList<>();
        // The static callback is replaced with a recorder. report(true, ...) passes straight
        // through, while reportWithContext reports its message first and then registers with a
        // queue size of 100.
        ReportCallbackHolder.callback = new ReportCallback() {
            @Override public void report(boolean priority, String message) { got.add(priority + " " + message); }
            @Override public void report(Context context, String message) { got.add(message); }
            @Override public void register(int maxQueueSize, EventCallback callback) { got.add("register " + maxQueueSize); }
        };
        ReportManager.getInstance().report(true, "a");
        ReportManager.getInstance().reportWithContext(RuntimeEnvironment.getApplication(), "b");
        assertEquals("[true a, b, register 100]", got.toString());
    }
}
