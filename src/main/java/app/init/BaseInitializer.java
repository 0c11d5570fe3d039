package app.init;

import android.content.Context;

public abstract class BaseInitializer {
	public abstract boolean init(Context context);
}
