/*
 * Requests the cloud config for the single tag given at construction, on whichever thread runs
 * this task.
 */
package com.xiaomi.onetrack.database;

/** CloudConfigManager.fetchAsync's background fetch of one tag. */
public class FetchTask implements Runnable {
    private final String tag;

    public FetchTask(String tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        CloudConfigManager.requestConfig(tag);
    }
}
