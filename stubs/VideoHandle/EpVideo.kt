// Stand-in for EpMedia's VideoHandle.EpVideo: the source video of an edit and the pictures drawn on it.
package VideoHandle

class EpVideo(val videoPath: String) {
    val draws = ArrayList<EpDraw>()

    fun addDraw(draw: EpDraw): EpVideo {
        draws.add(draw)
        return this
    }
}
