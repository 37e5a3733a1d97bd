/*
 * Request body for the hair-style effect, serialized by Gson: image URL, hair style, face ID,
 * async mode and auto-mask type. The constructor applies flag defaults to async and mask type
 * before its null checks. equals, hashCode and toString compare or print all five fields, treating
 * the two strings by value.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class StyleHairReqPayload {
    @SerializedName(value = "image_url")
    private final String imgUrl1;

    @SerializedName(value = "hair_style")
    private final int style;

    @SerializedName(value = "face_id")
    private final int faceId;

    @SerializedName(value = "async")
    private final int async;

    @SerializedName(value = "auto_mask_type")
    private final String maskType;

    // maskType 只在 flags 对应位置位时取 "hair"，否则用传入值
    public StyleHairReqPayload(String imgUrl1, int style, int faceId, int async, String maskType, int flags) {
        // Only bits 8 and 16 are read; the image URL, style and face ID are always taken as
        // passed. Example: flags=24 with async=1 and maskType=null gives async 0 and maskType
        // "hair", which then passes the check.
        async = (flags & 8) != 0 ? 0 : async;
        maskType = (flags & 16) != 0 ? "hair" : maskType;
        Intrinsics.checkNotNullParameter(imgUrl1, "imgUrl1");
        // maskType is checked after the flag step, so with bit 16 clear the passed value is checked
        // here.
        Intrinsics.checkNotNullParameter(maskType, "mask_type");
        this.imgUrl1 = imgUrl1;
        this.style = style;
        this.faceId = faceId;
        this.async = async;
        this.maskType = maskType;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StyleHairReqPayload)) {
            return false;
        }
        StyleHairReqPayload payload = (StyleHairReqPayload) obj;
        if (!Intrinsics.areEqual(this.imgUrl1, payload.imgUrl1)) {
            return false;
        }
        if (this.style != payload.style) {
            return false;
        }
        if (this.faceId != payload.faceId) {
            return false;
        }
        if (this.async != payload.async) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maskType, payload.maskType)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // maskType and imgUrl1 are dereferenced directly, which the constructor's two checks make
        // possible.
        return (((((((this.imgUrl1.hashCode() * 31) + this.style) * 31) + this.faceId) * 31) + this.async) * 31) + this.maskType.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return "StyleHairReqPayload(imgUrl1=" + this.imgUrl1 + ", style=" + this.style + ", faceId=" + this.faceId + ", async=" + this.async + ", mask_type=" + this.maskType + ')';
    }
}
