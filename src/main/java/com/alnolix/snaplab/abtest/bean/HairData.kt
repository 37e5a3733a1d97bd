/*
 * Plain data holder for an image URL, stype and mutable flags; isVip starts true.
 */
package com.alnolix.snaplab.abtest.bean

data class HairData(
    val imageUrl: String,
    val stype: Int,
    var isVip: Boolean = true,
    var unLock: Boolean = false,
    var isGroup:Boolean = false,
    var lastPosition: Int = 0,
)
