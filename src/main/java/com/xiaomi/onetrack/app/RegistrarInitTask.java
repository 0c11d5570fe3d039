/*
 * Runnable that, when run, calls the static ReceiverRegistrar.register with the context it was
 * built with, so registration happens on whichever thread executes it.
 */
package com.xiaomi.onetrack.app;

import android.content.Context;

/** ReceiverRegistrar's background registration of its receiver. */
public class RegistrarInitTask implements Runnable {
    private final ReceiverRegistrar registrar;
    private final Context context;

    public RegistrarInitTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
