/*
 * Holds the Application passed to init and the debug flag, and exposes both as Kotlin properties
 * and as Java static methods. init must run first, because reading either value earlier throws.
 */
package com.lib.common.utils

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

object AppConstants {

    private lateinit var app: Application

    /**
     * The getter is renamed so that it does not clash on the JVM with the isDebug() function
     * below.
     */
    @get:JvmName("isDebugValue")
    var isDebug: Boolean by Delegates.notNull()

    fun init(app: Application, debug: Boolean) {
        this.app = app
        this.isDebug = debug
        // Only turns logging on; passing false leaves LogUtils in its current state.
        if (isDebug) {
            LogUtils.setEnable(true)
        }
    }

    /**
     * Renamed so that it does not clash on the JVM with getContext().
     */
    @get:JvmName("context")
    val context: Context get() = app.applicationContext

    @get:JvmName("application")
    val application: Application get() = app

    // Java and part of the Kotlin callers use the accessor forms.
    @JvmStatic
    fun getContext(): Context = app.applicationContext

    @JvmStatic
    fun getApplication(): Application = app

    @JvmStatic
    fun isDebug(): Boolean = isDebug

    @JvmStatic
    fun getSDCardPath(): String {
        val file = StorageUtil.getExternalCacheDir()
        return file.path
    }
}
