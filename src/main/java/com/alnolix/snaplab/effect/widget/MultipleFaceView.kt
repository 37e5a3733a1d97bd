/*
 * Draws a nine-patch frame over each detected face and lets the user pick one by touch.
 * setFaceCoord maps each face rectangle through the given matrix into view coordinates, sorts the
 * frames left to right, loads both frame bitmaps and makes the view visible. The bitmaps are set
 * only there, and onDraw reads them once any rectangle exists. onDraw draws the picked frame at
 * selectIndex and the plain frame elsewhere. onTouchEvent sets selectIndex on press and, on
 * release, posts that face's index in the original features array to selectFaceLiveData.
 */
package com.alnolix.snaplab.effect.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lib.common.utils.LogUtils
import com.alnolix.snaplab.R
import com.velvotec.bean.FaceFeatures
import com.lib.common.statistic.TAStatisticMgr

/*多人脸之间切换界面*/
class MultipleFaceView : View {
    lateinit var srcImageBitmap: Bitmap
    lateinit var selectImageBitmap: Bitmap
    lateinit var srcRect: Rect
    lateinit var mCanvasPaint: Paint
    /**
     * View-space face rectangles in sorted order; mFaceIndex is kept parallel to it and maps each
     * sorted position back to the face's index in features.
     */
    var mFaceRect = ArrayList<Rect>()
    var mFaceIndex = ArrayList<Int>()
    /**
     * -1 means no face picked yet, and ACTION_UP posts nothing while it holds.
     */
    var selectIndex: Int = -1

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    fun initView() {

    }

    fun setFaceCoord(
        matrix: Matrix,
        width: Int,
        features: Array<FaceFeatures>
    ) {
        mCanvasPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mCanvasPaint.color = Color.RED
        mCanvasPaint.strokeWidth = 3f
        mCanvasPaint.style = Paint.Style.STROKE

        val mutList = features.map {
            it
        }
        mutList.forEachIndexed { index, it ->
            val pt = floatArrayOf(
                it.rec.left,
                it.rec.top,
                it.rec.right,
                it.rec.bottom
            )
            // The array is mapped as two points, so only the top-left and bottom-right corners are
            // transformed, in place; Rect keeps them in that order without swapping.
            matrix.mapPoints(pt)
            // toInt truncates toward zero, so a corner at 10.9 becomes 10.
            val rect = Rect(pt[0].toInt(), pt[1].toInt(), pt[2].toInt(), pt[3].toInt())
            mFaceRect.add(rect)
            mFaceIndex.add(index)
        }

        // Sort key is 100 * (centerX * 100 + centerY) / width, truncated; centerX dominates and
        // centerY separates near ties. Example: centre (200, 300), width 1000 gives 2030. The
        // sorted position is selectIndex; mFaceIndex maps it back to the face's index in features.
        val order = mFaceRect.indices.sortedWith { i1, i2 ->
            val rect1 = mFaceRect[i1]
            val rect2 = mFaceRect[i2]
            return@sortedWith ((100f * (rect1.centerX() * 100 + rect1.centerY()) / width).toInt() -
                    (100f * (rect2.centerX() * 100 + rect2.centerY()) / width).toInt())
        }
        // order.map reads the unsorted list before the assignment replaces it, and both lists use
        // the same order, so they stay parallel.
        mFaceIndex = ArrayList(order.map { mFaceIndex[it] })
        mFaceRect = ArrayList(order.map { mFaceRect[it] })

        visibility = View.VISIBLE

        // onDraw passes each bitmap's ninePatchChunk to NinePatch, so these drawables must carry
        // nine-patch data.
        srcImageBitmap = BitmapFactory.decodeResource(this.context.resources,R.drawable.face_select_img)
        selectImageBitmap = BitmapFactory.decodeResource(this.context.resources,R.drawable.face_select_img_pick)
        srcRect = Rect(
            0,
            0,
            srcImageBitmap.width,
            srcImageBitmap.height
        )

        invalidate()
        TAStatisticMgr.track("face_select_guide_show")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each frame's nine-patch is stretched to fill its face rectangle, and a new NinePatch is
        // built for every face on every draw.
        for (i in mFaceRect.indices) {
            if (selectIndex == i) {
                val selectPatch = NinePatch(
                    selectImageBitmap,
                    selectImageBitmap.ninePatchChunk,
                    null
                )
                selectPatch.draw(canvas, mFaceRect[i])
            }else{
                val srcPatch = NinePatch(
                    srcImageBitmap,
                    srcImageBitmap.ninePatchChunk,
                    null
                )
                srcPatch.draw(canvas, mFaceRect[i])
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is still reported as handled.
        event ?: return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The loop does not stop at a hit, so where rectangles overlap the last match in
                // sorted order wins; a tap outside all of them leaves selectIndex unchanged.
                for (i in mFaceRect.indices) {
                    if (mFaceRect[i].contains(event.x.toInt(), event.y.toInt())) {
                        TAStatisticMgr.track("face_select_click")
                        LogUtils.i("selectFace", "num=$i")
                        selectIndex = i
                        invalidate()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (selectIndex != -1) {
                    // Example: faces A and B with B further left sort as [B, A], so mFaceIndex is
                    // [1, 0]; tapping B sets selectIndex 0 and posts 1. postValue delivers on the
                    // main thread later, and nothing is sent while the LiveData is null.
                    selectFaceLiveData?.postValue(mFaceIndex[selectIndex])
                }
            }
        }
        // Returning true for every action keeps this view receiving the gesture, which ACTION_UP
        // depends on.
        return true
    }


    public var selectFaceLiveData: MutableLiveData<Int>? = null

}
