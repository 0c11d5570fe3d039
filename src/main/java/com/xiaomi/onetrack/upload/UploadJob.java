/*
 * Drains stored events by requesting each record's URL: records whose URL is reachable are deleted
 * by id, and the rest are passed to updateStatus. uploadEvents first checks canUpload. It then
 * loops over batches from EventDatabase, trimming before each load, until a batch is empty, a
 * batch is marked last, or the pass limit is reached. Any exception ends the run after logging.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.storage.EventDatabase;
import com.xiaomi.onetrack.storage.event.EventRecord;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;

import java.util.ArrayList;

import app.crypto.strings.codec.decode.StringDecoder;
import app.crypto.strings.codec.decode.StringDecoder3;

public class UploadJob {
    private static final String nullTag = null;

    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 206), StringDecoder3.decryptString(new byte[]{}, 65));
            int counter = 0;
            do {
                // counter is checked before it is incremented, so passes run with counter 0
                // through 20, at most 21 batches per call; this bounds the loop when failed
                // records keep coming back.
                if (counter > 20) {
                    return;
                }
                counter ++;

                EventDatabase.getInstance().trimRecords();

                // 从数据库加载待上报埋点
                final QueryResult result = EventDatabase.getInstance().loadEvents();

                // A missing or empty batch ends the run without deleting or updating anything.
                if (result == null || result.records == null || result.records.size() <= 0) {
                    Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 95), StringDecoder3.decryptString(new byte[]{}, 244));
                    return;
                }

                final ArrayList<Integer> toDeleteList = new ArrayList<Integer>();
                final ArrayList<Integer> toUpdateList = new ArrayList<Integer>();

                // 成功的记录删除，失败的记录更新
                for(EventRecord event : result.records) {
                    // URLs are checked one after another on the calling thread, so a batch takes
                    // as long as the sum of its checks.
                    final boolean isSuccess = HttpUtil.isUrlReachable(event.getUrl());
                    final int id = event.getId();
                    if (isSuccess) {
                        toDeleteList.add(id);
                    } else {
                        toUpdateList.add(id);
                    }
                }

                // Each batch sends at most one delete list and one update list, and an empty list
                // skips its database call.
                if (toDeleteList.size() > 0) {
                    EventDatabase.getInstance().deleteByIds(toDeleteList);
                }

                if (toUpdateList.size() > 0) {
                    EventDatabase.getInstance().updateStatus(toUpdateList);
                }

                // isLast stops the loop only after this batch has been processed.
                if (result.isLast) {
                    Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 21), StringDecoder3.decryptString(new byte[]{}, 27));
                    break;
                }
            } while (true);

        } catch (Throwable t) {
            Logger2.debug(StringDecoder.decryptString(new byte[]{}, 118), StringDecoder.decryptString(new byte[]{}, 202) + t.getMessage());
        }
    }

    private static boolean canUpload() {
        // A stored true flag disables uploading before the network or the database is consulted.
        if (PreferenceUtil.getBoolean(StringDecoder.decryptString(new byte[]{}, 35))) {
            Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 229), StringDecoder.decryptString(new byte[]{}, 152));
            return false;
        }
        if (!NetUtils.isNetworkConnected()) {
            Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 215), StringDecoder3.decryptString(new byte[]{}, 83));
            return false;
        }
        // An empty table returns false, so no batch loop runs when there is nothing to send.
        if (EventDatabase.getInstance().getRecordCount() == 0L) {
            Logger2.debug(StringDecoder.decryptString(new byte[]{}, 129), StringDecoder.decryptString(new byte[]{}, 90));
            return false;
        }
        return true;
    }
}
