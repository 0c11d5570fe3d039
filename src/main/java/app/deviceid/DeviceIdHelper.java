/*
 * Derives, caches and persists one device identifier and a companion key in an MMKV store. Callers
 * read the ID through getDeviceId, which returns the stored value when present. Otherwise, when
 * reporting is enabled, it retries after a delay by passing a cached system ID to saveIdentity.
 * saveIdentity hashes a usable input into a name-based UUID and stores it, or falls back to
 * initDeviceId, which walks a chain of system sources. The fields deviceId, cacheKey, failCount
 * and lastCallTime are state shared across these calls on the one lazily created instance.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.sysinfo.SystemInfo;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.Base64Coder;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.hook.lifecycle.SdkManager;
import app.crypto.text.codec.impl.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 获取设备ID
 */

public class DeviceIdHelper {

    public static DeviceIdHelper instance;

    /**
     * Returns the same instance on every call after the first.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            instance = new DeviceIdHelper();
        }

        return instance;
    }

    public String cacheKey;
    public String deviceId;

    /**
     * Time of the first getDeviceId call that found no stored ID while reporting was enabled; zero
     * means not yet recorded, and it is never updated afterwards.
     */
    public long lastCallTime;
    /**
     * saveIdentity treats zero or less as "drop the first empty input", and getDeviceId raises it
     * before each delayed retry.
     */
    public int failCount;

    public void setDeviceId(String deviceId) {
        saveIdentity(deviceId, false);
    }

