// Stand-in for EpMedia's VideoHandle.EpEditor: exec decodes the video, burns each EpDraw picture into every frame
// at its x, y, width and height (blended by its alpha), encodes the result to the output path and reports progress,
// then success, or failure when the video or a picture can't be decoded.
package VideoHandle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException

object EpEditor {
    class OutputOption(val outPath: String)

    @JvmStatic
    fun exec(video: EpVideo, output: OutputOption, listener: OnEditorListener) {
        StandInVideo.run(listener) {
            val clip = StandInVideo.decode(video.videoPath)
            for (draw in video.draws) {
                val src = BitmapFactory.decodeFile(draw.picFilePath) ?: throw IOException("cannot read ${draw.picFilePath}")
                val pic = Bitmap.createScaledBitmap(src, draw.picWidth.toInt().coerceAtLeast(1), draw.picHeight.toInt().coerceAtLeast(1), true)
                val pw = pic.width
                val px = IntArray(pw * pic.height).also { pic.getPixels(it, 0, pw, 0, 0, pw, pic.height) }
                for (frame in clip.frames) {
                    for (i in px.indices) {
                        val x = draw.picX + i % pw
                        val y = draw.picY + i / pw
                        if (x < 0 || y < 0 || x >= clip.width || y >= clip.height) continue
                        val a = px[i] ushr 24
                        val under = frame[y * clip.width + x]
                        frame[y * clip.width + x] = (0xff shl 24) or (0..2).fold(0) { rgb, k ->
                            val s = 16 - 8 * k
                            rgb or (((px[i] shr s and 0xff) * a + (under shr s and 0xff) * (255 - a)) / 255 shl s)
                        }
                    }
                }
            }
            StandInVideo.encode(clip, output.outPath)
        }
    }
}
