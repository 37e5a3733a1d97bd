/*
 * Describes the calling app and device as a Gson-serializable object, filling each field by
 * default from constants, build info or the running application context.
 */
package com.alnolix.snaplab.effect.result.bean

import android.os.Build
import com.base.http.common.Machine
import com.alnolix.snaplab.SnaplabApplication
import com.google.gson.annotations.SerializedName
import com.lib.common.utils.AppUtils

data class Device(
    @SerializedName("pkgname")
    val pkgName: String = "faceapp.snaplab.magikoly.ai.android",

    @SerializedName("version_number")
    val versionNum: Int = 39,

    @SerializedName("type")
    val type: Int = 1,

    @SerializedName("phone_model")
    val phoneModel: String = Build.MODEL,

    @SerializedName("net_type")
    val netType: String = Machine.getNetworkTypeString(SnaplabApplication.context),

    @SerializedName("device_id")
    val deviceId: String = AppUtils.getAndroidId(SnaplabApplication.context),
)
