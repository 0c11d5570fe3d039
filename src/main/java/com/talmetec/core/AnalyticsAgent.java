package com.talmetec.core;

import android.content.Context;

import java.util.HashMap;

import app.sdk.plugin.PluginManager;

/**
 * The app's one event reporter (com.quavatec.EventReporter's agent, also held as app.handler.EventBridge.reporter
 * and app.core.app.lib.core.EventSink.current): hands each event on to the analytics plug-ins that PluginManager
 * loaded.
 */
public class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void event(Context context, String eventId) {
        PluginManager.getInstance().event(context, eventId);
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        PluginManager.getInstance().event(context, eventId, params);
    }

    public void report(Context context, String eventId, HashMap<String, String> params) {
        event(context, eventId, params);
    }

    public void track(Context context, String eventId, HashMap<String, String> params) {
        event(context, eventId, params);
    }
}
