package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.storage.event.EventRecord;

import java.util.ArrayList;

/** The due tracking-URL records read by EventDatabase.loadEvents, and whether they were the last ones. */
public class QueryResult {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean isLast;

    public QueryResult(int count, ArrayList<EventRecord> records, boolean isLast) {
        this.count = count;
        this.records = records;
        this.isLast = isLast;
    }
}
