/*
 * Device description sent to the server, serialized by Gson: package name, version number, type,
 * phone model, network type and device ID. The no-argument constructor fills every field from
 * defaults, taking the model from Build.MODEL and the network type and Android ID from the
 * application context. The flagged constructor lets a caller keep its own values for any subset of
 * fields. equals, hashCode and toString cover all six fields.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

import android.os.Build;

import app.base.lib.util.NetworkUtils;
import app.device.info.util.DeviceUtils;

import com.alnolix.snaplab.SnaplabApplication;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {

    @SerializedName(value = "pkgname")
    private final String pkgName;

    @SerializedName(value = "version_number")
    private final int versionNumber;

    @SerializedName(value = "type")
    private final int type;

    @SerializedName(value = "phone_model")
    private final String phoneModel;

    @SerializedName(value = "net_type")
    private final String netType;

    @SerializedName(value = "device_id")
    private final String deviceId;

    public DeviceInfo() {
        // 63 sets bits 1 through 32 (1+2+4+8+16+32), so all six arguments are replaced and the
        // nulls passed here are never used.
        this(null, 0, 0, null, null, null, 63);
    }

    // 字符串参数只在 flags 对应位置位时取默认值，否则保留传入值
    public DeviceInfo(String pkg, int versionNum, int type, String pmodel, String ntype, String id, int flags) {
        // Each bit maps to one argument in order: 1 package, 2 version (36), 4 type (1), 8 model,
        // 16 network type and 32 device ID. With flags=6, only version and type fall back to
        // defaults, so all four strings must be supplied non-null.
        pkg = (flags & 1) != 0 ? "com.example.app" : pkg;
        versionNum = (flags & 2) != 0 ? 36 : versionNum;
        type = (flags & 4) != 0 ? 1 : type;
        pmodel = (flags & 8) != 0 ? Build.MODEL : pmodel;
        ntype = (flags & 16) != 0 ? NetworkUtils.getNetworkTypeString(SnaplabApplication.getAppContext()) : ntype;
        id = (flags & 32) != 0 ? DeviceUtils.getAndroidId(SnaplabApplication.getAppContext()) : id;

        // These checks run after the flag step, so a string argument left null with its bit clear
        // throws here. The hashCode below also dereferences all four strings without a guard.
        Intrinsics.checkNotNullParameter(pkg, "pkgName");
        Intrinsics.checkNotNullParameter(pmodel, "phoneModel");
        Intrinsics.checkNotNullParameter(ntype, "netType");
        Intrinsics.checkNotNullParameter(id, "deviceId");

        this.pkgName = pkg;
        this.versionNumber = versionNum;
        this.type = type;
        this.phoneModel = pmodel;
        this.netType = ntype;
        this.deviceId = id;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo device = (DeviceInfo) obj;
        if (!Intrinsics.areEqual(this.pkgName, device.pkgName)) {
            return false;
        }
        if (this.versionNumber != device.versionNumber) {
            return false;
        }
        if (this.type != device.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phoneModel, device.phoneModel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.netType, device.netType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, device.deviceId)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return (((((((((this.pkgName.hashCode() * 31) + this.versionNumber) * 31) + this.type) * 31) + this.phoneModel.hashCode()) * 31) + this.netType.hashCode()) * 31) + this.deviceId.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return "Device(pkgName=" + this.pkgName + ", versionNum=" + this.versionNumber + ", type=" + this.type + ", phoneModel=" + this.phoneModel + ", netType=" + this.netType + ", deviceId=" + this.deviceId + ')';
    }
}
