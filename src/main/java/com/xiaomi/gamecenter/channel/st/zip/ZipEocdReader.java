/*
 * Locates and edits the ZIP end-of-central-directory record. findEndOfCentralDirectory reads the
 * file tail into a little-endian buffer. findEocdOffset scans that buffer backwards for the record
 * signature followed by a matching comment length, and the match comes back as a slice plus its
 * absolute file offset. The field getters and setCentralDirectoryOffset work relative to the
 * slice's position, and each first rejects buffers whose byte order is not little-endian.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.crypto.crypto.text.text.StringDecoder;
import app.crypto.StringDecryptor;
import com.xiaomi.gamecenter.channel.signing.ChannelPair;

public abstract class ZipEocdReader {
    private static final int EOCD_CENTRAL_DIRECTORY_SIZE_FIELD_OFFSET = 12;

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], 153));
        }
    }

    /**
     * Masking drops sign extension, so stored bytes FF FF read as 65535 instead of -1.
     */
    public static int getUnsignedShort(ByteBuffer source, int offset) {
        return source.getShort(offset) & 0xffff;
    }

    /**
     * Widens to long and keeps the low 32 bits, so a stored 0xFFFFFFFF reads as 4294967295 rather
     * than -1.
     */
    private static long getUnsignedInt(ByteBuffer source, int offset) {
        return source.getInt(offset) & 4294967295L;
    }
    /**
     * The field starts 16 bytes into the record; the absolute read leaves the buffer position
     * unchanged.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return getUnsignedInt(eocd, eocd.position() + 16);
    }
    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return getUnsignedInt(eocd, eocd.position() + EOCD_CENTRAL_DIRECTORY_SIZE_FIELD_OFFSET);
    }
    /**
     * Accepts 0 through 4294967295; the int cast keeps the low 32 bits, so 3000000000 is written
     * with the same bit pattern even though it is negative as an int.
     */
    public static void setCentralDirectoryOffset(ByteBuffer eocd, long offset) {
        checkLittleEndian(eocd);
        int eocdOffset = eocd.position();
        int centralDirectoryOffsetFieldOffset = 16;
        if (offset < 0 || offset > 4294967295L) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[0], 159) + offset);
        }
        eocd.putInt(centralDirectoryOffsetFieldOffset + eocdOffset, (int) offset);
    }

    /**
     * Returns -1 for a buffer shorter than the 22-byte minimum record or when no candidate
     * matches.
     */
    private static int findEocdOffset(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        int eocdBufSize = eocdBuf.capacity();
        if (eocdBufSize < 22) {
            return -1;
        }
        int maxEocdStartOffset = eocdBufSize - 22;
        int maxCommentLength = Math.min(maxEocdStartOffset, 65535);
        // Walk backwards from the last possible record start; the record's comment length must match its distance to the end
        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            // Example: a 30-byte buffer gives maxEocdStartOffset 8, so comment length 0 tests
            // offset 8 and comment length 8 tests offset 0; the match nearest the end wins.
            int eocdStartOffset = maxEocdStartOffset - commentLength;
            if (eocdBuf.getInt(eocdStartOffset) == 101010256 && getUnsignedShort(eocdBuf, eocdStartOffset + 20) == commentLength) {
                return eocdStartOffset;
            }
        }
        return -1;
    }

    private static ChannelPair searchEndOfCentralDirectory(RandomAccessFile rafZip, int zipCommentLength) throws IOException {
        if (zipCommentLength < 0 || zipCommentLength > 65535) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[0], 198) + zipCommentLength);
        }
        long fileSize = rafZip.length();
        if (fileSize < 22) {
            return null;
        }
        // Example: a 100-byte file with zipCommentLength 65535 gives min(65535, 78) + 22 = 100, so
        // the whole file is read; with 0, only the last 22 bytes are read.
        ByteBuffer eocdBuf = ByteBuffer.allocate((int) Math.min(zipCommentLength, fileSize - 22) + 22);
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        long eocdTailOffset = fileSize - eocdBuf.capacity();
        rafZip.seek(eocdTailOffset);
        rafZip.readFully(eocdBuf.array(), eocdBuf.arrayOffset(), eocdBuf.capacity());
        int eocdOffsetInBuf = findEocdOffset(eocdBuf);
        if (eocdOffsetInBuf == -1) {
            return null;
        }
        ((Buffer) eocdBuf).position(eocdOffsetInBuf);
        // A slice starts big-endian whatever its parent's order, so the order is set again for the
        // field getters.
        ByteBuffer eocd = eocdBuf.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return ChannelPair.of(eocd, eocdOffsetInBuf + eocdTailOffset);
    }

    public static ChannelPair findEndOfCentralDirectory(RandomAccessFile rafZip) throws IOException {
        if (rafZip.length() < 22) {
            return null;
        }
        // The 22-byte read handles archives with no comment; the full 65535-byte comment range is
        // scanned only when it fails.
        ChannelPair result = searchEndOfCentralDirectory(rafZip, 0);
        if (result != null) {
            return result;
        }
        return searchEndOfCentralDirectory(rafZip, 65535);
    }
    public static final boolean hasZip64EndLocator(RandomAccessFile eocd, long eocdOffset) throws IOException {
        // The locator takes the 20 bytes directly before the record; a negative offset leaves no
        // room for one.
        long locatorOffset = eocdOffset - 20;
        if (locatorOffset < 0) {
            return false;
        }
        eocd.seek(locatorOffset);
        // RandomAccessFile.readInt is big-endian, so the constant matches the locator signature
        // bytes in file order; the call also moves the file pointer.
        return eocd.readInt() == 1347094023;
    }
}