    public void saveIdentity(String deviceId, boolean isAIOT) {
        // A stored ID that passes isValidId wins, so later inputs cannot replace it.
        this.deviceId = MmkvStore.getString(StringDecryptor.decrypt(new byte[]{}, 241), "");
        if (isValidId(this.deviceId)) {
            return;
        }

        // Only the first empty input is dropped; once failCount is positive, an empty input
        // continues and can reach initDeviceId when config is present or isAIOT is set.
        if (failCount <= 0 && TextUtils.isEmpty(deviceId)) {
            failCount++;
            return;
        }
        String msg = StringDecoder.decrypt(new byte[]{}, 188) + deviceId;
        LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 205), msg);
        if (isValidId(deviceId)) {
            cacheKey = StringDecryptor.decrypt(new byte[]{}, 9);
            // nameUUIDFromBytes gives a deterministic MD5-based UUID, so the same input always
            // maps to the same ID; getBytes uses the platform default charset.
            this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            MmkvStore.getMMKV().putString(StringDecoder.decrypt(new byte[]{}, 62), this.deviceId);
            MmkvStore.getMMKV().putString(StringDecoder.decrypt(new byte[]{}, 123), cacheKey);
        } else if (SdkManager.getInstance().getConfig() != null || isAIOT) {
            initDeviceId();
        }
    }

    public String getEncodedKey() {
        // The stored key is loaded only when the field is empty, and a fixed default is used when
        // the store has none either; the assignment inside the condition caches the loaded value
        // in the field.
        if (TextUtils.isEmpty(cacheKey) && TextUtils.isEmpty(cacheKey = MmkvStore.getMMKV().getString(StringDecryptor.decrypt(new byte[]{}, 130), ""))) {
            cacheKey = StringDecryptor.decrypt(new byte[]{}, 47);
        }
        String ed = Base64Coder.encode(cacheKey.getBytes());
        String log = StringDecoder.decrypt(new byte[]{}, 85) + ed;
        LogUtils.log(StringDecoder.decrypt(new byte[]{}, 200), log);
        return ed;
    }

    public String getDeviceId() {
        // The field is overwritten from the store on every call, so any in-memory value is
        // replaced first.
        deviceId = MmkvStore.getString(StringDecryptor.decrypt(new byte[]{}, 186), "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (SdkManager.getInstance().isReportEnabled()) {
            long t2 = System.currentTimeMillis();
            // Example: a first call at 1000 ms only records the time, a call at 2000 ms (1000 ms
            // later) does nothing, and a call at 2600 ms (1600 ms later) retries, as does every
            // later call, since lastCallTime stays at 1000.
            if (lastCallTime == 0L) {
                lastCallTime = t2;
            } else if (t2 - lastCallTime > 1500L) {
                // retry only once more than 1500 ms have passed since the first call
                failCount++;
                saveIdentity(SystemInfo.getCachedDeviceId2(), true);
            }
        }

        // May be empty when nothing is stored and no retry has produced an ID yet.
        return deviceId;
    }

    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        // The pattern is compiled on each call and must match the whole ID; an ID that matches is
        // treated as invalid.
        Pattern pattern = Pattern.compile(StringDecoder.decrypt(new byte[]{}, 105));
        Matcher matcher = pattern.matcher(id);
        return !matcher.matches();
    }

    // Tries each source in turn until a valid ID is found, then stores it
    public final void initDeviceId() {
        // Each later stage runs only while deviceId still fails isValidId, so the first source
        // yielding a valid ID decides both deviceId and cacheKey; each stage tried logs its raw
        // source value.
        String imei;
        // Before Android 8.0 the unique ID plus hardware string is tried first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            imei = SystemInfo.getOrCreateUniqueId() + SystemInfo.getHardware();
            if (!TextUtils.isEmpty(imei)) {
                cacheKey = SystemInfo.getHardware() + StringDecoder.decrypt(new byte[]{}, 148);
                deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
            }
            String msg = StringDecoder.decrypt(new byte[]{}, 9) + imei;
            LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 20), msg);
        }

        if (!isValidId(deviceId)) {
            imei = SystemInfo.getCachedDeviceId3();
            if (!TextUtils.isEmpty(imei)) {
                cacheKey = imei + StringDecryptor.decrypt(new byte[]{}, 61);
                deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
            }
            String msg = StringDecryptor.decrypt(new byte[]{}, 37) + imei;
            LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 237), msg);
        }

        if (!isValidId(deviceId)) {
            imei = SystemInfo.getOrInitCachedToken();
            if (!TextUtils.isEmpty(imei)) {
                cacheKey = imei + StringDecryptor.decrypt(new byte[]{}, 232);
                deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
            }
            String msg = StringDecoder.decrypt(new byte[]{}, 39) + imei;
            LogUtils.log(StringDecoder.decrypt(new byte[]{}, 101), msg);
        }

        if (!isValidId(deviceId)) {
            String brand = SystemInfo.getBrand();
            // This stage applies only when the lower-cased brand equals one of two fixed values.
            if (!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(StringDecoder.decrypt(new byte[]{}, 20)) || brand.toLowerCase().equals(StringDecryptor.decrypt(new byte[]{}, 173)))) {
                imei = SystemInfo.getSystemProperty("") + SystemInfo.getHardware();
                if (!TextUtils.isEmpty(imei)) {
                    cacheKey = SystemInfo.getHardware() + StringDecoder.decrypt(new byte[]{}, 123);
                    deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
                }
                String msg = StringDecoder.decrypt(new byte[]{}, 87) + imei;
                LogUtils.log(StringDecoder.decrypt(new byte[]{}, 15), msg);
            }
        }

        if (!isValidId(deviceId)) {
            // The serial-number stage runs only on Android 8.0 and later, and skips a serial equal
            // to a fixed value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String sn = SystemInfo.getSerialNumber();
                if (!TextUtils.isEmpty(sn) && !sn.equals(StringDecryptor.decrypt(new byte[]{}, 85))) {
                    imei = SystemInfo.getSerialNumber() + SystemInfo.getBuildId();
                    if (!TextUtils.isEmpty(imei)) {
                        cacheKey = SystemInfo.getBuildId() + StringDecoder.decrypt(new byte[]{}, 171);
                        deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
                    }
                    String msg = StringDecryptor.decrypt(new byte[]{}, 188) + imei;
                    LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 201), msg);
                }
            }
        }

        if (!isValidId(deviceId)) {
            // Last source-based stage; after it only the fixed fallback remains.
            imei = SystemInfo.getBootTimeMillis() + SystemInfo.getHardware();
            if (!TextUtils.isEmpty(imei)) {
                cacheKey = SystemInfo.getHardware() + StringDecoder.decrypt(new byte[]{}, 238);
                deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
            }
            String msg = StringDecryptor.decrypt(new byte[]{}, 99) + imei;
            LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 115), msg);
        }

        if (!isValidId(deviceId)) {
            LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 3), StringDecoder.decrypt(new byte[]{}, 241));
            // Fixed fallback used when every source failed.
            deviceId = StringDecryptor.decrypt(new byte[]{}, 79);
        }

        // The ID and cacheKey are written only when the ID differs from a fixed value.
        if (!deviceId.equals(StringDecryptor.decrypt(new byte[]{}, 52))) {
            MmkvStore.getMMKV().putString(StringDecryptor.decrypt(new byte[]{}, 229), deviceId);
            MmkvStore.getMMKV().putString(StringDecryptor.decrypt(new byte[]{}, 238), cacheKey);
        }
    }
}
