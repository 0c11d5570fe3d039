/*
 * Writes a one-entry zip to a temp file as the APK and runs the channel tool over it. The
 * end-of-central-directory reader must find the record at the end and see no Zip64 locator.
 * Writing a channel comment must throw without changing the file, reading one must throw, and the
 * jar-entry check must answer false.
 */
package com.xiaomi.gamecenter.channel.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.st.zip.ZipEocdReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void channelToolFindsTheEocdAndStopsAtTheHiddenKeyAndFileMode() throws Exception {
        File apk = tmp.newFile("app.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[]{1, 2, 3});
        }
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            ChannelPair<?, ?> eocd = ZipEocdReader.findEndOfCentralDirectory(raf);
            // With no archive comment the EOCD record has its minimum size of 22 bytes and ends
            // the file, so it starts exactly 22 bytes before the end.
            assertEquals(apk.length() - 22, eocd.getOffset());
            assertFalse(ZipEocdReader.hasZip64EndLocator(raf, (Long) eocd.getOffset()));
        }
        // The length is taken before the write attempt, so an unchanged length shows the failed
        // write did not modify the file.
        long size = apk.length();
        // the AES key is a hidden string: encrypting the channel id fails before the file is touched
        Exception e = assertThrows(Exception.class, () -> ApkChannelUtil.writeChannelComment(apk, "store"));
        // The NumberFormatException arrives as the cause, so the type of the outer exception is
        // left unchecked.
        assertTrue(e.getCause() instanceof NumberFormatException);
        assertEquals(size, apk.length());
        // the file mode is a hidden string
        assertThrows(IllegalArgumentException.class, () -> ApkChannelUtil.readChannelComment(apk));
        assertFalse(ApkChannelUtil.hasMatchingJarEntry(apk));
    }
}
