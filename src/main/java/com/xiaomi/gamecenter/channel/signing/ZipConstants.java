package com.xiaomi.gamecenter.channel.signing;

public final class ZipConstants {
    /** The six bytes that end a ZIP comment holding a channel block. */
    public static final byte[] MAGIC = {'C', 'H', 'N', 'L', 'I', 'D'};

    private ZipConstants() {
    }
}
