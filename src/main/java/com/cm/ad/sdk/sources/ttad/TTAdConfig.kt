/*
 * Holds fixed ad width and height values, per instance and as companion defaults.
 */
package com.cm.ad.sdk.sources.ttad

class TTAdConfig {
    val adWidth: Int = 240
    val adHeight: Int = 120

    companion object {
        val defaultWidth = 360

        val defaultHeight = 150
    }
}
