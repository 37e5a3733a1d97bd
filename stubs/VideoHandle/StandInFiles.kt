// Shared file step of the stand-ins for EpMedia (VideoHandle, Jni) and VideoProcessor (com.hw.videoprocessor):
// with no ffmpeg engine or codec on this host, an edit writes the source's bytes to the output file.
package VideoHandle

import java.io.File
import java.net.URL

object StandInFiles {
    /**
     * Copies src (a file, or an http(s) URL as ffmpeg reads them) to dst, creating dst's folder;
     * false when src can't be read or the copy fails.
     */
    @JvmStatic
    fun copy(src: String?, dst: String?): Boolean {
        if (src == null || dst == null) return false
        return try {
            val to = File(dst)
            to.absoluteFile.parentFile?.mkdirs()
            if (src.startsWith("http://") || src.startsWith("https://")) {
                URL(src).openStream().use { input -> to.outputStream().use { input.copyTo(it) } }
            } else {
                val from = File(src)
                if (!from.isFile) return false
                if (from.canonicalPath != to.canonicalPath) from.copyTo(to, overwrite = true)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Runs the copy and reports it to the listener: progress 0 and 1, then success or failure. */
    @JvmStatic
    fun run(src: String?, dst: String?, listener: OnEditorListener?) {
        listener?.onProgress(0f)
        if (copy(src, dst)) {
            listener?.onProgress(1f)
            listener?.onSuccess()
        } else {
            listener?.onFailure()
        }
    }
}
