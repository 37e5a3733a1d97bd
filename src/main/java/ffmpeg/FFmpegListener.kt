package ffmpeg

/**
 * Result of one ffmpeg command run.
 */
interface FFmpegListener {
    fun onFailure()
    fun onSuccess()
    fun onProgress(progress: Float)
}
