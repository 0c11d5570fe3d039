/*
 * Keeps per-event counters in MmkvStore and notifies one listener when a watched event arrives.
 * onEvent is the entry point: it checks for one fixed event name and a non-null map, bumps two
 * counters from the map, then calls the listener only if the name is in the registered list. The
 * singleton holds that list and the listener, and each stays until replaced by a non-null value.
 */
package app.sdk.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util.Logger2;
import app.util.MmkvStore;

public class EventStore {
   /**
    * Created lazily on the first getInstance call, with no locking.
    */
   public static EventStore instance;
   public ArrayList<String> eventNames;
   public EventStoreManager.EventCountListener listener;

   public static EventStore getInstance() {
      if (instance == null) {
         instance = new EventStore();
      }
      return instance;
   }

   /**
    * A null or empty list is ignored, so the previous list stays in force.
    */
   public void setEventNames(ArrayList<String> events) {
      Logger2.log(StringDecryptor.decryptString(new byte[]{}, 192),StringDecryptor.decryptString(new byte[]{}, 166) + events);
      if (events != null && events.size() > 0) {
         eventNames = events;
      }
   }

   /**
    * Reads the stored count (0 if absent), adds one and writes it back, so the first call stores
    * 1. A missing map entry makes the key end in "null".
    */
   public final void incrementCount(HashMap<String, String> map) {
      Logger2.log(StringDecoder.decryptString(new byte[]{}, 152),StringDecryptor.decryptString(new byte[]{}, 240) + map);

      String event = map.get(StringDecryptor.decryptString(new byte[]{}, 109));
      int count = MmkvStore.getInt(StringDecryptor.decryptString(new byte[]{}, 247) + event, 0);
      count++;
      MmkvStore.putInt(StringDecryptor.decryptString(new byte[]{}, 150) + event, count);
   }

   /**
    * Counts only when the chosen value is non-empty and differs from one fixed string; otherwise
    * nothing is stored.
    */
   public final void countEvent(HashMap<String, String> map) {
      Logger2.log(StringDecoder.decryptString(new byte[]{}, 34),StringDecryptor.decryptString(new byte[]{}, 245) + map);

      String event = map.get(StringDecoder.decryptString(new byte[]{}, 188));
      String value = map.get(StringDecryptor.decryptString(new byte[]{}, 105));
      if (!TextUtils.isEmpty(value) && !StringDecoder.decryptString(new byte[]{}, 181).equals(value)) {
         int count = MmkvStore.getInt(StringDecoder.decryptString(new byte[]{}, 93) + event, 0);
         count++;
         MmkvStore.putInt(StringDecoder.decryptString(new byte[]{}, 42) + event, count);
      }
   }

   public void setListener(EventStoreManager.EventCountListener l) {
      Logger2.log(StringDecryptor.decryptString(new byte[]{}, 247),StringDecoder.decryptString(new byte[]{}, 87) + l);

      // Null is ignored, so this cannot clear an existing listener.
      if (l != null) {
         listener = l;
      }
   }

   public void onEvent(String eventName, HashMap<String, String> props) {

      Logger2.log(StringDecryptor.decryptString(new byte[]{}, 222),StringDecoder.decryptString(new byte[]{}, 73) + eventName + StringDecoder.decryptString(new byte[]{}, 28) + props);

      if (StringDecryptor.decryptString(new byte[]{}, 5).equals(eventName) && props != null) {
         // Both counters are written before the listener runs, so it sees the updated counts.
         incrementCount(props);
         countEvent(props);
         if (eventNames != null && eventNames.contains(eventName) && listener != null) {
            listener.onCounterChanged(eventName, props);
         }
      }
   }

}
