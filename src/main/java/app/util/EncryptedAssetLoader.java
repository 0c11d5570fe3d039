/*
 * Reads text for asset paths, preferring a zip archive that ships as an encrypted asset. The
 * archive's asset name comes from the app's version code. Its bytes are decrypted, a trailing
 * block is cut off, and the rest is written as a file under the app files directory. readText and
 * readZipEntries read lines from that file, and listAssetTexts reads plain assets instead.
 * loadEntries and listEntries share the static loadState: the first call probes for the encrypted
 * asset, and every later call picks its source from the stored state.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.crypto.crypto.common.common.StringDecoder;
import app.crypto.StringDecryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedAssetLoader{
	/**
	 * While false, every readText call runs extractEncryptedFile before reading the archive.
	 */
	public static boolean extracted = false;

	static {
		ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
	}

	/**
	 * Searches the extracted archive for entries named either path or altPath and appends their
	 * lines. If that yields nothing or fails, it reads the plain asset instead, returning an empty
	 * string when that also fails.
	 */
	public static synchronized String readText(Context ctx, String path) {
		String name = deriveFileName(ctx);
		
		// An empty name is only logged, and execution continues with it.
		if (TextUtils.isEmpty(name)) {
			LogUtils.log(StringDecoder.instance(new byte[]{}, 53), StringDecoder.instance(new byte[]{}, 212));
		}
		// replaceAll treats its first argument as a regular expression, not a literal.
		String altPath = path.replaceAll(StringDecryptor.decryptString(new byte[]{}, 93), StringDecryptor.decryptString(new byte[]{}, 18));
		String filename = StringDecryptor.decryptString(new byte[]{}, 140) + path + StringDecoder.instance(new byte[]{}, 61) + altPath;
		LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 203), filename);
		if (!extracted) {
			extractEncryptedFile(ctx);
		}
		StringBuilder value = new StringBuilder();
		// look in the extracted archive first, matching either form of the path
		try {
			// The files directory and the name are joined without a separator, exactly as
			// extractEncryptedFile builds the path, so both refer to the same file.
			String absolutePath = ctx.getFilesDir().getAbsolutePath() + name;
			ZipFile zipFile = new ZipFile(absolutePath);
			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry entry = enumeration.nextElement();
				// When several entries match, their contents are concatenated in archive order.
				if (!entry.getName().equals(path) && !entry.getName().equals(altPath)) {
					continue;
				}
				// Reassigning path makes the asset fallback open the form that matched in the
				// archive.
				path = entry.getName();
				Scanner scanner = new Scanner(zipFile.getInputStream(entry));
				while (scanner.hasNextLine()) {
					// nextLine drops line terminators, so lines are joined with nothing between
					// them: "a\nb" becomes "ab".
					value.append(scanner.nextLine());
				}
				scanner.close();
			}
			zipFile.close();
			// No match or only empty entries falls through to the plain asset, and so does any
			// exception, such as a missing archive file.
			if (!TextUtils.isEmpty(value.toString())) {
				return value.toString();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		// fall back to the plain asset
		AssetManager assetManager = ctx.getAssets();
		String text = "";
		try {
			StringBuilder datax = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(path)));
			while (reader.ready()) {
				datax.append(reader.readLine());
			}
			text = datax.toString();
			reader.close();
		} catch (IOException e) {
		}
        return text;
	}

	/**
	 * The decrypted layout is data, then a trailer block, then four bytes giving the trailer's
	 * length. Only the data is written out, overwriting the file. The whole decrypted buffer,
	 * trailer included, is returned, or null on any exception.
	 */
	public static byte[] extractEncryptedFile(Context ctx) {
		String name = deriveFileName(ctx);
		if (TextUtils.isEmpty(name)) {
			LogUtils.log(StringDecoder.instance(new byte[]{}, 88), StringDecryptor.decryptString(new byte[]{}, 170));
		}
		try {
			InputStream inputStream = ctx.getAssets().open(name);
			// available() is taken as the full asset size and a single read fills the buffer.
			byte[] bytes = new byte[inputStream.available()];
			inputStream.read(bytes);
			// If decryption fails, bytes becomes null and the next access throws, which the catch
			// turns into a null return.
			bytes = decryptBytes(bytes, StringDecryptor.decryptString(new byte[]{}, 144));
			// the last 4 bytes hold the length of the trailing block to strip
			byte[] lengthBytes = new byte[4];
			for (int index = 0; index < lengthBytes.length; index ++) {
				// For a 100-byte buffer this copies indices 96 through 99.
				int i = index + bytes.length - 4;
				lengthBytes[index] = bytes[i];
			}
			int length = readTrailerLength(lengthBytes);
			// Example: with 100 bytes and a trailer length of 10, the first 100 - 10 - 4 = 86
			// bytes are data. A negative result throws inside the try, so the method returns null.
			length = bytes.length - length - 4;
			byte[] dataBytes = new byte[length];
			for (int i = 0; i < length; i++) {
				dataBytes[i] = bytes[i];
			}
			String absolutePath = ctx.getFilesDir().getAbsolutePath() + name;
			File file = new File(absolutePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(absolutePath, false);
			out.write(dataBytes, 0, dataBytes.length);
			out.flush();
			out.close();
			return bytes;
		} catch (Exception ignored) {
			return null;
		}
	}


	// big-endian 32-bit integer
	public static int readTrailerLength(byte[] bytes) {
		int length = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			length += (bytes[i] & 0x000000FF) << shift;
		}
		return length;
	}


	/**
	 * 0 means not yet probed, 2 means the encrypted asset exists, 1 means use the resolved section
	 * path, and 3 means use path as given. Any other value makes loadEntries and listEntries
	 * return null.
	 */
	public static int loadState = 0;

	/**
	 * Returns at most one text in state 2, from readText. In states 1 and 3 it returns plain
	 * assets whose names equal extension.
	 */
	public static List<String> loadEntries(Context mContext, String path, String extension) {
		String name = deriveFileName(mContext);
		String info = StringDecryptor.decryptString(new byte[]{}, 120) + loadState + StringDecryptor.decryptString(new byte[]{}, 146) + name + StringDecryptor.decryptString(new byte[]{}, 216) + path;
		LogUtils.log(StringDecoder.instance(new byte[]{}, 134), info);
		if(loadState == 0) {
			try {
				// The stream is opened only as a probe, and success alone selects state 2.
				mContext.getAssets().open(name);
				loadState = 2;
			} catch (Exception e) {
				String adr = StringDecoder.instance(new byte[]{}, 96) + AppConfig.sections(mContext).resolve(path);
				LogUtils.log(StringDecoder.instance(new byte[]{}, 147), adr);
				// State 1 is chosen when resolve changes path, otherwise state 3. listEntries
				// decides with isEnabled instead.
				if (!TextUtils.equals(path, AppConfig.sections(mContext).resolve(path))) {
					loadState = 1;
				} else {
					loadState = 3;
				}
			}
		}
		List<String> entries;
		if (loadState == 2) {
			entries = new ArrayList<>();
			// Example: path "a" and extension "b.json" give "a/b.json", while an empty path gives
			// "b.json".
			if (!TextUtils.isEmpty(path)) {
				path = path + File.separator + extension;
			} else {
				path = extension;
			}
			String text = EncryptedAssetLoader.readText(mContext, path);
			if (!TextUtils.isEmpty(text)) {
				entries.add(text);
			}
			info = StringDecryptor.decryptString(new byte[]{}, 172) + path + StringDecoder.instance(new byte[]{}, 148) + entries.size();
			LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 24), info);
		} else if (loadState == 1) {
			entries = listAssetTexts(mContext, AppConfig.sections(mContext).resolve(path), extension);
		} else if (loadState == 3) {
			entries = listAssetTexts(mContext, path, extension);
		} else {
			entries = null;
		}
		return entries;
	}

	/**
	 * Never returns null. Exceptions are printed, and whatever was collected before them is
	 * returned.
	 */
	public static List<String> listAssetTexts(Context mContext, String parent, String extension) {
		List<String> texts = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(parent)) {
				String[] names = mContext.getAssets().list(parent);
				if (names != null && names.length > 0) {
					for (String name : names) {
						// extension is compared to the whole file name, not used as a suffix. An
						// empty extension accepts every listed name.
						if (!TextUtils.isEmpty(extension) && !name.equals(extension)) {
							continue;
						}
						String path = parent + File.separator + name;
						String text = AssetLoader.readAssetText(path, mContext);
						if (!TextUtils.isEmpty(text)) {
							texts.add(text);
						}
					}
				}
			} else {
				// With no parent, extension itself is read as an asset path.
				String path = extension;
				String text = AssetLoader.readAssetText(path, mContext);
				if (!TextUtils.isEmpty(text)) {
					texts.add(text);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String info = StringDecoder.instance(new byte[]{}, 161) + parent + StringDecoder.instance(new byte[]{}, 203) + texts;
		LogUtils.log(StringDecoder.instance(new byte[]{}, 9), info);
		return texts;
	}


	/**
	 * The same 16 bytes from toKeyBytes serve as both key and IV. Any Throwable, including a null
	 * key, makes the method return null.
	 */
	public static byte[] decryptAes(byte[] xcode, String keyByte) {
		try {
			byte[] keyData = toKeyBytes(keyByte);
			SecretKeySpec keySpec = new SecretKeySpec(keyData, StringDecryptor.decryptString(new byte[]{}, 101));
			Cipher cipher = Cipher.getInstance(StringDecoder.instance(new byte[]{}, 68));
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(keyData));
			return cipher.doFinal(xcode);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return null;
	}


	public static int getLoadState() {
		return loadState;
	}

	// file name is a prefix of the hash, its length taken from the leading and trailing digits
	public static String deriveFileName(Context mContext) {
        // Example: "1234" gives head 1 and tail "234", so st = 1 + 2 + 3 + 4 = 10. "105" gives 1 +
        // 1 + 0 + 5 = 7. The version code needs at least three characters, with the first and last
        // three being digits, or substring or valueOf throws.
        String versionCode = AppVersion.versionCode(mContext);
        String head = versionCode.substring(0, 1);
        String tail = versionCode.substring(versionCode.length() - 3, versionCode.length());
        int st = Integer.valueOf(head);
        Integer.valueOf(tail);
        for (int i = 0; i < tail.length(); i++) {
            st += Integer.valueOf(tail.substring(i, i + 1));
        }

        // The length is clamped to the range 5 to 32.
        if (st < 5) st = 5;
                else if (st > 32) st = 32;
        String filename = Digest.digestHex(versionCode).substring(0,st);
        return filename;
    }

	/**
	 * Reads the extracted archive without extracting it first. It keeps non-directory entries that
	 * match entryFilter and contain path, and returns null when the file is missing or unreadable.
	 */
	public static List<String> readZipEntries(Context ctx, String path, String entryFilter) {
		String name = deriveFileName(ctx);
		String filename = ctx.getFilesDir().getAbsolutePath() + name;
		String info = StringDecryptor.decryptString(new byte[]{}, 52) + name + StringDecoder.instance(new byte[]{}, 77) + filename;
		LogUtils.log(StringDecoder.instance(new byte[]{}, 132), info);
		List<String> entries = new ArrayList<>();
		try {
			ZipFile zipFile = new ZipFile(filename);
			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry entry = enumeration.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				String entryName = entry.getName();
				if (TextUtils.isEmpty(entryFilter) || entryName.equals(entryFilter)) {
					// This is a substring test anywhere in the name, so "cfg/" matches
					// "x/cfg/a.txt".
					if (!entryName.contains(path)) {
						continue;
					}
					Scanner scanner = new Scanner(zipFile.getInputStream(entry));
					StringBuilder stringBuffer = new StringBuilder();
					while (scanner.hasNextLine()) {
						stringBuffer.append(scanner.nextLine());
					}
					scanner.close();
					if (!TextUtils.isEmpty(stringBuffer.toString())) {
						entries.add(stringBuffer.toString());
					}
				}
			}
			zipFile.close();
			LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 70), StringDecoder.instance(new byte[]{}, 153) + entries);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return entries;
	}

	public static List<String> listEntries(Context mContext, String path) {
		String name = deriveFileName(mContext);
		String info = StringDecoder.instance(new byte[]{}, 194) + loadState + StringDecoder.instance(new byte[]{}, 57) + name + StringDecryptor.decryptString(new byte[]{}, 170) + path;
		LogUtils.log(StringDecoder.instance(new byte[]{}, 159), info);
		if (loadState == 0) {
			try {
				mContext.getAssets().open(name);
				loadState = 2;
			} catch (Exception e) {
				String adr = StringDecryptor.decryptString(new byte[]{}, 112) + AppConfig.sections(mContext).resolve(path);
				LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 147), adr);
				if (AppConfig.sections(mContext).isEnabled()) {
					loadState = 1;
				} else {
					loadState = 3;
				}
			}
		}
		List<String> entries;
		if (loadState == 2) {
			// Appending the separator restricts the substring match to names containing the folder
			// followed by a slash.
			entries = EncryptedAssetLoader.readZipEntries(mContext, path + File.separator, "");
		} else if (loadState == 1) {
			entries = listAssetTexts(mContext, AppConfig.sections(mContext).resolve(path), "");
		} else if (loadState == 3) {
			// An empty extension makes listAssetTexts read every asset in the folder.
			entries = listAssetTexts(mContext, path, "");
		} else {
			entries = null;
		}
		return entries;
	}

	/**
	 * Null input is returned unchanged, and a failed decryption yields null.
	 */
	public static byte[] decryptBytes(byte[] mData, String keyStr) {
		if (mData != null) {
			mData = decryptAes(mData, keyStr);
			if (mData != null) {
				new String(mData);
			}
		}
		return mData;
	}

	// key padded with '0' or cut to 16 bytes
	public static byte[] toKeyBytes(String keyStr) {
		try {
			// getBytes uses the platform default charset, so multibyte characters count as several
			// bytes. A null keyStr throws here and the method returns null. Example: "abc" becomes
			// a, b, c followed by thirteen '0' bytes.
			byte[] xkey = keyStr.getBytes();
			byte[] keyBytes = new byte[16];
			for (int index = 0; index < keyBytes.length; index++) {
				if (xkey.length > index) {
					keyBytes[index] = xkey[index];
				} else {
					keyBytes[index] = 48;
				}
			}
			return keyBytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
