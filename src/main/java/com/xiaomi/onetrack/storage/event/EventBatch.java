/*
 * Builds a batch event from a raw JSON string: the constructor fills the inherited event fields,
 * reads a nested payload object and keeps the whole parsed object as extra. It then turns each
 * non-empty string in that payload's extra-data array into an EventRecord that carries the batch's
 * app id, channel and creation time. Any failure during construction is logged, and getRecords
 * then returns null.
 */
package com.xiaomi.onetrack.storage.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.database.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.strings.codec.decode.StringDecoder;
import app.crypto.strings.codec.decode.StringDecoder3;

/**
 * 用于存储“批量事件”的数据结构
 */
public class EventBatch extends EventData {
  /**
   * 所包含的事件记录
   */
  private List<EventRecord> records = null;
  private static final String nullTag = null;

  public EventBatch(String eventName, String channel, String appId, String rawJson) {
    try {
        setEventName(eventName);
        setAppId(appId);
        setChannel(channel);
        setCreateTime(System.currentTimeMillis());

        // A malformed rawJson or a missing nested object throws here, so the catch below leaves
        // extra, mode and records unset.
        JSONObject trackData = new JSONObject(rawJson);
        JSONObject originPayload = trackData.getJSONObject(StringDecoder.decryptString(new byte[]{}, 0));

        // Because originPayload is the object held inside trackData, the removal below also strips
        // the array from this stored extra.
        setExtra(trackData);
        setMode(ConfigCache.getInstance().getIntValue(eventName, appId, StringDecoder.decryptString(new byte[]{}, 114), 0));

        parseRecords(originPayload);

        // This must follow parseRecords, because it deletes the very array the records are read
        // from.
        removeInternalField(originPayload);

    } catch (Exception e) {
        Logger2.error(StringDecoder3.decryptString(new byte[]{}, 123), StringDecoder.decryptString(new byte[]{}, 56) + e.toString());
    }
  }

  private void removeInternalField(JSONObject originPayload) {
    if (originPayload == null) {
      return;
    }

    if (originPayload.has(EventKeys.extraData)) {
      originPayload.remove(EventKeys.extraData);
    }
  }

  /**
   * Returns null until parseRecords has seen a non-empty array; an array holding only empty
   * strings yields an empty list.
   */
  public List<EventRecord> getRecords() {
    return this.records;
  }

  /**
   * 解析数据
   */
  public void parseRecords(JSONObject eventData) {
    // A null payload, an absent key or an empty array returns early and leaves any earlier records
    // as they are.
    if (eventData == null) {
      return;
    }

    try {
      JSONArray recordArray= eventData.optJSONArray(EventKeys.extraData);
      if (recordArray == null || recordArray.length() <= 0) {
        return;
      }

      final List<EventRecord> eventList = new ArrayList<EventRecord>();
      // For example, ["a", "", "b"] produces two records, for a and b, since empty entries are
      // skipped.
      for (int i = 0; i < recordArray.length(); i++) {
        final String eventPayload = recordArray.optString(i);
        if (TextUtils.isEmpty(eventPayload)) {
          continue;
        }

        StringBuilder recordBuilder = new StringBuilder(eventPayload);

        // 按内容追加随机的UUID
        if (eventPayload.contains(StringDecoder3.decryptString(new byte[]{}, 235)) && !eventPayload.contains(StringDecoder.decryptString(new byte[]{}, 249))) {
            // When the outer content test matches, this second test picks the separator placed
            // before the random UUID, so each such record gets a fresh UUID suffix.
            if (eventPayload.contains(StringDecoder.decryptString(new byte[]{}, 5))) {
                recordBuilder.append(StringDecoder3.decryptString(new byte[]{}, 8)).append(UUID.randomUUID().toString());
            } else {
                recordBuilder.append(StringDecoder3.decryptString(new byte[]{}, 21)).append(UUID.randomUUID().toString());
            }
        }

        final EventRecord eventRecord = new EventRecord();
        eventRecord.setAppId(getAppId());
        // The batch channel is stored as the record's trace id.
        eventRecord.setTraceId(getChannel());
        eventRecord.setTimestamp(getCreateTime());
        // The app id also serves as the session id, so both non-empty checks in
        // EventRecord.isValid pass whenever the batch has an app id.
        eventRecord.setSessionId(getAppId());
        eventRecord.setUrl(recordBuilder.toString());

        eventList.add(eventRecord);
      }

      // The list is assigned only after the loop completes, so an exception mid-loop discards
      // every record parsed so far and keeps the previous value.
      this.records = eventList;

    } catch (Throwable e) {
      Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 179), StringDecoder3.decryptString(new byte[]{}, 168) + e.getMessage());
    }
  }
}
