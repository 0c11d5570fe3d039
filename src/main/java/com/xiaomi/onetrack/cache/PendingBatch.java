package com.xiaomi.onetrack.cache;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch of cached events read for upload: the events, their row ids, and whether it is the last batch. */
public class PendingBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean done;

    public PendingBatch(JSONArray events, int count, ArrayList<Long> ids, boolean done) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.done = done;
    }
}
