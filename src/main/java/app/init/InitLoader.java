package app.init;

import java.util.ArrayList;
import java.util.List;

import app.handler.BaseHelper;
import app.util.LogUtils;
import app.util.TaskScheduler;
import app.hook.lifecycle.SdkManager;
import app.crypto.StringDecryptor;
import app.security.crypto.strings.decoder.TextDecryptor;

public class InitLoader extends BaseHelper {
	public static final List<String> classNames = new ArrayList<String>();
	public final List<BaseInitializer> initializers = new ArrayList<BaseInitializer>();
	public boolean started = false;
	public FinishListener finishListener = null;

	static {
		classNames.add(StringDecryptor.decryptString(new byte[] {}, 205));
	}

	public static InitLoader getInstance() {
		return (InitLoader) BaseHelper.getInstance(InitLoader.class);
	}

	public final void loadAll() {
		for (final String name : classNames) {
			loadClass(name);
		}
	}

	public final boolean loadClass(final String name) {
		if (name == null)
			return false;

		try {
			Class<BaseInitializer> cls_base = BaseInitializer.class;
			Class<?> cls = Class.forName(name);

			if (cls_base.isAssignableFrom(cls)) {
				final BaseInitializer ins = (BaseInitializer) cls.newInstance();
				if (ins.init(SdkManager.getInstance().getApplication())) {
					initializers.add(ins);
				}
				return true;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void init() {
		if (started) {
			return;
		}

		started = true;
		loadAll();

		if (classNames.size() > 0) {
			scheduleRetry();
		} else {
			runStage(1);
		}
	}

	public void setFinishListener(final FinishListener listener) {
		finishListener = listener;
	}

	public void runStage(int stage) {
		final String token = StringDecryptor.decryptString(new byte[] {}, 188) + stage;
		LogUtils.log(StringDecryptor.decryptString(new byte[] {}, 221), token);

		if (finishListener != null) {
			if (stage == 2) {
				String message = TextDecryptor.decryptString(new byte[] {}, 193);
				String tag = TextDecryptor.decryptString(new byte[] {}, 91);
				LogUtils.log(tag, message);
			}

			TaskScheduler.post(new Runnable() {
				@Override
				public void run() {
					if (finishListener != null) {
						finishListener.onFinish();
						finishListener = null;
					}
				}
			});
		}
	}

	public void scheduleRetry() {
		TaskScheduler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runStage(2);
			}
		}, 5000L);
	}

	public interface FinishListener {
		void onFinish();
	}

	public interface LoaderMarker {
	}
}
