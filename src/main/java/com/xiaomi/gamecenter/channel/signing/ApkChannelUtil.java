/*
 * Stores, reads, removes and fingerprints an encrypted channel string kept at the end of a ZIP or
 * APK archive's end-of-central-directory comment. The tail of the file has the layout [encrypted
 * channel bytes][2-byte little-endian length of those bytes][6-byte magic], so readers work
 * backward from the file end. Writers locate the end record through ZipEocdReader, grow its
 * comment-length field and append the block. Removers shrink that field and truncate the file by
 * the same amount. A file that has been given a block must keep it as the file's last bytes, or
 * every tail read here fails or returns null.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.xiaomi.gamecenter.channel.st.zip.ZipEocdReader;
import com.xiaomi.gamecenter.channel.st.zip.ZipFormatException;
import com.xiaomi.gamecenter.sdk.utils.IOUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder3;

/**
 * Static helpers plus a holder for four ChannelPair values.
 */
public class ApkChannelUtil {

    /**
     * In the code shown, these four pairs are read only by toString.
     */
    public ChannelPair fileChannelInfo, commentChannelInfo, eocdChannelInfo, extraChannelInfo;

    /**
     * Works backward from the end. With a 1000-byte file, the magic is at 994..999 and the length
     * is at 992..993. If that length reads 32, the ciphertext is at 960..991; it is decrypted and
     * then decoded into a String.
     */
    public static String readChannelComment(File f) throws Exception {
        final RandomAccessFile in = new RandomAccessFile(f, StringDecoder.decryptString(new byte[0], 178));
        try {
            long fileSize = in.length();
            long magicStart = fileSize - 6;
            in.seek(magicStart);
            byte[] magic = new byte[6];
            in.readFully(magic);
            if (!isChannelMagic(magic)) {
                throw new Exception(StringDecoder3.decryptString(new byte[0], 59));
            }
            long commentLenOffset = magicStart - 2;
            in.seek(commentLenOffset);
            int commentLen = readLittleEndianShort(in);
            // readLittleEndianShort returns a signed short, so lengths of 0x8000 or more come back
            // negative and are rejected here along with zero.
            if (commentLen <= 0) {
                throw new Exception(StringDecoder3.decryptString(new byte[0], 149));
            }
            long commentStart = commentLenOffset - commentLen;
            in.seek(commentStart);
            byte[] commentBytes = new byte[commentLen];
            in.readFully(commentBytes);
            commentBytes = decrypt(commentBytes);
            return new String(commentBytes, StringDecoder.decryptString(new byte[0], 21));
        } finally {
            in.close();
        }
    }

    /**
     * Returns null rather than throwing when no block is present. Otherwise it returns a hex
     * digest of the archive as it would look without the block.
     */
    public static String computeFileDigest(String fileName, String algName)
        throws IOException, NoSuchAlgorithmException
    {
        RandomAccessFile randomAccessFile = new RandomAccessFile(fileName, StringDecoder.decryptString(new byte[0], 63));
        long fileSize = randomAccessFile.length();
        long magicStart = fileSize - 6;
        randomAccessFile.seek(magicStart);
        byte[] magic = new byte[6];
        randomAccessFile.readFully(magic);
        if (!isChannelMagic(magic)) {
            randomAccessFile.close();
            return null;
        }
        long commentLenOffset = magicStart - 2;
        randomAccessFile.seek(commentLenOffset);
        int commentLen = readLittleEndianShort(randomAccessFile);
        if (commentLen <= 0) {
            randomAccessFile.close();
            return null;
        }
        randomAccessFile.seek(0L);
        MessageDigest messageDigest = MessageDigest.getInstance(algName);
        byte[] buffer = new byte[8192];
        // Hash the file without the channel block and the comment length field, which is hashed as zero
        long length = randomAccessFile.length() - (commentLen + 6 + 4);
        while (length > 0) {
            int min;
            if (length > buffer.length) {
                min = buffer.length;
            }
            else {
                min = (int) length;
            }
            // The read size is capped at the remaining count, so the loop never hashes bytes past
            // the computed length. A short read just takes another pass.
            int read = randomAccessFile.read(buffer, 0, min);
            if (read == -1) {
                break;
            }
            length -= read;
            messageDigest.update(buffer, 0, read);
        }
        messageDigest.update((byte) 0);
        messageDigest.update((byte) 0);
        randomAccessFile.close();
        return IOUtils.bytesToHex(messageDigest.digest());
    }

