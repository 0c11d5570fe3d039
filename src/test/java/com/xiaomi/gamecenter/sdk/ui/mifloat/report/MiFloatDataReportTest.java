/*
 * Checks that a float-menu click is recorded. startReport is given an empty app entry, and then
 * trackMenuItemClick is called with an item whose id is "menu-7". That call must add a click bean
 * carrying the id to DataCollectFactory's click list and pass a click event on to OneTrack.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiFloatDataReportTest {
    @Test
    public void menuItemClickIsTrackedWithTheItemId() {
        MiFloatDataReport.startReport(new MiAppEntry());
        MiFloatDataReport.trackMenuItemClick(new MiFloatMenuItemInfo("menu-7"));
        List<OneTrackEventBean> clicks = DataCollectFactory.getInstance().clicks;
        // The newest entry is read, since the list may already hold clicks from earlier calls.
        assertEquals("menu-7", clicks.get(clicks.size() - 1).curpageEventId);
        // handed on to OneTrack's track call, which stops at its hidden digest and logs the event
        assertTrue(ShadowLog.getLogsForTag("OneTrack").stream().anyMatch(l -> l.msg.equals("track click")));
    }
}
