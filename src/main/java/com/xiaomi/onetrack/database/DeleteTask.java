/*
 * Runnable that deletes the rows matching one tag name through the helper from
 * ConfigCache.getDbHelper, passing the tag as the single where argument. Exceptions are printed
 * and not rethrown.
 */
package com.xiaomi.onetrack.database;

import app.crypto.strings.codec.impl.StringDecoder;

public class DeleteTask implements Runnable {
    public final ConfigCache manager;
    public final String tagName;

    public DeleteTask(ConfigCache manager, String tagName) {
        this.manager = manager;
        this.tagName = tagName;
    }

    @Override
    public void run() {
        try {
            ConfigCache.getDbHelper(manager)
                    .getWritableDatabase()
                    .delete(StringDecoder.decryptString(new byte[]{},
                            67), StringDecoder.decryptString(new byte[]{},
                            227), new String[]{tagName});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
