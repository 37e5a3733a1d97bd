/*
 * Builds a row of ImageViews in a LinearLayout, one per item, and marks one of them as selected.
 * The selected dot is widthSize wide with the selectId background, and the others are heightSize
 * square with unselectId. setIndicatorCount rebuilds the row only when the count changes and then
 * selects index 0. updateSelected restyles every dot for a position taken modulo the count.
 */
package com.alnolix.snaplab.splash.guide

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

class ImageIndicator(
    val container: LinearLayout,
    val widthSize: Int,
    val heightSize: Int,
    private val dataCount: Int,
    val selectId: Int,
    val unselectId: Int
) {
    private var indicatorCount = 0
    private var mIndicatorList = mutableListOf<ImageView>()

    private var mSelectedResId = selectId

    private var mUnSelectedResId = unselectId

    init {
        setIndicatorCount(dataCount)
    }

    /**
     * The same count returns early and keeps the current selection; a count of 0 leaves the row
     * empty.
     */
    fun setIndicatorCount(dataCount: Int) {
        if (dataCount == indicatorCount) {
            return
        }
        container.removeAllViews()
        mIndicatorList.clear()
        indicatorCount = dataCount
        for (i in 0 until dataCount) {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val iv_point = ImageView(container.context)
            // Margins are raw pixels, 5 on each side.
            params.leftMargin = 5
            params.rightMargin = 5
            // The first dot is built selected, matching the updateSelected(0) call that follows.
            if (i == 0) {
                params.height = heightSize
                params.width = widthSize
                iv_point.setBackgroundResource(mSelectedResId)
            } else {
                params.height = heightSize
                params.width = heightSize
                iv_point.setBackgroundResource(mUnSelectedResId)
            }
            container.addView(iv_point, params)
            mIndicatorList.add(iv_point)
        }
        updateSelected(0)
    }

    fun updateSelected(position: Int) {

        // With 4 dots, position 6 selects index 2, and position -1 gives -1 % 4 = -1, so no dot is
        // selected; with 0 dots the loop never runs, so the modulo is never evaluated.
        for (i in 0 until indicatorCount) {
            if ((position) % indicatorCount == i) {
                mIndicatorList[i].setBackgroundResource(mSelectedResId)
                val layoutParams = mIndicatorList[i].layoutParams
                layoutParams.height = heightSize
                layoutParams.width = widthSize
            } else {
                mIndicatorList[i].setBackgroundResource(mUnSelectedResId)
                val layoutParams = mIndicatorList[i].layoutParams
                layoutParams.height = heightSize
                layoutParams.width = heightSize
            }
            // The layout params are changed in place, so requestLayout is needed for the new size
            // to take effect.
            mIndicatorList[i].requestLayout()
        }
    }
}
