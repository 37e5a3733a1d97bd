package com.alnolix.snaplab.utils

import java.text.DecimalFormat

object Utils {
    /** Bytes as mebibytes with one decimal: 5,242,880 reads "5.0MB". */
    fun getVideoSize(size: Long): String = DecimalFormat("#0.0").format(size / 1024.0f / 1024.0f) + "MB"

    /** Milliseconds as "hh:mm:ss", or "mm:ss" under an hour (days dropped). */
    fun getDurationString(duration: Long): String {
        val hours = duration % 86400000 / 3600000
        val minutes = duration % 3600000 / 60000
        val seconds = duration % 60000 / 1000
        fun twoDigits(value: Long) = value.toString().padStart(2, '0')
        val mmss = twoDigits(minutes) + ":" + twoDigits(seconds)
        return if (hours != 0L) twoDigits(hours) + ":" + mmss else mmss
    }
}
