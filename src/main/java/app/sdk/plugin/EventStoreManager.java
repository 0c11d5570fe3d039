/*
 * A thin facade over EventStore and MmkvStore. Setters and recordEvent forward to the EventStore
 * singleton, and getters read stored values whose keys are a fixed prefix followed by the given
 * id.
 */
package app.sdk.plugin;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util.MmkvStore;

public class EventStoreManager {
   public static EventStoreManager instance;

   /**
    * Created lazily on first use, without locking.
    */
   public static EventStoreManager getInstance() {
      if (instance == null) {
         instance = new EventStoreManager();
      }
      return instance;
   }

   public void setEventNames(ArrayList<String> events) {
      EventStore.getInstance().setEventNames(events);
   }

   /**
    * Returns 0 when nothing was stored for this event.
    */
   public int getEventCount(String event) {
      return MmkvStore.getInt(StringDecoder.decryptString(new byte[]{}, 16) + event, 0);
   }

   public int getStoredCount(String appId) {
      return MmkvStore.getInt(StringDecoder.decryptString(new byte[]{}, 140) + appId, 0);
   }

   /**
    * Defaults to false when the flag was never stored.
    */
   public boolean getFlag(String appId) {
      return MmkvStore.getBoolean(StringDecoder.decryptString(new byte[]{}, 74) + appId, false);
   }

   public void setListener(EventCountListener listener) {
      EventStore.getInstance().setListener(listener);
   }


   public void recordEvent(String eventName, HashMap<String, String> props) {
      EventStore.getInstance().onEvent(eventName, props);
   }

   public long getLongValue(String key) {
      // A result of -1 means no value is stored, since -1L is the default passed to MmkvStore.
      return MmkvStore.getLong(StringDecryptor.decryptString(new byte[]{}, 190) + key, -1L);
   }


   /**
    * Implemented by callers that want to hear about watched events, and registered through
    * setListener.
    */
   public interface EventCountListener {
      void onCounterChanged(String eventName, HashMap<String, String> properties);
   }
}
