/*
 * Holds the shared keys, a cache image location and the title lookup for the effect features. The
 * keys are plain string constants. The directory and image paths are built from the application
 * cache directory when the companion first loads, so the application context must already exist by
 * then. Titles come from a FuncData's funcId.
 */
package com.alnolix.snaplab.effect

import android.content.Context
import com.alnolix.snaplab.R
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.abtest.bean.FuncData
import java.io.File

class EffectConst {
    companion object {
        const val TAG = "Tag_Effect"

        const val KEY_FUN_DATA = "key_func_data"

        const val KEY_FACE_GENDER = "key_face_gender" //人脸性别

        const val KEY_ALBUM_TYPE = "key_album_type"

        const val KEY_IMAGE_PATH = "key_image_path"

        const val KEY_FUN_RESULT = "key_data_result"

        const val KEY_FACE_INDEX = "key_face_index"

        /**
         * Computed once at class load; for example, a cache directory of /data/cache becomes
         * /data/cache/camera.
         */
        val DIR_IMAGE =
            SnaplabApplication.context.cacheDir.path + File.separator + "camera" //图片保存路径

        //当前正在操作的图片，用于本地缓存，有且只有一张图片
        val PATH_WORK_IMAGE = DIR_IMAGE + File.separator +"vfdvfdv"

        /**
         * Any funcId other than the six FunId values listed gives an empty string, so a funcId of
         * 0 returns "".
         */
        fun FuncData.getMainTitle(context: Context): String {
            val title = when (this.funcId) {
                FunId.AGE_EDITOR -> context.getString(R.string.age_editor)
                FunId.CARTOON -> context.getString(R.string.cartoon)
                FunId.STYLE_MIX -> context.getString(R.string.style)
                FunId.STYLE_HAIR -> context.getString(R.string.hair)
                FunId.VIDEO_CARTOON -> context.getString(R.string.video_top_title)
                FunId.STYLE_BEARD -> context.getString(R.string.beard_top_title)
                else -> ""
            }
            return title
        }

        // Callers pass the data as an argument.
        @JvmName("mainTitleOf")
        fun getMainTitle(funcData: FuncData, context: Context): String = funcData.getMainTitle(context)
    }
}
