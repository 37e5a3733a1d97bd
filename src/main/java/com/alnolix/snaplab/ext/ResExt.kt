/*
 * Builds an android.resource Uri for a raw resource id, as an Int extension or as a plain call.
 */
package com.alnolix.snaplab.ext

import android.net.Uri
import androidx.annotation.RawRes

class ResExt {

    companion object {

        fun @receiver:RawRes Int.rawToUri(): Uri {
            // The package name in the Uri is fixed, not read from a context.
            val uri = Uri.parse("android.resource://faceapp.snaplab.magikoly.ai.android/$this")
            return uri
        }

        // Callers pass the id as an argument.
        @JvmName("rawToUriOf")
        fun rawToUri(@RawRes id: Int): Uri = id.rawToUri()
    }


}
