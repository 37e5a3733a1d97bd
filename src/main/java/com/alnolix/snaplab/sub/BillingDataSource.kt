package com.alnolix.snaplab.sub

/**
 * 1 s = 1,000 ms; the maximum is 900,000 ms.
 */
private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L // 15 minutes
/**
 * 4 h = 14,400,000 ms.
 */
private const val SKU_DETAILS_REQUERY_TIME = 1000L * 60L * 60L * 4L // 4 hours
