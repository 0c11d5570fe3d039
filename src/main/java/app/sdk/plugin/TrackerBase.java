package app.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class TrackerBase {

   public abstract boolean init(Context context);

   public abstract void pay(double price, String itemName, int type, double amount, int count);

   public abstract void pay(double price, double payment, int type);

   public void trackEvent(Context context, String eventId, HashMap<String, String> map) {

   }

   public abstract void event(Context context, String name, HashMap<String, String> map);

   public abstract void event(Context context, String name, String label);

   public abstract void event(Context context, String name);

   public abstract void onPause(Activity activity);

   public abstract void onResume(Activity activity);

   public abstract void onDestroy(Activity activity);

   public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

   public abstract void onCreate(Activity activity);
}
