/*
 * All entries share one stored day stamp: reads on a later day than the stamp give null, and the
 * first write on a new day wipes every entry before stamping today.
 */
package com.dalmenix.modernteacher.data.local

import android.content.Context
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Keeps server replies as JSON in the app's private preferences until they are cleared or the day
 * ends: replies such as the attendance list hold that day's state.
 */
class CacheManager @Inject constructor(
    @ApplicationContext context: Context,
    private val gson: Gson
) {
    private val prefs = context.getSharedPreferences("api_cache", Context.MODE_PRIVATE)

    private fun today() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    /**
     * Example: a list put yesterday is still stored, but get returns null today because the stamp
     * differs; when the day matches, Gson decodes the JSON into the caller's type.
     */
    fun <T> get(key: String, type: Type): T? =
        if (prefs.getString(DAY, null) != today()) null
        else prefs.getString(key, null)?.let { gson.fromJson<T>(it, type) }

    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        if (prefs.getString(DAY, null) != today()) editor.clear().putString(DAY, today())
        editor.putString(key, gson.toJson(value)).apply()
    }

    fun clear(key: String) {
        prefs.edit().remove(key).apply()
    }

    /**
     * Also removes the day stamp, so get gives null for every key until the next put.
     */
    fun clearAll() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val DAY = "cache_day"
    }
}
