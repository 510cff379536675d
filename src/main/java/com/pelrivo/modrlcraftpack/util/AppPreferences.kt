/*
 * Reads the ad rule and the tab config, stored as JSON strings in the app_pref store, and decodes
 * them with Gson on every call. A missing key gives null rather than a default.
 */
package com.pelrivo.modrlcraftpack.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.pelrivo.modrlcraftpack.model.AdRule
import com.pelrivo.modrlcraftpack.model.TabConfigendercreper

class AppPreferences(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
    /**
     * A single editor shared by every writer; nothing is saved until a writer calls apply or
     * commit on it.
     */
    val editor: SharedPreferences.Editor = preferences.edit()

    /** The rule ResourceRepository stored as JSON, or null. */
    fun adRule(): AdRule? = preferences.getString("AD_RULE", null)?.let { Gson().fromJson(it, AdRule::class.java) }

    fun tabConfig(): TabConfigendercreper? =
        preferences.getString("APP_CONFIG", null)?.let { Gson().fromJson(it, TabConfigendercreper::class.java) }
}
