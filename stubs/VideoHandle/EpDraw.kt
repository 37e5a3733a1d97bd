// Stand-in for EpMedia's VideoHandle.EpDraw: a picture file placed at (x, y) with a size on the video.
package VideoHandle

class EpDraw(
    val picFilePath: String,
    val picX: Int,
    val picY: Int,
    val picWidth: Float,
    val picHeight: Float,
    val isAnimation: Boolean
)
