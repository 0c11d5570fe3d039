package com.android.vinterface.util.ad

import ads.base.core.AdRequest

// Forwards native close events to the given callback.
class NativeDataCloseListener(private val nativeCloseAction: () -> Unit) :
    AdRequest.TemplateSlotListener {
    override fun nativeClose() {
        nativeCloseAction.invoke();
    }
}
