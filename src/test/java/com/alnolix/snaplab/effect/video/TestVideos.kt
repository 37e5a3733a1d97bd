package com.alnolix.snaplab.effect.video

import android.media.MediaMetadataRetriever
import org.jcodec.api.FrameGrab
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.common.model.Rational
import org.jcodec.scale.ColorUtil
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Small H.264 MP4s for the video tests, made and read back with jcodec; a pixel is 0xRRGGBB. */
object TestVideos {
    /** Writes [count] w x h frames at [fps] a second to [file]; pixel (x, y) of frame i is [pixel] (i, x, y). */
    fun write(file: File, count: Int, fps: Int, w: Int = 160, h: Int = 120, pixel: (Int, Int, Int) -> Int): File {
        NIOUtils.writableChannel(file).use { channel ->
            val encoder = SequenceEncoder.createWithFps(channel, Rational(fps, 1))
            for (i in 0 until count) {
                val pic = Picture.create(w, h, ColorSpace.RGB)
                val d = pic.getPlaneData(0)
                for (p in 0 until w * h) {
                    val c = pixel(i, p % w, p / w)
                    for (k in 0..2) d[3 * p + k] = ((c shr (16 - 8 * k) and 0xff) - 128).toByte()
                }
                encoder.encodeNativeFrame(pic)
            }
            encoder.finish()
        }
        return file
    }

    /** The file's duration in seconds and its frames, each a function (x, y) -> 0xRRGGBB. */
    fun read(file: File): Pair<Double, List<(Int, Int) -> Int>> = NIOUtils.readableChannel(file).use { channel ->
        val grab = FrameGrab.createFrameGrab(channel)
        val frames = generateSequence { grab.nativeFrame }.map { pic ->
            val rgb = Picture.create(pic.width, pic.height, ColorSpace.RGB)
            ColorUtil.getTransform(pic.color, ColorSpace.RGB).transform(pic, rgb)
            val d = rgb.getPlaneData(0)
            val frame: (Int, Int) -> Int = { x, y -> (0..2).fold(0) { c, k -> c shl 8 or (d[3 * (y * pic.width + x) + k] + 128) } }
            frame
        }.toList()
        Pair(grab.videoTrack.meta.totalDuration, frames)
    }

    /** Describes the video at [path] as the media framework would (Robolectric's retriever reads no file). */
    fun describe(path: String, durationMs: Int, w: Int = 160, h: Int = 120, rotation: String? = null) {
        val source = DataSource.toDataSource(path)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$w")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$h")
        rotation?.let { ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, it) }
    }

    /** The largest difference between two colours in any channel. */
    fun diff(a: Int, b: Int) = (0..2).maxOf { Math.abs((a shr 8 * it and 0xff) - (b shr 8 * it and 0xff)) }
}
