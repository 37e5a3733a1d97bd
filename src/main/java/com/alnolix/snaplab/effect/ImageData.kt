/*
 * Carries raw image bytes with the width, height and user rotation.
 */
package com.alnolix.snaplab.effect

data class ImageData(val bytes: ByteArray, val mWidth: Int, val mHeight: Int, val mUserRotation: Int)
