/*
 * Routes analytics and ad events to several reporters, each given the context from LifecycleUtil.
 */
package com.android.vinterface.util

import com.talmetec.core.AnalyticsAgent
import app.util.ReportUtil
import app.util.AdEventReporter
import app.core.app.lib.core.EventSink

object TJManager {

    @JvmStatic
    fun event(eventId: String, attr: HashMap<String, String>) {
        // Unlike eventTjManagerServiceImp, this calls the AnalyticsAgent singleton with no null
        // check.
        AnalyticsAgent.getInstance().event(LifecycleUtil.context, eventId, attr)
    }

    @JvmStatic
    fun eventTjManagerServiceImp(eventId: String, attr: HashMap<String, String>) {
        // EventSink.current may be null, and the event is then dropped without error.
        val eventSink = EventSink.current
        if (eventSink != null) {
            eventSink.track(LifecycleUtil.context, eventId, attr)
        }
    }

    @JvmStatic
    fun reportIsHasAdEvent(ad_pos: String) {
        AdEventReporter.reportIsHasAdEvent(LifecycleUtil.context, ad_pos)
    }

    @JvmStatic
    fun reportX2Data(sdkName: String, dataMap: HashMap<String, String>) {
        // sdkName and dataMap go to ReportUtil as given.
        ReportUtil.report(LifecycleUtil.context, sdkName, dataMap)
    }
}
