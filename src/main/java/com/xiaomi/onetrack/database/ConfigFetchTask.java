/*
 * When executed, runs ConfigFetcher.fetchIfNeeded; it carries no state of its own.
 */
package com.xiaomi.onetrack.database;

/** ConfigFetcher.schedule's background fetch. */
public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        ConfigFetcher.fetchIfNeeded();
    }
}
