package com.alnolix.snaplab.effect.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 列表项入场动画的延迟：滚入可见区的项按所在列延迟，其余按位置延迟
 * Only staggered-grid and linear (incl. grid) layout managers are handled; any other throws.
 */
fun calculateAnimationDelay(recyclerView: RecyclerView, position: Int, step: Int): Int {
    val spanCount = when (val lm = recyclerView.layoutManager) {
        is StaggeredGridLayoutManager -> lm.spanCount
        is GridLayoutManager -> lm.spanCount
        else -> 1
    }
    val startIndex: Int
    val endIndex: Int
    when (val lm = recyclerView.layoutManager) {
        is StaggeredGridLayoutManager -> {
            startIndex = lm.findFirstCompletelyVisibleItemPositions(null).min()
            endIndex = lm.findLastCompletelyVisibleItemPositions(null).max()
        }
        is LinearLayoutManager -> {
            startIndex = lm.findFirstCompletelyVisibleItemPosition()
            endIndex = lm.findLastCompletelyVisibleItemPosition()
        }
        else -> throw IllegalArgumentException("Not supported this :" + lm?.javaClass?.name)
    }
    val previous = position - 1
    val start = if (startIndex < 0 && position >= 0) position - 1 else startIndex
    return if (maxOf(previous, endIndex) - start < previous) {
        position % spanCount * step + step
    } else {
        position * step / 2
    }
}
