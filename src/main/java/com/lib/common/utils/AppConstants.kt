package com.lib.common.utils

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

object AppConstants {

    private lateinit var app: Application

    var isDebug: Boolean by Delegates.notNull()

    /**
     * Must run before context, application or isDebug is read, since those throw until set.
     * Logging is only ever switched on here.
     */
    fun init(app: Application, debug: Boolean) {
        this.app = app
        this.isDebug = debug
        if (isDebug) {
            LogUtils.setEnable(true)
        }
    }

    @JvmStatic
    val context: Context get() = app.applicationContext

    @JvmStatic
    val application: Application get() = app

    @JvmStatic
    fun getSDCardPath(): String {
        val file = StorageUtil.getExternalCacheDir()
        return file.path
    }
}
