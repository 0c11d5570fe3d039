/*
 * Helpers for reading an InputStream fully into a byte array, extracting a zip stream or zip file
 * into a directory (optionally only entries whose names match a regular expression), hex-encoding
 * bytes and closing resources without throwing. Every method except isInsideDirectory first passes
 * its arguments to PatchProxy.proxy with changeQuickRedirect and a per-method number, and returns
 * the proxy's result instead of running its own body whenever that result reports isSupported. The
 * three extractors share one path: check the target directory's suffix, walk the entries, skip any
 * entry whose canonical path lands outside the directory, create directories through makeDirectory
 * or makeParentDirectory, then copy file bytes.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import app.crypto.StringDecryptor;
import app.strings.strings.crypto.crypto.StringDecoder3;

public class IOUtils {
    /**
     * Handed to every PatchProxy.proxy call in this class; nothing shown here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = null;

    /**
     * Buffers the whole stream in memory 8192 bytes at a time and always closes the input, so the
     * caller cannot reuse it afterwards; an empty stream gives an empty array and any exception
     * gives null.
     */
    public static byte[] readToByteArray(InputStream inputStream) {
        byte[] result;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 1636, new Class[]{InputStream.class}, byte[].class);
        if (patchProxyResult.isSupported) {
            return (byte[]) patchProxyResult.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                // Because the test is read > 0, a read that returns 0 ends the loop just as end of
                // stream (-1) does.
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    break;
                }
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            // Both streams are closed in finally on success and on failure; closing the
            // ByteArrayOutputStream has no effect on the bytes already taken by toByteArray.
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
        return result;
    }

    /**
     * Returns true after every entry has been handled and false on any exception, including a null
     * or wrongly suffixed unzipDir, which reach the IllegalArgumentException below and are caught
     * by the same handler; the input stream is closed in every case.
     */
    public static boolean unzipStream(InputStream inputStream, String unzipDir) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inputStream, unzipDir}, null, changeQuickRedirect, true, 1640, new Class[]{InputStream.class, String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (unzipDir != null) {
                // Only a directory string ending with this decrypted suffix reaches extraction,
                // and output paths are later formed by plain concatenation of unzipDir and the
                // entry name.
                if (unzipDir.endsWith(StringDecryptor.decrypt(new byte[]{}, 181))) {
                    byte[] buffer = new byte[1024];
                    zipInputStream = new ZipInputStream(inputStream);
                    while (true) {
                        ZipEntry nextEntry = zipInputStream.getNextEntry();
                        if (nextEntry != null) {
                            Logger.e(StringDecryptor.decrypt(new byte[]{}, 232), StringDecryptor.decrypt(new byte[]{}, 10) + nextEntry.getName());
                            // An entry that would resolve outside unzipDir is skipped quietly, so
                            // the call still returns true for the remaining entries.
                            if (!isInsideDirectory(unzipDir, nextEntry.getName())) {
                                continue;
                            }
                            if (nextEntry.isDirectory()) {
                                makeDirectory(unzipDir, nextEntry.getName());
                            } else {
                                makeParentDirectory(unzipDir, nextEntry.getName());
                                // The same variable is reassigned for each file entry and closed
                                // at the end of that entry; the finally block only sees the most
                                // recent one.
                                fileOutputStream = new FileOutputStream(unzipDir + nextEntry.getName());
                                while (true) {
                                    int read = zipInputStream.read(buffer, 0, buffer.length);
                                    if (read != -1) {
                                        fileOutputStream.write(buffer, 0, read);
                                    } else {
                                        zipInputStream.closeEntry();
                                        fileOutputStream.close();
                                        break;
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    // Closed here and again in finally; a second close of a ZipInputStream has no
                    // effect.
                    zipInputStream.close();
                    return true;
                }
            }
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 46));
        } catch (Exception e) {
            return false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Same extraction as unzipStream but through ZipFile's entry table, each entry's bytes read
     * through its own buffered stream; failures print a stack trace and return false, and the
     * ZipFile is closed in finally whether or not extraction finished.
     */
    public static boolean unzipFile(File zipFileName, String unzipDir) {
        ZipFile zipFile = null;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{zipFileName, unzipDir}, null, changeQuickRedirect, true, 1641, new Class[]{File.class, String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        try {
            if (unzipDir != null) {
                if (unzipDir.endsWith(StringDecryptor.decrypt(new byte[]{}, 84))) {
                    zipFile = new ZipFile(zipFileName);
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    byte[] buffer = new byte[1024];
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        Logger.e(StringDecoder3.decrypt(new byte[]{}, 58), StringDecoder3.decrypt(new byte[]{}, 236) + entry.getName());
                        if (!isInsideDirectory(unzipDir, entry.getName())) {
                            continue;
                        }
                        if (entry.isDirectory()) {
                            makeDirectory(unzipDir, entry.getName());
                        } else {
                            makeParentDirectory(unzipDir, entry.getName());
                            FileOutputStream fileOutputStream = new FileOutputStream(unzipDir + entry.getName());
                            // Each entry gets its own input stream from the ZipFile, closed
                            // together with the output file once the copy loop reaches -1.
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                            while (true) {
                                int read = bufferedInputStream.read(buffer, 0, 1024);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            closeQuietly(bufferedInputStream);
                            closeQuietly(fileOutputStream);
                        }
                    }
                    return true;
                }
            }
            throw new IllegalArgumentException(StringDecoder3.decrypt(new byte[]{}, 155));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like unzipFile but writes only entries whose name contains a match for regExpression.
     * A null or invalid expression throws after the directory check and is turned into false by
     * the catch. Example: with "\\.so$", entry "lib/arm/a.so" is extracted while its directory
     * entry "lib/arm/" is not, so makeParentDirectory creates that directory instead.
     */
    public static boolean unzipFileMatching(File zipFileName, String unzipDir, String regExpression) {
        ZipFile zipFile = null;
        PatchProxyResult patchProxyResult = PatchProxy
                .proxy(new Object[]{zipFileName, unzipDir, regExpression}, null, changeQuickRedirect, true, 1642, new Class[]{File.class, String.class, String.class},
                        Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        try {
            if (unzipDir != null) {
                if (unzipDir.endsWith(StringDecoder3.decrypt(new byte[]{}, 116))) {
                    Pattern pattern = Pattern.compile(regExpression);
                    zipFile = new ZipFile(zipFileName);
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    byte[] buffer = new byte[1024];
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        Logger.e(StringDecryptor.decrypt(new byte[]{}, 133), StringDecryptor.decrypt(new byte[]{}, 196) + entry.getName());
                        // The containment check comes before the pattern, so an escaping name is
                        // dropped even if it matches.
                        if (!isInsideDirectory(unzipDir, entry.getName())) {
                            continue;
                        }
                        Matcher matcher = pattern.matcher(entry.getName());
                        // Pattern.matcher never returns null; find() searches anywhere in the
                        // name, so the expression "a" selects "data/x.txt".
                        if (matcher != null && matcher.find()) {
                            if (entry.isDirectory()) {
                                makeDirectory(unzipDir, entry.getName());
                            } else {
                                makeParentDirectory(unzipDir, entry.getName());
                                FileOutputStream fileOutputStream = new FileOutputStream(unzipDir + entry.getName());
                                BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                                while (true) {
                                    int read = bufferedInputStream.read(buffer, 0, 1024);
                                    if (read == -1) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                }
                                closeQuietly(bufferedInputStream);
                                closeQuietly(fileOutputStream);
                            }
                        }
                    }
                    return true;
                }
            }
            throw new IllegalArgumentException(StringDecoder3.decrypt(new byte[]{}, 176));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves "..", "." and symbolic links in both the base directory and the concatenated entry
     * path, then accepts the entry only if it equals the base or starts with the base plus a
     * separator. Example: base "/data/out/" and entry "../etc/x" give "/data/out" and
     * "/data/etc/x", so the result is false; adding the separator also keeps "/data/outside" from
     * passing as a prefix match of "/data/out". getCanonicalPath may throw IOException, which
     * makes the calling extractor return false.
     */
    private static boolean isInsideDirectory(String baseDir, String entryName) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        String targetPath = new File(baseDir + entryName).getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Joins dir and subDir with a decrypted string and creates the directory along with any
     * missing parents; the mkdirs result is ignored, so a failure here only shows up later when
     * writing into it fails.
     */
    private static void makeDirectory(String dir, String subDir) {
        if (!PatchProxy.proxy(new Object[]{dir, subDir}, null, changeQuickRedirect, true, 1638, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            File file = new File(dir + StringDecryptor.decrypt(new byte[]{}, 165) + subDir);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Locates the last occurrence of a decrypted delimiter in entryName and, when one exists,
     * creates under baseDir the prefix up to and including it; a null entryName or one without the
     * delimiter creates nothing. Example: a delimiter found at index 7 gives substring(0, 8).
     */
    private static void makeParentDirectory(String baseDir, String entryName) {
        int index;
        if (!PatchProxy.proxy(new Object[]{baseDir, entryName}, null, changeQuickRedirect, true, 1639, new Class[]{String.class, String.class}, Void.TYPE).isSupported && entryName != null && (index = entryName.lastIndexOf(StringDecryptor.decrypt(new byte[]{}, 87))) >= 0) {
            String directory = entryName.substring(0, index + 1);
            File file = new File(baseDir + StringDecryptor.decrypt(new byte[]{}, 185) + directory);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Null is ignored and any exception from close is printed rather than thrown, so this can sit
     * in finally blocks without hiding an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (!PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 1643, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null gives an empty string; an empty array also gives an empty string, since the loop never
     * runs.
     */
    public static String bytesToHex(byte[] hash) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{hash}, null, changeQuickRedirect, true, 1637, new Class[]{byte[].class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (hash == null) {
            return "";
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : hash) {
            // The mask maps a signed byte to 0..255, e.g. -1 becomes 255 and then "ff"; values
            // below 16 give a single digit such as "a" for 10, which the loop below pads with a
            // decrypted prefix until it is at least two characters long.
            String hex = Integer.toHexString(b & 255);
            while (hex.length() < 2) {
                hex = StringDecoder3.decrypt(new byte[]{}, 184) + hex;
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Delegates with a 1024-byte buffer; unlike readToByteArray, I/O errors propagate to the
     * caller instead of becoming null.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 1634, new Class[]{InputStream.class}, byte[].class);
        if (patchProxyResult.isSupported) {
            return (byte[]) patchProxyResult.result;
        }
        return readAllBytesWithBufferSize(inputStream, 1024);
    }

    /**
     * A null stream gives null, and a bufferSize below 1 is raised to 1, so 0 or -5 reads one byte
     * per call. Only -1 ends the loop, so a read returning 0 keeps looping. The input stream is
     * closed only after reaching end of stream, and an IOException thrown while reading propagates
     * to the caller.
     */
    public static byte[] readAllBytesWithBufferSize(InputStream inputStream, int bufferSize) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inputStream, new Integer(bufferSize)}, null, changeQuickRedirect, true, 1635, new Class[]{InputStream.class, Integer.TYPE}, byte[].class);
        if (patchProxyResult.isSupported) {
            return (byte[]) patchProxyResult.result;
        } else if (inputStream == null) {
            return null;
        } else {
            if (bufferSize < 1) {
                bufferSize = 1;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.close();
            inputStream.close();
            return byteArrayOutputStream.toByteArray();
        }
    }
}
