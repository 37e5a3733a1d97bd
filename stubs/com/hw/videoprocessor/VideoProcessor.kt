// Stand-in for VideoProcessor (com.hw.videoprocessor, JitPack only). No codec runs on this host: process()
// writes the input video to the output path unchanged; the size and bitrate asked for are kept, not applied.
package com.hw.videoprocessor

import android.content.Context
import VideoHandle.StandInFiles
import java.io.IOException

object VideoProcessor {
    @JvmStatic
    fun processor(context: Context?): Processor = Processor()

    class Processor {
        private var input: String? = null
        private var output: String? = null
        private var outWidth = 0
        private var outHeight = 0
        private var bitrate = 0

        fun input(path: String?) = apply { input = path }
        fun output(path: String?) = apply { output = path }
        fun outWidth(width: Int) = apply { outWidth = width }
        fun outHeight(height: Int) = apply { outHeight = height }
        fun bitrate(value: Int) = apply { bitrate = value }

        @Throws(IOException::class)
        fun process() {
            if (!StandInFiles.copy(input, output)) throw IOException("cannot process $input")
        }
    }
}
