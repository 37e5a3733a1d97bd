/*
 * Request body for the style-mix effect, serialized by Gson: image URL, style, face and style
 * merge ratios, face merge type and async mode. The constructor swaps flagged arguments for
 * defaults and then checks the two strings for null. equals compares the float ratios through
 * boxed Float equality, which matches the floatToIntBits terms in hashCode, so equal objects
 * always hash alike.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class StyleMixReqPayload {

    @SerializedName(value = "image1_url")
    private final String imgUrl;

    @SerializedName(value = "style")
    private final int style;

    @SerializedName(value = "face_merge_ratio")
    private final float faceMergeRatio;

    @SerializedName(value = "face_merge_type")
    private final String faceMergeType;

    @SerializedName(value = "style_merge_ratio")
    private final float styleMergeRatio;

    @SerializedName(value = "async")
    private final int async;


    /**
     * @param imgUrl 原图URL
     * @param style  风格ID
     * @param faceMergeRatio 人脸混合程度，默认0.9
     * @param faceMergeType 脸部合成类型，flags 置位时为“face_and_style”，否则取传入值
     * @param styleMergeRatio 样式混合程度，默认0.1
     * @param async  默认0
     * @param flags  置位的参数取默认值
     */
    public StyleMixReqPayload(String imgUrl, int style, float faceMergeRatio, String faceMergeType, float styleMergeRatio, int async, int flags) {
        // Bits 4, 8, 16 and 32 are read, but bits 1 and 2 are not, so the URL and style are always
        // the passed values. Example: flags=60 gives ratios 0.9 and 0.1, type "face_and_style" and
        // async 0 whatever was passed; flags=20 replaces only the two ratios.
        faceMergeRatio = (flags & 4) != 0 ? 0.9f : faceMergeRatio;
        faceMergeType = (flags & 8) != 0 ? "face_and_style" : faceMergeType;
        styleMergeRatio = (flags & 16) != 0 ? 0.1f : styleMergeRatio;
        async = (flags & 32) != 0 ? 0 : async;
        // imgUrl has no flag, so a null URL throws regardless of the flags.
        Intrinsics.checkNotNullParameter(imgUrl, "imgUrl1");
        // faceMergeType is checked after the flag step, so with bit 8 clear the passed value is
        // checked here.
        Intrinsics.checkNotNullParameter(faceMergeType, "face_merge_type");
        this.imgUrl = imgUrl;
        this.style = style;
        this.faceMergeRatio = faceMergeRatio;
        this.faceMergeType = faceMergeType;
        this.styleMergeRatio = styleMergeRatio;
        this.async = async;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StyleMixReqPayload)) {
            return false;
        }
        StyleMixReqPayload payload = (StyleMixReqPayload) obj;
        if (!Intrinsics.areEqual(this.imgUrl, payload.imgUrl)) {
            return false;
        }
        if (this.style != payload.style) {
            return false;
        }
        // Float.equals compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ,
        // unlike the == used for the int fields.
        if (!Intrinsics.areEqual((Object) Float.valueOf(this.faceMergeRatio), (Object) Float.valueOf(payload.faceMergeRatio))) {
            return false;
        }
        if (!Intrinsics.areEqual(this.faceMergeType, payload.faceMergeType)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) Float.valueOf(this.styleMergeRatio), (Object) Float.valueOf(payload.styleMergeRatio))) {
            return false;
        }
        if (this.async != payload.async) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // imgUrl and faceMergeType are dereferenced directly, which relies on the constructor's
        // non-null checks.
        return (((((((((this.imgUrl.hashCode() * 31) + this.style) * 31) + Float.floatToIntBits(this.faceMergeRatio)) * 31) + this.faceMergeType.hashCode()) * 31) + Float.floatToIntBits(this.styleMergeRatio)) * 31) + this.async;
    }

    @Override // java.lang.Object
    public String toString() {
        return "StyleMixReqPayload(imgUrl1=" + this.imgUrl + ", style=" + this.style + ", face_merge_ratio=" + this.faceMergeRatio + ", face_merge_type=" + this.faceMergeType + ", style_merge_ratio=" + this.styleMergeRatio + ", async=" + this.async + ')';
    }
}
