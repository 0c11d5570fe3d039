/*
 * Registers one shared ConnectivityReceiver for two intent actions. init creates a single
 * ReceiverRegistrar, whose constructor posts a RegistrarInitTask to BackgroundExecutor with the
 * application context. register adds the receiver on the caller's thread and does not depend on
 * init having run. The receiver object is created when the class loads and reused by every
 * registration.
 */
package com.xiaomi.onetrack.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.thread.BackgroundExecutor;

import app.crypto.crypto.strings.strings.StringDecoder;
import app.crypto.StringDecryptor;

public class ReceiverRegistrar {

    private static ReceiverRegistrar instance;
    private static final String tag = StringDecryptor.decryptString(new byte[]{}, 169);
    /**
     * Single receiver object shared by every register call.
     */
    private static BroadcastReceiver receiver = new ConnectivityReceiver();

    private ReceiverRegistrar(Context context) {
        // The application context is handed to the background task, so the task does not keep the
        // caller's context, such as an Activity, alive.
        final Context applicationContext = context.getApplicationContext();
        BackgroundExecutor.post(new RegistrarInitTask(this, applicationContext));
    }

    /**
     * Only the first call creates the instance; later calls ignore their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    /**
     * 注册广播动作
     */
    private static void registerActions(Context context) {
        // The filter matches only the two actions added below; ConnectivityReceiver then compares
        // the delivered action against its own accepted strings.
        IntentFilter actionFilters = new IntentFilter();

        actionFilters.addAction(StringDecoder.decryptString(new byte[]{}, 16));
        actionFilters.addAction(StringDecoder.decryptString(new byte[]{}, 83));
        context.registerReceiver(receiver, actionFilters);
    }

}
