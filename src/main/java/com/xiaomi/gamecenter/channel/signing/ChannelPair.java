package com.xiaomi.gamecenter.channel.signing;

/**
 * Two values kept together, such as a ZIP's end-of-central-directory record and its offset in the file.
 */
public final class ChannelPair<A, B> {
    private final A buffer;
    private final B offset;

    private ChannelPair(A buffer, B offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static <A, B> ChannelPair<A, B> of(A buffer, B offset) {
        return new ChannelPair<>(buffer, offset);
    }

    public A getBuffer() {
        return buffer;
    }

    public B getOffset() {
        return offset;
    }
}
