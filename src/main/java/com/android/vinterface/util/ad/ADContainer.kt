/*
 * Wraps an AdConfig so adapter code can add ad views and reach the host Activity, delegating both
 * calls directly to it.
 */
package com.android.vinterface.util.ad

import ads.base.core.AdConfig
import android.app.Activity
import android.view.View

class ADContainer {
    /**
     * Declared var, so the wrapped AdConfig can be replaced after construction.
     */
    var container: AdConfig;

    constructor(container: AdConfig) {
        this.container = container;
    }

    fun addADView(view: View, type: String) {
        container.addView(view, type);
    }

    fun getActivity(): Activity {
        return container.getActivity();
    }
}
