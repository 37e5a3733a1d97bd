/*
 * Draws an animated sketch of ML Kit face contour landmarks over an image the same size as the
 * bitmap passed to setSourceBitmap. startAnimation copies chosen contour points into lists and
 * polylines, then maps image pixels to view pixels with a center-crop scale and offset. A
 * main-looper handler then steps through point phases one second apart; each phase sets animStep
 * and redraws, and onDraw picks which point groups to paint from that step. The last phase starts
 * a two-second animator whose progress grows the polylines; 500 ms after it ends, animEnd is set
 * to true.
 */
package com.alnolix.snaplab.effect.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.MutableLiveData
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour
import java.lang.ref.WeakReference

class FaceKeyPointView : View {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * Each code is both a Handler message `what` and an animStep value read by onDraw, and the
     * handler walks through them in this numeric order.
     */
    companion object {
        private const val ANIM_STEP_DRAW_FACE_POINT_ALPHA = 0
        private const val ANIM_STEP_DRAW_FACE_POINT = 1
        private const val ANIM_STEP_DRAW_ALL_POINT = 2
        private const val ANIM_STEP_DRAW_LINE = 3
        private const val ANIM_STEP_END = 4
    }

    private var face: Face? = null
    private lateinit var paint: Paint
    /**
     * Stays -1 until setSourceBitmap runs; the crop math in startAnimation divides by these sizes.
     */
    private var imageWidth = -1
    private var imageHeight = -1

    /**
     * These three map image coordinates to view coordinates as image * scaleFactor - offset, and
     * the posted block in startAnimation sets them.
     */
    private var scaleFactor: Float = 1.0f
    private var postScaleWidthOffset: Float = 0f
    private var postScaleHeightOffset: Float = 0f

    /**
     * Each list holds the contour points picked by parseKeyPoint, and its capacity matches the
     * number of indices passed there.
     */
    private val facePoints = ArrayList<PointF>(9)
    private val noseBridgePoints = ArrayList<PointF>(2)
    private val noseBottomPoints = ArrayList<PointF>(2)
    private val upperLipTopPoints = ArrayList<PointF>(3)
    private val lowerLipBottomPoints = ArrayList<PointF>(1)
    private val leftEyePoints = ArrayList<PointF>(4)
    private val rightEyePoints = ArrayList<PointF>(4)
    private val leftEyebrowPoints = ArrayList<PointF>(2)
    private val rightEyebrowPoints = ArrayList<PointF>(2)


    /**
     * These are the polylines traced during the line step, and each parseKeyPoint call clears and
     * rebuilds them.
     */
    private val animLines = ArrayList<AnimLine>()
    /**
     * The value -1 matches no branch in onDraw, so the view draws nothing.
     */
    private var animStep: Int = -1
    private val animHandler: AnimationHandler = AnimationHandler(this)

    private val lineAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var progress: Float = 0f

    /**
     * The owner sets this field, and when it is null no end is reported; the end step sets it to
     * true, including when startAnimation gives up early.
     */
    var animEnd: MutableLiveData<Boolean>? = null

