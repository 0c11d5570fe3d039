/*
 * Covers file and device helpers. unzipFile must extract entries inside the target folder, skip an
 * entry whose path climbs out of it, and refuse a folder without the required suffix; readAllBytes
 * and bytesToHex are checked along the way. SdkUtils is then checked for the time elapsed since a
 * first-run value stored in prefs, cents formatting, random id length, and package signature info
 * supplied by Robolectric's package manager.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.xiaomi.gamecenter.sdk.PluginVersionCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.crypto.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
public class IOUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipWritesEntriesInsideTheFolderAndRefusesAPathEscape() throws Exception {
        File zip = tmp.newFile("in.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Despite the leading "/", a.txt must land directly inside the folder;
            // "/../escape.txt" would resolve one level up, into the temp root.
            out.putNextEntry(new ZipEntry("/a.txt"));
            out.write("inside".getBytes());
            out.putNextEntry(new ZipEntry("/../escape.txt"));
            out.write("outside".getBytes());
        }
        // the folder suffix that unzipFile requires is a hidden string: the folder's name ends with its placeholder
        File dir = tmp.newFolder("out" + HiddenStrings.forKey(84));
        assertTrue(IOUtils.unzipFile(zip, dir.getPath()));
        assertEquals("inside", new String(IOUtils.readAllBytes(new FileInputStream(new File(dir, "a.txt")))));
        // The escaping entry must not appear in the temp root, which is the output folder's
        // parent.
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
        // The temp root's name lacks the required suffix, so the whole extraction returns false.
        assertFalse(IOUtils.unzipFile(zip, tmp.getRoot().getPath()));
        // Bytes are read as unsigned and written as two lower-case digits each: 0xff gives "ff"
        // and 0x10 gives "10".
        assertEquals("ff10", IOUtils.bytesToHex(new byte[]{(byte) 0xff, 0x10}));
    }

    @Test
    public void socketTouchGivesTimeOffsetCentsTokenAndSignatureInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A first-run time 5 s in the past, stored as a string, makes the offset at least 5000 ms;
        // the 60000 ms ceiling leaves room for a slow run.
        long firstRun = System.currentTimeMillis() - 5000;
        context.getSharedPreferences("ConfigStore", 0).edit().putString(HiddenStrings.forKey(41), "" + firstRun).commit();
        long offset = Long.parseLong(SdkUtils.getTimeOffset());
        assertTrue(offset >= 5000 && offset < 60000);
        // 12300 cents gives "123", the whole units with no decimal part.
        assertEquals("123", SdkUtils.formatCents(12300));
        assertEquals(32, SdkUtils.generateRandomId().length());

        // The mutable PackageInfo lets the test give the package a signature before SdkUtils reads
        // it; the second slot must hold the package's versionCode as a string.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        String[] signature = SdkUtils.getPackageSignatureInfo(context, context.getPackageName());
        assertNull(signature[0]); // the charset of the second HMAC step is a hidden string
        assertEquals(String.valueOf(info.versionCode), signature[1]);
        // the version numbers are hidden strings
        assertThrows(NumberFormatException.class, PluginVersionCode::getVersionCode);
    }
}
