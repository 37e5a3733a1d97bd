/*
 * Stores typed app settings in the preference file "app_pref" and saves string caches as files in
 * the internal files directory. The single SharedPref is created the first time the object is
 * used. That requires AppConstants.init to have run, since the constructor reads
 * AppConstants.context. The main process gets the platform SharedPreferences, and any other
 * process gets PrivateSharedPreferences. All puts are staged in one Editor, and the top-level
 * putValue applies them on every call.
 */
package com.lib.common.utils

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.io.IOException
import kotlin.text.Charsets

object SharedPreferenceManager {

    val sharedPref = SharedPref()

    class SharedPref {
        private val pref: SharedPreferences
        // This one Editor collects every put made through SharedPref; nothing is persisted until
        // apply() runs.
        private val edit: SharedPreferences.Editor

        init {
            val processName = AppUtils.getCurProcessName(AppConstants.context)
            // When the process name is null, the PrivateSharedPreferences branch is used.
            pref = if (processName != null && processName == AppConstants.context.packageName) {
                AppConstants.context.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
            } else {
                PrivateSharedPreferences.getSharedPreferences(AppConstants.context, "app_pref", Context.MODE_PRIVATE) as SharedPreferences
            }
            edit = pref.edit()
        }

        fun <T> getValue(key: String, default: T): T {
            // The getter follows the type of the default: "" reads a String and false reads a
            // Boolean. A null default or any other type throws IllegalArgumentException.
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
            // The put follows the value's runtime type, so 3L is stored as a Long, while a Double
            // or null throws and nothing is staged.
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
                // A missing file and a failed read both give null.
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
        // Deleting first means that if writeString fails, the key has no cache file at all.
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
