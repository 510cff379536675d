/*
 * Opens the private "page_pref" preferences file once and keeps a single editor for callers to
 * reuse.
 */
package com.pelrivo.modrlcraftpack.repository

import android.content.Context
import android.content.SharedPreferences

class ResourcePagePreferences(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("page_pref", Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = preferences.edit()
}
