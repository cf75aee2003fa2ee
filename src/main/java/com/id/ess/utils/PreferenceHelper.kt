/*
 * Keeps settings in the private "ess" preferences file and turns stored JSON strings back into
 * objects with Gson.
 */
package com.id.ess.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

object PreferenceHelper {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("ess", Context.MODE_PRIVATE)
    }

    /**
     * Returns null when the key is absent; init must run first, or the lateinit field throws.
     */
    fun <T> read(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { Gson().fromJson(it, type) }
}
