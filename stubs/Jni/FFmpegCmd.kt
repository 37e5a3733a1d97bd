// Stand-in for EpMedia's Jni.FFmpegCmd (native ffmpeg). It reads the command's input (-i) and output (last
// argument) and, with no codec on this host, writes the input to the output as it is; it reports progress,
// then success, or failure when the command names no readable input.
package Jni

import VideoHandle.OnEditorListener
import VideoHandle.StandInFiles

object FFmpegCmd {
    @JvmStatic
    fun exec(cmds: Array<String>, duration: Long, listener: OnEditorListener?) {
        val i = cmds.indexOf("-i")
        val input = if (i >= 0 && i + 1 < cmds.size) cmds[i + 1] else null
        val output = if (cmds.size > i + 2 && i >= 0) cmds.last() else null
        StandInFiles.run(input, output, listener)
    }
}
