/*
 * Passes the event name and extra map to AdEventReporter.reportX2Data unchanged.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;

public class ReportUtil {
    public static void report(Context ctx, String event, HashMap<String, String> extra) {
        AdEventReporter.reportX2Data(ctx, event, extra);
    }
}
