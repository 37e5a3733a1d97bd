/*
 * Media metadata read from MediaStore plus mutable selection flags; selectSequence defaults to -1.
 */
package com.alnolix.snaplab.effect.album

import android.net.Uri

data class ImageBean(
    val name: String? = null,
    val uri: Uri,
    val path: String,
    val time: Long = 0,
    val width: Int = 0,
    val height: Int = 0,
    val size: Long = 0,
    val duration: Long = 0,
    var selected: Boolean = false,
    var selectSequence: Int = -1,
)
