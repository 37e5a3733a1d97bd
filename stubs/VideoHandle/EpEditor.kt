// Stand-in for EpMedia's VideoHandle.EpEditor. No ffmpeg runs on this host: exec writes the source video
// to the output path unchanged (the draws are not burned in) and reports progress, then success or failure.
package VideoHandle

object EpEditor {
    class OutputOption(val outPath: String)

    @JvmStatic
    fun exec(video: EpVideo, output: OutputOption, listener: OnEditorListener) {
        StandInFiles.run(video.videoPath, output.outPath, listener)
    }
}
