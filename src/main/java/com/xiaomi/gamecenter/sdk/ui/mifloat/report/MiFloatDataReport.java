/*
 * Sends click analytics for a floating menu. Each method first passes its arguments to
 * PatchProxy.proxy with its own index and parameter types, and returns at once if the result is
 * supported. Otherwise each track method builds a OneTrackEventBean from a decoded page name, a
 * decoded event name and sometimes an event id, and hands it to the DataCollectFactory singleton's
 * trackClick. startReport records the app entry and starts a ReportData event; the track methods
 * here do not read that entry.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuItemInfo;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import app.crypto.crypto.text.text.StringDecoder;
import app.crypto.StringDecryptor;

public class MiFloatDataReport {
    /**
     * Built once at class initialization by appending a decoded suffix to Logger.DEF_TAG.
     */
    private static final String TAG = Logger.DEF_TAG + StringDecoder.decode(new byte[0], 213);
    /**
     * Static, so every caller shares it, and each startReport call overwrites the previous entry.
     */
    private static MiAppEntry appEntry;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startReport(MiAppEntry miAppEntry) {
        if (PatchProxy.proxy(new Object[]{miAppEntry}, null, changeQuickRedirect, true, 1371, new Class[]{MiAppEntry.class}, Void.TYPE).isSupported) {
            return;
        }
        // The entry is stored before ReportData.startEvent runs.
        appEntry = miAppEntry;
        ReportData.startEvent();
    }

    /**
     * Reports only page and event names; no event id is attached.
     */
    public static void trackDefaultClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[0], 84))
                .curpageEventName(StringDecryptor.decryptString(new byte[0], 120))
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    public static void trackSecondaryClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[0], 255))
                .curpageEventName(StringDecoder.decode(new byte[0], 40))
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    /**
     * Built like trackSecondaryClick, but with its own decoded names and the caller's eventId
     * attached as given.
     */
    public static void trackSecondaryClickWithId(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 1378, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[0], 125))
                .curpageEventName(StringDecryptor.decryptString(new byte[0], 202))
                .curpageEventId(eventId)
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    public static void trackThirdClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Event name and event id both come from StringDecoder.decode with the same arguments.
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[0], 145))
                .curpageEventName(StringDecoder.decode(new byte[0], 101))
                .curpageEventId(StringDecoder.decode(new byte[0], 101))
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    public static void trackThirdClickWithId(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 1379, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[0], 164))
                .curpageEventName(StringDecryptor.decryptString(new byte[0], 69))
                .curpageEventId(eventId)
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    public static void trackFourthClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1376, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[0], 124))
                .curpageEventName(StringDecryptor.decryptString(new byte[0], 216))
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    /**
     * The proxy call runs first; a null miFloatMenuItemInfo throws NullPointerException at getId
     * only after the proxy declines.
     */
    public static void trackMenuItemClick(MiFloatMenuItemInfo miFloatMenuItemInfo) {
        if (PatchProxy.proxy(new Object[]{miFloatMenuItemInfo}, null, changeQuickRedirect, true, 1374, new Class[]{MiFloatMenuItemInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // The item's id becomes the event id, so all menu items share one page name and one event
        // name and differ only by id.
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[0], 104))
                .curpageEventName(StringDecryptor.decryptString(new byte[0], 26))
                .curpageEventId(miFloatMenuItemInfo.getId())
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    /**
     * General path for any caller-supplied eventId, reported under its own decoded page and event
     * names.
     */
    public static void trackEventWithId(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 1377, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[0], 148))
                .curpageEventName(StringDecryptor.decryptString(new byte[0], 217))
                .curpageEventId(eventId)
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }
}
