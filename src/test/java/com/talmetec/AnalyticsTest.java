package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calsario.AnalyticsSdk;
import com.example.crash.umeng.CrashClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.lib.handler.module.ReportCallbackHolder;
import app.core.lib.handler.module.api.ReportCallback;
import app.core.lib.handler.module.listener.EventCallback;
import app.launch.ReportManager;
import app.sdk.plugin.PluginManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void crashLogReachesTheAnalyticsSdkThroughThePolymerizedPlugin() {
        RuntimeEnvironment.getApplication();
        assertTrue(PluginManager.getInstance().trackers.stream().anyMatch(t -> t instanceof AnalyticsSdk));
        new CrashClientImpl().onLogGenerated(new File("crash.log"), "java");
        // OneTrack builds the event, then stops at its hidden digest name
        assertTrue(ShadowLog.getLogsForTag("OneTrack").stream().anyMatch(i -> i.msg.equals("track java")));
    }

    @Test
    public void launchReportsReachTheHandedInCallback() {
        List<String> got = new ArrayList<>();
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
