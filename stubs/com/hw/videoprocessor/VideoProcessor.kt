// Stand-in for VideoProcessor (com.hw.videoprocessor, JitPack only): process() decodes the input video, scales
// every frame to the asked outWidth x outHeight (bilinear; an odd side loses a pixel) and encodes it to the output;
// the bitrate asked for is kept, not applied (jcodec's encoder sets its own). A video that can't be decoded throws
// IOException.
package com.hw.videoprocessor

import android.content.Context
import VideoHandle.StandInVideo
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
            val clip = StandInVideo.decode(input)
            // Even sizes: jcodec encodes H.264 in 4:2:0 only.
            val w = (if (outWidth > 0) outWidth else clip.width) and 1.inv()
            val h = (if (outHeight > 0) outHeight else clip.height) and 1.inv()
            StandInVideo.encode(StandInVideo.Clip(w, h, clip.fps, clip.frames.map { scale(it, clip.width, clip.height, w, h) }), output)
        }

        private fun scale(f: IntArray, sw: Int, sh: Int, w: Int, h: Int) = IntArray(w * h) {
            val fx = ((it % w + 0.5) * sw / w - 0.5).coerceIn(0.0, sw - 1.0)
            val fy = ((it / w + 0.5) * sh / h - 0.5).coerceIn(0.0, sh - 1.0)
            val x0 = fx.toInt()
            val y0 = fy.toInt()
            val x1 = minOf(x0 + 1, sw - 1)
            val y1 = minOf(y0 + 1, sh - 1)
            (0..2).fold(0xff shl 24) { c, k ->
                val s = 16 - 8 * k
                fun p(x: Int, y: Int) = f[y * sw + x] shr s and 0xff
                val top = p(x0, y0) + (p(x1, y0) - p(x0, y0)) * (fx - x0)
                val bottom = p(x0, y1) + (p(x1, y1) - p(x0, y1)) * (fx - x0)
                c or ((top + (bottom - top) * (fy - y0)).toInt() shl s)
            }
        }
    }
}
