/*
 * Runnable that writes one event's name and JSON to today's cache file when the background
 * executor runs it.
 */
package com.xiaomi.onetrack.cache;

/** EventFileCache.postEvent's background write of one record. */
public class Poster implements Runnable {
    private final String eventName;
    private final String jsonData;

    public Poster(String eventName, String jsonData) {
        this.eventName = eventName;
        this.jsonData = jsonData;
    }

    @Override
    public void run() {
        EventFileCache.cacheEvent(eventName, jsonData);
    }
}
