package ffmpeg

import VideoHandle.OnEditorListener

/**
 * Hands EpMedia's editor callbacks on to an FFmpegListener.
 */
class FFmpegListenerAdapter(private val listener: FFmpegListener) : OnEditorListener {
    override fun onSuccess() = listener.onSuccess()
    override fun onFailure() = listener.onFailure()
    override fun onProgress(progress: Float) = listener.onProgress(progress)
}
