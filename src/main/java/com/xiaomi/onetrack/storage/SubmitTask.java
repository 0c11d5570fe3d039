/*
 * Uses the event directly when it is already an EventBatch, and otherwise wraps its name, channel,
 * app id and extra JSON text in a new one. Each record the batch yields is stored through
 * EventDatabase.trackEvent, then the Scheduler is asked to check. With a null or empty record
 * list, nothing is stored and no check is scheduled.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.storage.event.EventBatch;
import com.xiaomi.onetrack.storage.event.EventRecord;
import com.xiaomi.onetrack.upload.Scheduler;

import java.util.List;

/** Stores the tracking URLs an event carries (one EventRecord each) and schedules their pings. */
public class SubmitTask implements Runnable {
    private final EventDatabase database;
    private final EventData event;

    public SubmitTask(EventDatabase database, EventData event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        // String.valueOf turns a null extra into the text "null" rather than throwing.
        EventBatch batch = event instanceof EventBatch ? (EventBatch) event
                : new EventBatch(event.getEventName(), event.getChannel(), event.getAppId(), String.valueOf(event.getExtra()));
        List<EventRecord> records = batch.getRecords();
        if (records == null || records.isEmpty()) {
            return;
        }
        for (EventRecord record : records) {
            EventDatabase.trackEvent(database, record);
        }
        Scheduler.getInstance().scheduleCheck();
    }
}
