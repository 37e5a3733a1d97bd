/*
 * Stores typed settings in the preference file "abtest_pref" and keeps string caches as files in
 * the app's internal files directory. The single SharedPref is built when the object is first
 * used. It reads AppConstants.context, so AppConstants.init must have run first. In the main
 * process it opens the platform SharedPreferences, and in any other process it opens
 * PrivateSharedPreferences. Every write goes through one shared Editor, and the top-level putValue
 * applies after each write. The cache methods work on plain files and never touch the preferences.
 */
package com.lib.common.utils

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.io.IOException
import kotlin.text.Charsets

object AbTestPreferenceManager {

    val sharedPref = SharedPref()

    class SharedPref {
        private val pref: SharedPreferences
        // One Editor is reused for all writes, so puts chained on SharedPref stay pending until
        // apply() is called.
        private val edit: SharedPreferences.Editor

        init {
            val processName = AppUtils.getCurProcessName(AppConstants.context)
            // A null process name also takes the PrivateSharedPreferences branch.
            pref = if (processName != null && processName == AppConstants.context.packageName) {
                AppConstants.context.getSharedPreferences("abtest_pref", Context.MODE_PRIVATE)
            } else {
                PrivateSharedPreferences.getSharedPreferences(AppConstants.context, "abtest_pref", Context.MODE_PRIVATE) as SharedPreferences
            }
            edit = pref.edit()
        }

        fun <T> getValue(key: String, default: T): T {
            // The runtime type of the default picks the getter: 0 reads an Int and 0L reads a
            // Long. A null default, or a Double such as 1.0, throws IllegalArgumentException.
            return when (default) {
                is Long -> pref.getLong(key, default) as T
                is String -> pref.getString(key, default) as T
                is Int -> pref.getInt(key, default) as T
                is Boolean -> pref.getBoolean(key, default) as T
                is Float -> pref.getFloat(key, default) as T
                else -> throw IllegalArgumentException("没有找到该对象类型的sharePref")
            }
        }

        fun <T> putValue(key: String, value: T): SharedPref {
            // The runtime type of the value picks the put call, so 1.5f is stored but 1.5 (a
            // Double) or null throws before anything is staged.
            when (value) {
                is Long -> edit.putLong(key, value)
                is String -> edit.putString(key, value)
                is Int -> edit.putInt(key, value)
                is Boolean -> edit.putBoolean(key, value)
                is Float -> edit.putFloat(key, value)
                else -> throw IllegalArgumentException("对象${value}不能保存到sharePref")
            }

            return this
        }

        fun apply() {
            edit.apply()
        }
    }

    fun <T> getValue(key: String, default: T): T = sharedPref.getValue(key, default)

    fun <T> putValue(key: String, value: T) {
        sharedPref.putValue<T>(key, value).apply()
    }

    /**
     * 加载缓存
     */
    fun loadCache(cacheKey: String): String? {
        val cacheFile = File(AppConstants.context.filesDir, cacheKey)
        if (cacheFile.exists()) {
            try {
                // A read IOException gives the same null result as a missing file.
                return FileUtils.readString(cacheFile, Charsets.UTF_8.toString())
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 存储缓存
     */
    fun saveCache(cacheKey: String, cache: String) {
        val cacheFile = File(AppConstants.context.filesDir, cacheKey)
        // The old file is removed before writing, so a failed write leaves no cache and loadCache
        // then returns null.
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
        try {
            FileUtils.writeString(cacheFile, cache)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
