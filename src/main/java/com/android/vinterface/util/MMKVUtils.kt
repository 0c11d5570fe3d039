/*
 * Reads and writes Int and String values by key through MmkvStore.
 */
package com.android.vinterface.util

import app.util.MmkvStore

object MMKVUtils {
    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        return MmkvStore.getInt(key, defaultValue)
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        return MmkvStore.getString(key, defaultValue)
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        MmkvStore.putInt(key, value)
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        MmkvStore.putString(key, value)
    }
}
