// Stand-in for EpMedia's Jni.FFmpegCmd (native ffmpeg), for the commands the app sends: -ss (start, seconds),
// -t (length, seconds), -i (input) and the output (last argument). With -vcodec copy and no filter the range is
// cut without re-encoding (from the key frame at or before -ss, all tracks); with -filter_complex vflip,hflip,
// transpose=1 or transpose=2 the frames in the range are turned so and encoded again (video only). -y,
// -accurate_seek, -acodec and -preset change nothing here. It reports progress, then success, or failure when the
// input can't be decoded.
package Jni

import VideoHandle.OnEditorListener
import VideoHandle.StandInVideo
import java.io.IOException

object FFmpegCmd {
    @JvmStatic
    fun exec(cmds: Array<String>, duration: Long, listener: OnEditorListener?) {
        fun arg(name: String) = cmds.indexOf(name).let { if (it >= 0 && it + 1 < cmds.size - 1) cmds[it + 1] else null }
        StandInVideo.run(listener) {
            val start = arg("-ss")?.toDouble() ?: 0.0
            val length = arg("-t")?.toDouble()
            val filter = arg("-filter_complex")
            if (filter == null && arg("-vcodec") == "copy") {
                StandInVideo.cut(arg("-i"), cmds.last(), start, length)
                return@run
            }
            val clip = StandInVideo.decode(arg("-i"))
            val frames = clip.frames.filterIndexed { i, _ -> i / clip.fps >= start && (length == null || i / clip.fps < start + length) }
            if (frames.isEmpty()) throw IOException("nothing in the range")
            val w = if (filter == null || filter == "vflip,hflip") clip.width else clip.height
            val h = clip.width * clip.height / w
            StandInVideo.encode(StandInVideo.Clip(w, h, clip.fps, frames.map { turn(it, clip.width, clip.height, filter) }), cmds.last())
        }
    }

    /** The frame turned as the filter says: vflip,hflip (half a turn), transpose=1 (a quarter clockwise), transpose=2. */
    private fun turn(f: IntArray, w: Int, h: Int, filter: String?): IntArray = when (filter) {
        null -> f
        "vflip,hflip" -> f.reversedArray()
        "transpose=1" -> IntArray(w * h) { f[(h - 1 - it % h) * w + it / h] }
        "transpose=2" -> IntArray(w * h) { f[(it % h) * w + (w - 1 - it / h)] }
        else -> throw IOException("unknown filter $filter")
    }
}