    /**
     * Reads a two-byte little-endian value from the input.
     */
    private static short readLittleEndianShort(DataInput dataInput) throws IOException {
        // Example: bytes 0x20 0x00 give 32. The result is signed, so callers see a value of 0x8000
        // or more as negative.
        byte[] bytes = new byte[2];
        dataInput.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Writes the value as two little-endian bytes to the output.
     */
    private static void writeLittleEndianShort(int value, DataOutput dataOutput) throws IOException {
        // Only the low 16 bits of the value survive the cast. For example, 40 is written as 0x28
        // 0x00.
        ByteBuffer order = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        order.putShort((short) value);
        dataOutput.write(order.array());
    }

    /**
     * Encryption runs before the file is opened, so an encryption failure leaves the archive
     * untouched. A Zip64 end locator aborts the call with a ZipFormatException.
     */
    public static void writeChannelComment(File f, String channel) throws Exception {
        if (f == null || !f.exists() || !f.isFile() || channel == null || channel.isEmpty()) {
            throw new Exception(new StringBuilder(StringDecoder.decryptString(new byte[0], 109)).append(f).append(StringDecoder.decryptString(new byte[0], 227)).append(channel).toString());
        }
        byte[] channelBytes = encrypt(channel);
        ChannelPair pair;
        if (f != null && f.exists() && f.isFile()) {
            RandomAccessFile zipFile = new RandomAccessFile(f, StringDecoder3.decryptString(new byte[0], 151));
            pair = ZipEocdReader.findEndOfCentralDirectory(zipFile);
            if (ZipEocdReader.hasZip64EndLocator(zipFile, (Long) pair.getOffset())) {
                throw new ZipFormatException(StringDecoder.decryptString(new byte[0], 247));
            }
        } else {
            pair = null;
        }
        ByteBuffer located = (ByteBuffer) pair.getBuffer();
        // 22 is the fixed size of a ZIP end record. Here the length field is the file's last two
        // bytes and can be rewritten in place. For 32 ciphertext bytes, the comment length becomes
        // 40 and the file grows by 40 bytes.
        if (located.remaining() == 22) {
            RandomAccessFile outZip = new RandomAccessFile(f, StringDecoder3.decryptString(new byte[0], 123));
            outZip.seek(f.length() - 2);
            final int newCommentLen = 6 + 2 + channelBytes.length;
            writeLittleEndianShort(newCommentLen, outZip);
            outZip.write(channelBytes);
            writeLittleEndianShort(channelBytes.length, outZip);
            outZip.write(ZipConstants.MAGIC);
            outZip.close();
        } else if (!hasChannelMagicTail(f)) {
            // Offset 20 of the end record holds the current comment length. The block is appended
            // after the existing comment, and the length grows by the ciphertext size plus 8.
            int commentLen = ZipEocdReader.getUnsignedShort(located, 20);
            final int newCommentLen = commentLen + channelBytes.length + 2 + 6;
            RandomAccessFile outZip = new RandomAccessFile(f, StringDecoder.decryptString(new byte[0], 97));
            outZip.seek((Long) pair.getOffset() + 22 - 2);
            writeLittleEndianShort(newCommentLen, outZip);
            outZip.seek((Long) pair.getOffset() + 22 + commentLen);
            outZip.write(channelBytes);
            writeLittleEndianShort(channelBytes.length, outZip);
            outZip.write(ZipConstants.MAGIC);
            outZip.close();
        }
    }

    // Encrypts the channel text with the key decoded from hex
    public static byte[] encrypt(String plainText) throws Exception {
        try {
            byte[] key = hexToBytes(StringDecoder3.decryptString(new byte[0], 40));
            if(key == null){
                System.out.print(StringDecoder3.decryptString(new byte[0], 122));
                throw new Exception(StringDecoder.decryptString(new byte[0], 205));
            }
            if(key.length != 16){
                throw new Exception(StringDecoder3.decryptString(new byte[0], 164));
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder3.decryptString(new byte[0], 127));
            Cipher cipher = Cipher.getInstance(StringDecoder3.decryptString(new byte[0], 205));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] ciphertext = cipher.doFinal(plainText.getBytes(StringDecoder.decryptString(new byte[0], 45)));
            return ciphertext;
        }catch (Exception e){
            System.out.println(StringDecoder3.decryptString(new byte[0], 14));
            throw new Exception(StringDecoder.decryptString(new byte[0], 62), e);
        }
    }
    /**
     * Mirrors encrypt with a separately decoded key. Any failure, including a cipher rejecting the
     * input, surfaces as one wrapped exception.
     */
    public static byte[] decrypt(byte[] encrypted) throws Exception{
        try {
            byte[] key = hexToBytes(StringDecoder3.decryptString(new byte[0], 50));
            if(key == null){
                System.out.print(StringDecoder3.decryptString(new byte[0], 184));
                throw new Exception(StringDecoder3.decryptString(new byte[0], 165));
            }
            if(key.length != 16){
                throw new Exception(StringDecoder.decryptString(new byte[0], 205));
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decryptString(new byte[0], 159));
            Cipher cipher = Cipher.getInstance(StringDecoder3.decryptString(new byte[0], 246));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] plaintext = cipher.doFinal(encrypted);
            return plaintext;
        }catch (Exception e){
            System.out.println(StringDecoder3.decryptString(new byte[0], 136));
            throw new Exception(StringDecoder.decryptString(new byte[0], 206), e);
        }
    }

    /**
     * Throws if there is no magic or no positive block length. With a block length of 32, it
     * subtracts 40 from the end-record comment length and cuts 40 bytes off the file.
     */
    public static boolean removeChannelComment(File f) throws Exception {
        if (f == null || !f.exists() || !f.isFile()) {
            throw new Exception(new StringBuilder(StringDecoder.decryptString(new byte[0], 91)).append(f).toString());
        }
        RandomAccessFile out = null;
        try {
            out = new RandomAccessFile(f, StringDecoder3.decryptString(new byte[0], 80));
            long fileSize = out.length();
            long magicStart = fileSize - 6;
            out.seek(magicStart);
            byte[] magic = new byte[6];
            out.readFully(magic);
            if (!isChannelMagic(magic)) {
                throw new Exception(StringDecoder.decryptString(new byte[0], 14));
            }
            long commentLenOffset = magicStart - 2;
            out.seek(commentLenOffset);
            int commentLen = readLittleEndianShort(out);
            if (commentLen <= 0) {
                throw new Exception(StringDecoder3.decryptString(new byte[0], 42));
            }

            // set the comment length back to that of the comment before the channel block
            ChannelPair pair = ZipEocdReader.findEndOfCentralDirectory(out);
            out.seek((Long) pair.getOffset() + 22 - 2);
            writeLittleEndianShort(ZipEocdReader.getUnsignedShort((ByteBuffer) pair.getBuffer(), 20) - (commentLen + 6 + 2), out);
            // The file is truncated only after the length field is rewritten. Both steps use the
            // same block size, which keeps the comment length consistent with the new file end.
            out.setLength(f.length() - (commentLen + 6 + 2));
            return true;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Requires exactly six bytes, each equal to the matching byte of ZipConstants.MAGIC.
     */
    private static boolean isChannelMagic(byte[] buffer) {
        if (buffer.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (buffer[i] != ZipConstants.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 十六进制字符串转字节数组
     */
    public static byte[] hexToBytes(String hex) {
        // Each pair of characters becomes one byte; for example, "0aFF" gives {0x0A, -1}. A
        // character that is not a hex digit makes Integer.parseInt throw NumberFormatException.
        int len = hex.length();
        if ((len % 2) == 1) {
            return null;
        }
        int len2 = len / 2;
        byte[] bs = new byte[len2];
        for (int i = 0; i != len2; ++i) {
            int j = i << 1;
            String tmp = hex.substring(j, j + 2);
            bs[i] = (byte) Integer.parseInt(tmp, 16);
        }
        return bs;
    }

    /**
     * Same truncation as removeChannelComment, but the file is changed only if its block can first
     * be read back and decrypted.
     */
    public static boolean removeChannelCommentChecked(File f) throws Exception {
        if (f == null || !f.exists() || !f.isFile()) {
            throw new Exception(new StringBuilder(StringDecoder3.decryptString(new byte[0], 97)).append(f).toString());
        }
        // fails if the channel block cannot be read and decrypted
        ApkChannelUtil.readChannelComment(f);
        RandomAccessFile out = null;
        try {
            out = new RandomAccessFile(f, StringDecoder.decryptString(new byte[0], 27));
            long fileSize = out.length();
            long magicStart = fileSize - 6;
            out.seek(magicStart);
            byte[] magic = new byte[6];
            out.readFully(magic);
            if (!isChannelMagic(magic)) {
                throw new Exception(StringDecoder.decryptString(new byte[0], 249));
            }
            long commentLenOffset = magicStart - 2;
            out.seek(commentLenOffset);
            int commentLen = readLittleEndianShort(out);
            if (commentLen <= 0) {
                throw new Exception(StringDecoder3.decryptString(new byte[0], 40));
            }

            // set the comment length back to that of the comment before the channel block
            ChannelPair pair = ZipEocdReader.findEndOfCentralDirectory(out);
            out.seek((Long) pair.getOffset() + 22 - 2);
            writeLittleEndianShort(ZipEocdReader.getUnsignedShort((ByteBuffer) pair.getBuffer(), 20) - (commentLen + 6 + 2), out);
            out.setLength(f.length() - (commentLen + 6 + 2));
            return true;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }


    /**
     * Returns true only when one named entry exists and at least one entry name matches the
     * pattern. The loop stops at the first match. An IOException is printed and the method returns
     * false.
     */
    public static boolean hasMatchingJarEntry(File f)
    {
        try (JarFile jar = new JarFile(f)) {
            JarEntry je = jar.getJarEntry(StringDecoder.decryptString(new byte[0], 31));
            Enumeration<JarEntry> enu = jar.entries();
            JarEntry match = null;
            while(enu.hasMoreElements()){
                final JarEntry entry = enu.nextElement();
                String name = entry.getName();
                if(name.matches(StringDecoder.decryptString(new byte[0], 254))){
                    match = jar.getJarEntry(name);
                    break;
                }
            }

            return je != null && match != null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only the last six bytes of the file; it does not check the length field or decrypt
     * anything.
     */
    private static boolean hasChannelMagicTail(File f) throws IOException {
        boolean hasMagic;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, StringDecoder.decryptString(new byte[0], 35));
            long magicStart = raf.length() - 6;
            raf.seek(magicStart);
            byte[] magic = new byte[6];
            raf.readFully(magic);
            hasMagic = isChannelMagic(magic);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
        return hasMagic;
    }

    @Override
    public String toString() {
        // Joins the four pair fields, each preceded by its own label string.
        return new StringBuilder(StringDecoder.decryptString(new byte[0], 194)).append(fileChannelInfo).append(StringDecoder3.decryptString(new byte[0], 69)).append(commentChannelInfo).append(StringDecoder3.decryptString(new byte[0], 185)).append(eocdChannelInfo).append(StringDecoder.decryptString(new byte[0], 40)).append(extraChannelInfo).toString();
    }
}
