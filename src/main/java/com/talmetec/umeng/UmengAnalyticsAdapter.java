/*
 * Forwards game payment and event-tracking calls from the TrackerBase plugin hooks to Umeng's
 * UMGameAgent and MobclickAgent. init logs and passes the context to AnalyticsHelper. The
 * lifecycle hooks and the two simpler event overloads do nothing, so only the map-based event
 * overload reports events. That overload copies the caller's map into an Object-valued map and
 * appends device identifiers from DeviceInfo. It converts the map through
 * AnalyticsHelper.buildEventParams and reports under either the raw event id or a composite name
 * built from a label chosen by id.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.common.text.crypto.strings.StringDecoder;
import app.crypto.StringDecryptor;
import app.util.LogUtils;
import app.sdk.plugin.TrackerBase;
import app.core.analytics.umeng.AnalyticsHelper;

public class UmengAnalyticsAdapter extends TrackerBase {

	private static final String DEFAULT_VALUE = null;

	@Override
	public boolean init(Context context) {
		// Always returns true; any setup failure inside AnalyticsHelper.init is not reflected in
		// the result.
		LogUtils.log(
				StringDecoder.decode(new byte[] {}, 252),
				StringDecoder.decode(new byte[] {}, 92));
		// 进行设置
		AnalyticsHelper.init(context);
		return true;
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void pay(double money, double coin, int source) {
		// Arguments are passed to UMGameAgent unchanged, with no validation of negative or zero
		// amounts.
		UMGameAgent.pay(money, coin, source);
	}

	@Override
	public void pay(double money, String item, int amount, double price, int source) {
		UMGameAgent.pay(money, item, amount, price, source);
	}

	/**
	 * Events sent with only an id, or an id and label, are silently dropped; only the map overload
	 * reports.
	 */
	@Override
	public void event(Context context, String eventId) {
	}

	@Override
	public void event(Context context, String eventId, String label) {
	}

	@Override
	public void event(Context context, String eventId, HashMap<String, String> paramMap) {

		LogUtils.log(StringDecryptor.decryptString(new byte[] {}, 117), StringDecoder.decode(new byte[] {}, 178)
				+ eventId);

		// Values are typed Object so that selected entries can be stored as Integer rather than
		// String.
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The label stays empty unless eventId equals one of six decoded ids, and the first match
		// wins. An empty label selects plain reporting under eventId. eventId must be non-null,
		// since equals is called on it.
		String eventLabel = "";
		if (eventId.equals(StringDecoder.decode(new byte[] {}, 62))) {
			eventLabel = StringDecryptor.decryptString(new byte[] {}, 153);
		} else if (eventId.equals(StringDecryptor.decryptString(new byte[] {}, 98))) {
			eventLabel = StringDecryptor.decryptString(new byte[] {}, 213);
		} else if (eventId.equals(StringDecoder.decode(new byte[] {}, 6))) {
			eventLabel = StringDecryptor.decryptString(new byte[] {}, 232);
		} else if (eventId.equals(StringDecryptor.decryptString(new byte[] {}, 220))) {
			eventLabel = StringDecoder.decode(new byte[] {}, 100);
		} else if (eventId.equals(StringDecryptor.decryptString(new byte[] {}, 45))) {
			eventLabel = StringDecoder.decode(new byte[] {}, 192);
		} else if (eventId.equals(StringDecryptor.decryptString(new byte[] {}, 217))) {
			eventLabel = StringDecryptor.decryptString(new byte[] {}, 230);
		}

		// paramMap must be non-null. Entries under one decoded key are never copied.
		for (String key : paramMap.keySet()) {
			if (StringDecryptor.decryptString(new byte[] {}, 59).equals(key)) {
				continue;
			}
			String value = paramMap.get(key);
			// For keys containing a decoded substring, numeric text is stored as an Integer: "42"
			// becomes 42. "4.2" or "abc" makes Integer.valueOf throw, so the original string is
			// kept. Empty or null values are kept as is.
			if (key.contains(StringDecryptor.decryptString(new byte[] {}, 254))) {
				if (!TextUtils.isEmpty(value)) {
					try {
						int n = Integer.valueOf(value);
						param.put(key, n);
					} catch (Exception ex) {
						param.put(key, value);
					}
				} else {
					param.put(key, value);
				}
			} else {
				param.put(key, value);
			}
		}

		// Device fields are put after the caller's entries, so they replace any caller value under
		// the same key. Channel and saved id are added only when non-empty.
		param.put(StringDecoder.decode(new byte[] {}, 10), DeviceInfo.getHelperDeviceId());
		param.put(StringDecryptor.decryptString(new byte[] {}, 60), DeviceInfo.getPackageKey());

		param.put(StringDecryptor.decryptString(new byte[] {}, 148), DeviceInfo.getDeviceId());
		if (!TextUtils.isEmpty(DeviceInfo.getStoredChannel())) {
			param.put(StringDecryptor.decryptString(new byte[] {}, 228), DeviceInfo.getStoredChannel());
		}

		if (!TextUtils.isEmpty(DeviceInfo.getSavedId())) {
			param.put(StringDecryptor.decryptString(new byte[] {}, 27), DeviceInfo.getSavedId());
		}

		LogUtils.log(StringDecoder.decode(new byte[] {}, 224),
				StringDecryptor.decryptString(new byte[] {}, 105) + eventId + StringDecryptor.decryptString(new byte[] {}, 30) + eventLabel
						+ StringDecoder.decode(new byte[] {}, 164) + param.toString());
		HashMap umengParam = AnalyticsHelper.buildEventParams(param);

		if (eventLabel.length() > 0) {
			// For these three ids, an extra event is reported before the general one, so each such
			// call yields two events. A missing map entry appears as "null" in the concatenated
			// name.
			if (eventId.equals(StringDecoder.decode(new byte[] {}, 130)) || eventId.equals(StringDecryptor.decryptString(new byte[] {}, 172)) || eventId.equals(StringDecryptor.decryptString(new byte[] {}, 135))) {
				MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[] {}, 146) + (String) paramMap.get(StringDecryptor.decryptString(new byte[] {}, 163)) + StringDecoder.decode(new byte[] {}, 144) + eventLabel,
						umengParam);
			}

			// The middle part of the event name comes from the caller's map. It is replaced by a
			// decoded constant when the label contains a decoded substring.
			String key = paramMap.get(StringDecoder.decode(new byte[] {}, 223));

			if (eventLabel.contains(StringDecoder.decode(new byte[] {}, 177))) {
				key = StringDecryptor.decryptString(new byte[] {}, 54);
			}
			MobclickAgent.onEventObject(context, StringDecryptor.decryptString(new byte[] {}, 192) + (String) paramMap.get(StringDecoder.decode(new byte[] {}, 162)) + StringDecryptor.decryptString(new byte[] {}, 112)
					+ key + StringDecoder.decode(new byte[] {}, 117) + eventLabel, umengParam);
		} else {
			// Unlabelled events use eventId itself as the event name, with the same converted
			// parameters.
			MobclickAgent.onEventObject(context, eventId, umengParam);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
