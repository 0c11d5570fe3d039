/*
 * Keeps one lazily created shared object whose public fields cache device and app details, filled
 * by initialize() from DeviceProvider, AppConfig and Build. Most fields are empty strings until
 * initialize() runs, while serialKey and networkLabel start from StringDecryptor values. The
 * getter methods never read those fields; each fetches its value on every call from
 * DeviceProvider, ConfigStore, Config, MmkvStore or DeviceIdHelper.
 */
package app.telemetry.device.info;

import android.os.Build;
import android.text.TextUtils;

import app.shared.strings.codec.decoder.StringDecoder;
import app.crypto.StringDecryptor;
import app.deviceid.DeviceIdHelper;
import app.util.MmkvStore;
import app.cache2.Config;
import app.config.remote.AppConfig;
import com.app.config.ConfigStore;
import com.device.DeviceProvider;

import java.util.Locale;

public class DeviceInfo {

  public static DeviceInfo instance;

  public String appKey = "";
  public String uuid = "";
  public String configValue = "";
  public String helperDeviceId = "";
  public String deviceId = "";
  public String deviceIdOverride = "";
  public String packageKey = "";
  public String appVersionName = "";
  public String osVersion = "";
  public String brand = "";
  public String model = "";
  public String serialKey = StringDecryptor.decryptString(new byte[]{}, 150);
  public String networkLabel = StringDecryptor.decryptString(new byte[]{}, 200);
  public String appPackageName = "";
  public int networkTypeCode = 0;


  /**
   * Builds the object on the first call but does not call initialize(), so a new instance has only
   * its default field values.
   */
  public static DeviceInfo getInstance() {
    if ( instance == null ) {
      instance = new DeviceInfo();
    }

    return instance;
  }

  public String getAppKey() {
    return ConfigStore.loadValue(StringDecoder.decryptString(new byte[]{}, 63));
  }

  public String getConfigKey() {
    return Config.getInstance().getValueForKey(AppConfig.getInstance().appId);
  }

  public String getToken() {
    return DeviceProvider.getToken();
  }

  public String getHashKey() {
    return Config.getInstance().getHashKey();
  }

  /**
   * Prefers a country code saved in MmkvStore; a missing or empty entry falls back to the default
   * locale's country, so with nothing saved on a US-locale device this returns "US".
   */
  public String getCountryCode() {
    String countryCode = MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 205), "");
    return TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry() : countryCode;
  }

  /**
   * Fills the cached device fields.
   */
  public void initialize() {
    // Each call overwrites every field assigned below with fresh values, so calling it again
    // refreshes them.
    uuid = DeviceProvider.getUuid();

    configValue = AppConfig.getInstance().getConfigValue();

    helperDeviceId = DeviceProvider.getHelperDeviceId();
    deviceId = DeviceProvider.getDeviceId();
    deviceIdOverride = DeviceProvider.getDeviceIdOverride();
    packageKey = DeviceProvider.getPackageKey();
    appVersionName = DeviceProvider.getAppVersionName();
    osVersion = Build.VERSION.RELEASE;
    brand = Build.BRAND;
    model = Build.MODEL;
    appPackageName = DeviceProvider.getAppPackageName();

    // Picks one of two StringDecoder strings by network type: code 2 selects the first, any other
    // code the second, replacing the starting networkLabel value.
    networkLabel = DeviceProvider.getNetworkType() == 2 ? StringDecoder.decryptString(new byte[]{}, 186) : StringDecoder.decryptString(new byte[]{}, 107);
  }

  /**
   * Converts the int carrier type to decimal text, so 3 becomes "3".
   */
  public String getCarrierType() {
    return String.valueOf(DeviceProvider.getCarrierType());
  }

  public String getEncodedDeviceKey() {
    return DeviceIdHelper.getInstance().getEncodedKey();
  }

  public String getMmkvString() {
    return MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 215), "");
  }

  public String getUserToken() {
    return DeviceProvider.getUserToken();
  }

  public String getSavedName() {
    return DeviceProvider.getSavedName();
  }

  public String getStoredString() {
    return DeviceProvider.getStoredString();
  }

  public int getStoredCounter() {
    return DeviceProvider.getStoredCounter();
  }

  public String getCachedDeviceId() {
    return DeviceProvider.getCachedDeviceId();
  }

  public int getStoredInt() {
    // Yields 0 when MmkvStore has no value under this key.
    return MmkvStore.getInt(StringDecryptor.decryptString(new byte[]{}, 231), 0);
  }

  public String getDeviceHash() {
    return DeviceProvider.getDeviceHash();
  }

  public String getStoredSerial() {
    // Uses the appId that AppConfig holds at call time, so a changed appId changes the serial
    // looked up.
    return DeviceProvider.getStoredSerial(AppConfig.getInstance().appId);
  }

  public String getStoredText() {
    return MmkvStore.getString(StringDecryptor.decryptString(new byte[]{}, 247), "");
  }

  public String getOrCreateUniqueId() {
    return DeviceProvider.getOrCreateUniqueId();
  }

  public String getWifiSsid() {
    return DeviceProvider.getWifiSsid();
  }

  public String getCachedDeviceId2() {
    return DeviceProvider.getCachedDeviceId2();
  }
}
