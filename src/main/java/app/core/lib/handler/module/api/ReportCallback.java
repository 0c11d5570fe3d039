/*
 * Receives launch-report messages, marked either by a priority flag or by a Context, and accepts
 * one listener with a maximum queue size.
 */
package app.core.lib.handler.module.api;

import android.content.Context;

import app.core.lib.handler.module.listener.EventCallback;

/** Takes the launch reports that ReportManager relays. */
public interface ReportCallback {
    void report(boolean priority, String message);

    void report(Context context, String message);

    void register(int maxQueueSize, EventCallback callback);
}
