/*
 * Keeps one shared tracker holding order-result listeners and turns a NamedCount result into
 * success or failure callbacks on each of them. getInstance creates the tracker on first use.
 * notifyListeners reads the public listener list, which callers fill directly.
 */
package app.cache;

import app.cache.OrderResultListener;
import app.model.data.bundle.NamedCount;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStartTracker {
    public static AppStartTracker instance;
    /**
     * The copy-on-write list means notifyListeners iterates a snapshot, so listeners added or
     * removed during a notification do not affect that pass.
     */
    public CopyOnWriteArrayList<OrderResultListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The second null test inside the class lock stops a thread that waited on the lock from
     * building another instance after the first thread has set it.
     */
    public static AppStartTracker getInstance() {
        if (instance == null) {
            synchronized (AppStartTracker.class) {
                if (instance == null) {
                    instance = new AppStartTracker();
                }
            }
        }
        return instance;
    }

    public void track(NamedCount result) {}

    public void notifyListeners(NamedCount result) {
        if (result == null) {
            return;
        } else {
            // The nested loops only skip null entries and exit when the iterator is exhausted, so
            // each non-null listener gets exactly one callback.
            Iterator iterator = this.listeners.iterator();

            while (true) {
                while(true) {
                    while(true) {
                        OrderResultListener listener;
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }

                            listener = (OrderResultListener)iterator.next();
                        } while (listener == null);

                        // Counts 0 and 2 are reported as success, anything else as a failure.
                        if (result.count == 0) {
                            listener.onSuccess();
                        } else if (result.count == 2) {
                            listener.onSuccess();
                        } else {
                            // A failure always reports code -1 with the result's name, so a count
                            // of 1 gives onFailure(-1, name).
                            int code = -1;
                            String message = result.name;
                            listener.onFailure(code, message);
                        }
                    }
                }
            }
        }
    }
}
