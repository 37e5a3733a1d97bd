/*
 * Groups a folder's media with its display name and cover.
 */
package com.alnolix.snaplab.effect.album

import android.net.Uri

data class AlbumCategory(
    val name: String,
    val dirPath: String,
    val cover: Uri,
    val imageList: ArrayList<ImageBean>,
)
