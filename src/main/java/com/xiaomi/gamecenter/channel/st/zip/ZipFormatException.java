package com.xiaomi.gamecenter.channel.st.zip;

/** A ZIP file whose layout the channel tool cannot handle. */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