    private fun initView() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.strokeWidth = 20f
        paint.style = Paint.Style.FILL
        lineAnimator.duration = 2000
        lineAnimator.interpolator = LinearInterpolator()
        // The start callback moves the view into the line step; the end callback schedules the end
        // step 500 ms later, and each update stores the new fraction and redraws.
        lineAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                progress = 0f
                animStep = ANIM_STEP_DRAW_LINE
            }

            override fun onAnimationEnd(animation: Animator) {
                animHandler.sendEmptyMessageDelayed(ANIM_STEP_END, 500)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        lineAnimator.addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }


    /**
     * Only the size is kept, and it feeds the crop math; the bitmap itself is never drawn here.
     */
    fun setSourceBitmap(bitmap: Bitmap) {
        imageWidth = bitmap.width
        imageHeight = bitmap.height
    }

    fun startAnimation(face: Face) {
        // When the left eyebrow contour is missing, no points are parsed, but the end step still
        // fires after 500 ms so animEnd is still reported.
        if (face.getContour(FaceContour.LEFT_EYEBROW_TOP) == null) {
            animHandler.sendEmptyMessageDelayed(ANIM_STEP_END, 500)
            return
        }
        this.face = face
        parseKeyPoint(face)
        // The crop math reads width and height inside post, so it runs on the view's message queue
        // instead of in the caller's frame.
        post {
            val viewAspectRatio = width.toFloat() / height
            val imageAspectRatio = imageWidth.toFloat() / imageHeight
            postScaleWidthOffset = 0f
            postScaleHeightOffset = 0f
            // For a 1080x1920 view (0.5625) and a 1000x1000 image (1.0), the else branch runs:
            // scaleFactor = 1920/1000 = 1.92, the scaled width is 1920, and the offset is
            // (1920-1080)/2 = 420.
            if (viewAspectRatio > imageAspectRatio) {
                // The image needs to be vertically cropped to be displayed in this view.
                scaleFactor = width.toFloat() / imageWidth
                val imageHeight = width / imageAspectRatio
                postScaleHeightOffset = ((imageHeight - height) / 2).toFloat()
            } else {
                // The image needs to be horizontally cropped to be displayed in this view.
                scaleFactor = height.toFloat() / imageHeight
                val imageWidth = height * imageAspectRatio
                postScaleWidthOffset = ((imageWidth - width) / 2).toFloat()
            }
            // The steps start only after the mapping is set, because each AnimLine fixes its view
            // coordinates on its first draw.
            animHandler.startAnimation()
        }
    }

    fun stopAnimation(){
        // The line animator is cancelled before pending step messages are dropped, so the end step
        // that its end queues is dropped too. animStep -1 blanks the view on the next draw.
        animStep = -1
        lineAnimator.cancel()
        animHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Every contour is read with !!, so a missing one throws, and an index beyond a contour's
     * point count throws IndexOutOfBoundsException.
     */
    private fun parseKeyPoint(face: Face) {
        val leftEyebrow = face.getContour(FaceContour.LEFT_EYEBROW_TOP)!!.points
        fillDrawPointList(leftEyebrow, leftEyebrowPoints, 0, 4)
        val rightEyebrow = face.getContour(FaceContour.RIGHT_EYEBROW_TOP)!!.points
        fillDrawPointList(rightEyebrow, rightEyebrowPoints, 0, 4)
        val lefteye = face.getContour(FaceContour.LEFT_EYE)!!.points
        fillDrawPointList(lefteye, leftEyePoints, 0, 4, 8, 12)
        val righteye = face.getContour(FaceContour.RIGHT_EYE)!!.points
        fillDrawPointList(righteye, rightEyePoints, 0, 4, 8, 12)
        val upperLipTop = face.getContour(FaceContour.UPPER_LIP_TOP)!!.points
        fillDrawPointList(upperLipTop, upperLipTopPoints, 0, 5, 10)
        val lowerLipBottom = face.getContour(FaceContour.LOWER_LIP_BOTTOM)!!.points
        fillDrawPointList(lowerLipBottom, lowerLipBottomPoints, 4)
        val noseBridge = face.getContour(FaceContour.NOSE_BRIDGE)!!.points
        fillDrawPointList(noseBridge, noseBridgePoints, 0, 1)
        val noseBottom = face.getContour(FaceContour.NOSE_BOTTOM)!!.points
        fillDrawPointList(noseBottom, noseBottomPoints, 0, 2)
        val allPoints = face.getContour(FaceContour.FACE)!!.points
        fillDrawPointList(allPoints, facePoints, 0, 5, 8, 11, 16, 20, 25, 28, 31)

        // The lines keep raw image-space points and are translated only when they are first drawn.
        animLines.clear()
        // Each AnimLine is an open polyline through its points in order; lines that repeat their
        // first point, such as the eye outlines, close into loops.
        animLines.add(AnimLine(allPoints[0], allPoints[31], allPoints[28], allPoints[25], allPoints[20]))
        animLines.add(AnimLine(allPoints[0], allPoints[5], allPoints[8], allPoints[11], allPoints[16], allPoints[20]))
        animLines.add(AnimLine(allPoints[31], leftEyebrow[0], lefteye[0], upperLipTop[0]))
        animLines.add(AnimLine(allPoints[5], rightEyebrow[0], righteye[8], upperLipTop[10]))
        animLines.add(AnimLine(allPoints[28], upperLipTop[0], allPoints[20]))
        animLines.add(AnimLine(allPoints[8], upperLipTop[10], allPoints[16]))
        animLines.add(AnimLine(upperLipTop[5], upperLipTop[0], lowerLipBottom[4]))
        animLines.add(AnimLine(upperLipTop[5], upperLipTop[10], lowerLipBottom[4]))
        animLines.add(AnimLine(allPoints[25], upperLipTop[0]))
        animLines.add(AnimLine(allPoints[11], upperLipTop[10]))
        animLines.add(AnimLine(noseBridge[0], noseBridge[1], noseBottom[0]))
        animLines.add(AnimLine(noseBridge[0], noseBridge[1], noseBottom[0], noseBottom[2]))
        animLines.add(AnimLine(noseBridge[0], noseBridge[1], noseBottom[2], noseBottom[0]))
        animLines.add(AnimLine(noseBridge[0], lefteye[8]))
        animLines.add(AnimLine(noseBridge[0], righteye[0]))
        animLines.add(AnimLine(lefteye[8], lefteye[4], lefteye[0], lefteye[12], lefteye[8]))
        animLines.add(AnimLine(righteye[0], righteye[4], righteye[8], righteye[12], righteye[0]))
        animLines.add(AnimLine(lefteye[0], noseBottom[0], upperLipTop[0]))
        animLines.add(AnimLine(lefteye[0], upperLipTop[0]))
        animLines.add(AnimLine(righteye[8], noseBottom[2], upperLipTop[10]))
        animLines.add(AnimLine(righteye[8], upperLipTop[10]))
        animLines.add(AnimLine(upperLipTop[0], upperLipTop[10]))
        animLines.add(AnimLine(leftEyebrow[4], rightEyebrow[4], rightEyebrow[0]))
        animLines.add(AnimLine(rightEyebrow[4], leftEyebrow[4], leftEyebrow[0]))
        animLines.add(AnimLine(leftEyebrow[4], allPoints[31]))
        animLines.add(AnimLine(rightEyebrow[4], allPoints[5]))
        animLines.add(AnimLine(leftEyebrow[4], noseBridge[0]))
        animLines.add(AnimLine(rightEyebrow[4], noseBridge[0]))
    }

    private fun translateX(point: PointF): Float {
        return translateX(point.x)
    }

    private fun translateY(point: PointF): Float {
        return translateY(point.y)
    }

    /**
     * With the example mapping (scaleFactor 1.92, offset 420), image x = 500 becomes 500 * 1.92 -
     * 420 = 540, the view's horizontal center.
     */
    private fun translateX(x: Float): Float {
        return x * scaleFactor - postScaleWidthOffset
    }

    private fun translateY(y: Float): Float {
        return y * scaleFactor - postScaleHeightOffset
    }

    /**
     * Rebuilds drawPointList from the listed indices of pointList, in order; a repeated index
     * would add the same point twice.
     */
    private fun fillDrawPointList(
        pointList: List<PointF>,
        drawPointList: ArrayList<PointF>,
        vararg index: Int
    ) {
        drawPointList.clear()
        index.forEach {
            drawPointList.add(pointList[it])
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each step draws more than the one before: first the face outline at half alpha, then the
        // outline with nose and lip points, then the eyes and eyebrows too, then the lines.
        when (animStep) {
            ANIM_STEP_DRAW_FACE_POINT_ALPHA -> {
                paint.color = Color.parseColor("#80FFFFFF")
                drawPoint(canvas, facePoints)
            }
            ANIM_STEP_DRAW_FACE_POINT -> {
                paint.color = Color.WHITE
                drawPoint(canvas, facePoints)
                drawPoint(canvas, noseBridgePoints)
                drawPoint(canvas, noseBottomPoints)
                drawPoint(canvas, upperLipTopPoints)
                drawPoint(canvas, lowerLipBottomPoints)
            }
            ANIM_STEP_DRAW_ALL_POINT -> {
                paint.color = Color.WHITE
                drawPoint(canvas, facePoints)
                drawPoint(canvas, noseBridgePoints)
                drawPoint(canvas, noseBottomPoints)
                drawPoint(canvas, upperLipTopPoints)
                drawPoint(canvas, lowerLipBottomPoints)
                drawPoint(canvas, leftEyePoints)
                drawPoint(canvas, rightEyePoints)
                drawPoint(canvas, leftEyebrowPoints)
                drawPoint(canvas, rightEyebrowPoints)
            }
            // The end step uses the same drawing as the line step, and progress keeps its last
            // animator value, so the finished lines stay on screen.
            ANIM_STEP_DRAW_LINE, ANIM_STEP_END -> {
                paint.color = Color.WHITE
                drawPoint(canvas, facePoints)
                drawPoint(canvas, noseBridgePoints)
                drawPoint(canvas, noseBottomPoints)
                drawPoint(canvas, upperLipTopPoints)
                drawPoint(canvas, lowerLipBottomPoints)
                drawPoint(canvas, leftEyePoints)
                drawPoint(canvas, rightEyePoints)
                drawPoint(canvas, leftEyebrowPoints)
                drawPoint(canvas, rightEyebrowPoints)
                // The stroke width is not restored afterward; it only affects the lines, because
                // drawPoint fills circles with a fixed radius.
                paint.strokeWidth = 3f
                animLines.forEach {
                    it.draw(canvas, paint, progress)
                }
            }
        }
    }

    /**
     * The style is reset to FILL on every call because AnimLine.draw leaves the shared paint in
     * STROKE.
     */
    private fun drawPoint(canvas: Canvas, pointList: List<PointF>) {
        paint.style = Paint.Style.FILL
        pointList.forEach {
            val x = translateX(it)
            val y = translateY(it)
            // Each point is a 6 px radius dot at its mapped view position.
            canvas.drawCircle(x, y, 6f, paint)
        }
    }

    /**
     * The handler holds the view only weakly, so delayed messages do not keep it alive; once the
     * view is collected, messages are ignored.
     */
    class AnimationHandler(view: FaceKeyPointView) : Handler(Looper.getMainLooper()) {
        private val viewReference = WeakReference(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view = viewReference.get() ?: return
            // Each point phase schedules the next one 1000 ms later, and DRAW_LINE only starts the
            // animator, whose start callback sets animStep. The full run takes about 3 s of point
            // phases, 2 s of lines and a 0.5 s pause before the end step.
            when (msg.what) {
                ANIM_STEP_DRAW_FACE_POINT_ALPHA -> {
                    view.animStep = ANIM_STEP_DRAW_FACE_POINT_ALPHA
                    view.invalidate()
                    sendEmptyMessageDelayed(ANIM_STEP_DRAW_FACE_POINT, 1000)
                }
                ANIM_STEP_DRAW_FACE_POINT -> {
                    view.animStep = ANIM_STEP_DRAW_FACE_POINT
                    view.invalidate()
                    sendEmptyMessageDelayed(ANIM_STEP_DRAW_ALL_POINT, 1000)
                }
                ANIM_STEP_DRAW_ALL_POINT -> {
                    view.animStep = ANIM_STEP_DRAW_ALL_POINT
                    view.invalidate()
                    sendEmptyMessageDelayed(ANIM_STEP_DRAW_LINE, 1000)
                }
                ANIM_STEP_DRAW_LINE -> {
                    view.lineAnimator.start()
                }
                ANIM_STEP_END -> {
                    view.animStep = ANIM_STEP_END
                    // Setting value directly needs the main thread, which holds here because the
                    // handler is bound to the main looper.
                    view.animEnd?.value = true
                }
            }
        }

        fun startAnimation() {
            sendEmptyMessage(ANIM_STEP_DRAW_FACE_POINT_ALPHA)
        }
    }

    /**
     * Declared inner so it can use the view's translate functions and current scale.
     */
    inner class AnimLine(vararg val points: PointF) {
        private var init = false
        private val totalPath = Path()
        private val drawPath = Path()
        private val pathMeasure = PathMeasure()

        fun draw(canvas: Canvas, paint: Paint, progress: Float) {
            // The path is built once, using the mapping in effect at the first draw; later changes
            // to scaleFactor do not move an existing line.
            if (!init) {
                init = true
                totalPath.reset()
                points.forEachIndexed { index, pointF ->
                    if (index == 0) {
                        totalPath.moveTo(translateX(pointF), translateY(pointF))
                    } else {
                        totalPath.lineTo(translateX(pointF), translateY(pointF))
                    }
                }
                pathMeasure.setPath(totalPath, false)
            }
            drawPath.reset()
            // getSegment copies the first progress fraction of the total length across corners;
            // for example, a 300 px line at progress 0.5 shows its first 150 px.
            pathMeasure.getSegment(0f, pathMeasure.length * progress, drawPath, true)
            // STROKE is set on each draw because drawPoint switches the shared paint back to FILL.
            paint.style = Paint.Style.STROKE
            paint.isAntiAlias = true
            canvas.drawPath(drawPath, paint)
        }
    }

}
