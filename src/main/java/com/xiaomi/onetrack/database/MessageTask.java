package com.xiaomi.onetrack.database;

/** The ConfigHandler's delayed refresh of one tag: fetches it, then lets the tag be scheduled again. */
public class MessageTask implements Runnable {
    private final CloudConfigManager.ConfigHandler handler;
    private final String tag;

    public MessageTask(CloudConfigManager.ConfigHandler handler, String tag) {
        this.handler = handler;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            CloudConfigManager.requestConfig(tag);
        } finally {
            CloudConfigManager.getPendingMap().remove(tag);
        }
    }
}
