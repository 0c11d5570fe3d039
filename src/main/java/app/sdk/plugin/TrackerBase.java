/*
 * Defines the contract each analytics tracker plugin implements. Abstract methods cover setup,
 * payments, events and activity lifecycle, and every subclass must handle them. The remaining
 * hooks do nothing by default, so a subclass overrides only what its backend supports.
 */
package app.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class TrackerBase {

   /**
    * Returns whether setup succeeded.
    */
   public abstract boolean init(Context context);

   /**
    * The five-argument payment form carries an item name and count. It is separate from the
    * three-argument form below.
    */
   public abstract void pay(double price, String itemName, int type, double amount, int count);

   public abstract void pay(double price, double payment, int type);

   /**
    * Does nothing by default; unlike event(...), subclasses need not implement it.
    */
   public void trackEvent(Context context, String eventId, HashMap<String, String> map) {

   }

   /**
    * The three overloads let callers send an event with a property map, a single label, or no
    * extra data.
    */
   public abstract void event(Context context, String name, HashMap<String, String> map);

   public abstract void event(Context context, String name, String label);

   public abstract void event(Context context, String name);

   public abstract void onPause(Activity activity);

   public abstract void onResume(Activity activity);

   public abstract void onDestroy(Activity activity);

   /**
    * Passes the activity result codes and data through to the tracker.
    */
   public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

   public abstract void onCreate(Activity activity);

   // The steps a polymerized plug-in (com.calsario.AnalyticsSdk) also takes; a plug-in without them ignores them.
   public void applicationAttachBaseContext(Application app) {
   }

   public void applicationOnCreate(Application app) {
   }

   /**
    * The upload hooks take untyped object maps, unlike the string maps used by the event methods.
    */
   public void crashUpload(String className, HashMap<String, Object> objectHashMap) {
   }

   public void realTimeUpload(String code, HashMap<String, Object> objectHashMap) {
   }

   public void setAccountId(String accountId) {
   }

   public void trackCommonParameter(Map<String, Object> map) {
   }

   public void trackCustomParameter(String s) {
   }

   public void bonus(double coins, int source) {
   }

   public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int source) {
   }

   public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
   }

   public void use(String item, int itemNumber, double priceInVirtualCurrency) {
   }

   public void startLevel(String levelId) {
   }

   public void finishLevel(String levelId, String reason) {
   }

   public void failLevel(String levelId, String reason) {
   }

   public void profileSignIn(String uid) {
   }

   public void profileSignIn(String provider, String uid) {
   }

   public void profileSignOff() {
   }

   public void setDebugMode(boolean debugMode) {
   }

   /**
    * Receives a GL10 handle; it is ignored by default.
    */
   public void setOpenGLContext(GL10 gl) {
   }

   public void setPlayerLevel(int level) {
   }

   public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
   }
}
