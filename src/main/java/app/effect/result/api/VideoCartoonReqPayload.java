/*
 * Request body for the video cartoon effect, serialized by Gson: style, source video URL,
 * concat-result flag, cartoon type and async mode. The constructor applies a single flag default
 * and rejects a null video URL. equals, hashCode and toString use all five fields, starting from
 * style.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCartoonReqPayload {
    @SerializedName(value = "style")
    private final int style;

    @SerializedName(value = "video_url")
    private final String videoUrl;

    @SerializedName(value = "concat_result")
    private final int concatResult;

    @SerializedName(value = "cartoon_type")
    private final int cartoonType;

    @SerializedName(value = "async")
    private final int async;


    /**
     * @param style Style code
     * @param videoUrl 原始视频URL
     * @param concatResult 是否拼接结果视频
     * @param cartoonType 动漫化类型
     * @param async 默认0
     * @param flags 置位的参数取默认值
     */
    public VideoCartoonReqPayload(int style, String videoUrl, int concatResult, int cartoonType, int async, int flags) {
        // Only bit 16 is read: flags=16 forces async to 0. Every other argument, including
        // concatResult and cartoonType, is kept as passed whatever the flags.
        async = (flags & 16) != 0 ? 0 : async;
        // This runs after the flag step, but no bit touches videoUrl, so a null URL always throws.
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        this.style = style;
        this.videoUrl = videoUrl;
        this.concatResult = concatResult;
        this.cartoonType = cartoonType;
        this.async = async;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoCartoonReqPayload)) {
            return false;
        }
        VideoCartoonReqPayload payload = (VideoCartoonReqPayload) obj;
        if (this.style != payload.style) {
            return false;
        }
        if (!Intrinsics.areEqual(this.videoUrl, payload.videoUrl)) {
            return false;
        }
        if (this.concatResult != payload.concatResult) {
            return false;
        }
        if (this.cartoonType != payload.cartoonType) {
            return false;
        }
        if (this.async != payload.async) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The chain is seeded with the style int rather than a string hash, then folds in the
        // video URL, which the constructor guarantees is non-null.
        return (((((((this.style * 31) + this.videoUrl.hashCode()) * 31) + this.concatResult) * 31) + this.cartoonType) * 31) + this.async;
    }

    @Override // java.lang.Object
    public String toString() {
        return "VideoCartoonReqPayload(style=" + this.style + ", videoUrl=" + this.videoUrl + ", concatResult=" + this.concatResult + ", cartoonType=" + this.cartoonType + ", async=" + this.async + ')';
    }
}
