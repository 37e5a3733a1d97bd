package com.alnolix.snaplab.splash

import android.net.Uri

/**
 * All fields default to null; a null videoUri reaches the player as the text "null".
 */
class VideoItem(
    val videoUri: Uri? = null,
    val firstCover: Int? = null,
    val lastCover: Int? = null
)
