package app.launch;

import android.content.Context;

import app.core.lib.handler.module.ReportCallbackHolder;
import app.core.lib.handler.module.api.ReportCallback;
import app.core.lib.handler.module.listener.EventCallback;
import app.util.LogUtils;
import app.crypto.StringDecryptor;
import app.security.crypto.strings.decoder.TextDecryptor;

public class ReportManager {
	public int maxQueueSize;
	public String lastReport;
	public static ReportManager instance;

	public ReportManager() {
		TextDecryptor.decryptString(new byte[] {}, 67);
		maxQueueSize = 100;
		lastReport = null;
	}

	public static ReportManager getInstance() {
		if (instance == null) {
			instance = new ReportManager();
		}

		return instance;
	}

	public void setListener(ReportListener listener) {
	}

	public void report(boolean priority, String message) {
		ReportCallback callback = ReportCallbackHolder.callback;
		if (callback != null) {
			callback.report(priority, message);
		}
	}

	public void reportWithContext(Context context, String message) {
		if (ReportCallbackHolder.callback != null) {
			ReportCallbackHolder.callback.report(context, message);
			ReportCallbackHolder.callback.register(maxQueueSize, new EventCallback() {
			});
		} else {
			LogUtils.warn(TextDecryptor.decryptString(new byte[] {}, 223), StringDecryptor.decryptString(new byte[] {}, 216));
		}
	}

	public String getLastReport() {
		return lastReport;
	}

	public interface ReportListener {
	}
}
