// Shared step of the video stand-ins (EpMedia's VideoHandle and Jni, VideoProcessor, the AI server's video_cartoon):
// an MP4's H.264 frames decoded to ARGB pixels and encoded again with jcodec, and an MP4 cut without re-encoding
// with mp4parser.
package VideoHandle

import org.jcodec.api.FrameGrab
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.common.model.Rational
import org.jcodec.scale.ColorUtil
import org.mp4parser.muxer.Movie
import org.mp4parser.muxer.builder.DefaultMp4Builder
import org.mp4parser.muxer.container.mp4.MovieCreator
import org.mp4parser.muxer.tracks.ClippedTrack
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

object StandInVideo {
    /** A video's frames, each width x height ARGB pixels, shown fps frames a second. */
    class Clip(val width: Int, val height: Int, val fps: Double, val frames: List<IntArray>)

    /** Reads every frame of the MP4 at path; IOException when it holds no decodable video. */
    @JvmStatic
    fun decode(path: String?): Clip {
        val channel = NIOUtils.readableChannel(File(path ?: throw IOException("no input")))
        try {
            val grab = FrameGrab.createFrameGrab(channel)
            val meta = grab.videoTrack.meta
            val frames = ArrayList<IntArray>()
            var w = 0
            var h = 0
            while (true) {
                val pic = grab.nativeFrame ?: break
                val rgb = Picture.create(pic.width, pic.height, ColorSpace.RGB)
                ColorUtil.getTransform(pic.color, ColorSpace.RGB).transform(pic, rgb)
                w = pic.croppedWidth
                h = pic.croppedHeight
                val d = rgb.getPlaneData(0)
                frames += IntArray(w * h) {
                    val o = 3 * ((it / w) * pic.width + it % w)
                    (0xff shl 24) or ((d[o] + 128) shl 16) or ((d[o + 1] + 128) shl 8) or (d[o + 2] + 128)
                }
            }
            if (frames.isEmpty()) throw IOException("no frames in $path")
            return Clip(w, h, meta.totalFrames / meta.totalDuration, frames)
        } catch (e: Exception) {
            throw e as? IOException ?: IOException("cannot decode $path", e)
        } finally {
            channel.close()
        }
    }

    /** Writes the clip to path as an H.264 MP4. */
    @JvmStatic
    fun encode(clip: Clip, path: String?) {
        val file = File(path ?: throw IOException("no output"))
        file.absoluteFile.parentFile?.mkdirs()
        val channel = NIOUtils.writableChannel(file)
        try {
            val encoder = SequenceEncoder.createWithFps(channel, Rational((clip.fps * 1000).roundToInt(), 1000))
            for (frame in clip.frames) {
                val pic = Picture.create(clip.width, clip.height, ColorSpace.RGB)
                val d = pic.getPlaneData(0)
                for (i in frame.indices) {
                    d[3 * i] = ((frame[i] shr 16 and 0xff) - 128).toByte()
                    d[3 * i + 1] = ((frame[i] shr 8 and 0xff) - 128).toByte()
                    d[3 * i + 2] = ((frame[i] and 0xff) - 128).toByte()
                }
                encoder.encodeNativeFrame(pic)
            }
            encoder.finish()
        } finally {
            channel.close()
        }
    }

    /**
     * Copies every track's samples from the sync sample at or before start (seconds) up to start + length
     * (to the end when length is null) into dst, without re-encoding.
     */
    @JvmStatic
    fun cut(src: String?, dst: String?, start: Double, length: Double?) {
        if (src == null || dst == null || !File(src).isFile) throw IOException("cannot cut $src")
        val movie = MovieCreator.build(src)
        val out = Movie()
        for (track in movie.tracks) {
            val scale = track.trackMetaData.timescale.toDouble()
            val durations = track.sampleDurations
            var time = 0.0
            var first = 0
            var end = durations.size
            val sync = track.syncSamples
            for (i in durations.indices) {
                if (time <= start && (sync == null || sync.contains(i + 1L))) first = i
                if (length != null && time >= start + length) {
                    end = i
                    break
                }
                time += durations[i] / scale
            }
            if (first < end) out.addTrack(ClippedTrack(track, first.toLong(), end.toLong()))
        }
        if (out.tracks.isEmpty()) throw IOException("nothing of $src in the range")
        File(dst).absoluteFile.parentFile?.mkdirs()
        FileOutputStream(dst).use { DefaultMp4Builder().build(out).writeContainer(it.channel) }
    }

    /** Runs work and reports it to the listener: progress 0 and 1, then success; failure when work throws. */
    @JvmStatic
    fun run(listener: OnEditorListener?, work: () -> Unit) {
        listener?.onProgress(0f)
        try {
            work()
        } catch (e: Exception) {
            listener?.onFailure()
            return
        }
        listener?.onProgress(1f)
        listener?.onSuccess()
    }
}
