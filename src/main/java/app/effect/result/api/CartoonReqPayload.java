/*
 * Request body for the cartoon effect, serialized by Gson under the shown keys. The constructor
 * first folds a flags bitmask into its arguments, replacing selected ones with defaults, and then
 * rejects a null image URL. equals, hashCode and toString use all seven fields in declaration
 * order.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CartoonReqPayload {
    @SerializedName(value = "img_url")
    private final String imgUrl;

    @SerializedName(value = "style")
    private final int style;

    @SerializedName(value = "version")
    private final int version;

    @SerializedName(value = "only_one_face")
    private final int onlyOneFace;

    @SerializedName(value = "cartoon_all")
    private final int cartoonAll;

    @SerializedName(value = "async")
    private final int async;

    @SerializedName(value = "output_media_type")
    private final int outputMediaType;

    /**
     * Bits 4, 8, 16, 32 and 64 select defaults for version (3), onlyOneFace (0), cartoonAll (1),
     * async (0) and outputMediaType (2); the image URL and style are always taken as passed.
     * Example: flags=36 with version=5 and async=1 gives version 3 and async 0, and the rest stay
     * unchanged.
     */
    public CartoonReqPayload(String imgUrl, int style, int version, int onlyOneFace, int cartoonAll, int async, int outputMediaType, int flags) {
        version = (flags & 4) != 0 ? 3 : version;
        onlyOneFace = (flags & 8) != 0 ? 0 : onlyOneFace;
        cartoonAll = (flags & 16) != 0 ? 1 : cartoonAll;
        async = (flags & 32) != 0 ? 0 : async;
        outputMediaType = (flags & 64) != 0 ? 2 : outputMediaType;

        // This check runs only after the flag step, but no flag touches imgUrl, so a null URL
        // always throws here.
        Intrinsics.checkNotNullParameter(imgUrl, "imgUrl");
        this.imgUrl = imgUrl;
        this.style = style;
        this.version = version;
        this.onlyOneFace = onlyOneFace;
        this.cartoonAll = cartoonAll;
        this.async = async;
        this.outputMediaType = outputMediaType;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CartoonReqPayload)) {
            return false;
        }
        CartoonReqPayload payload = (CartoonReqPayload) obj;
        if (!Intrinsics.areEqual(this.imgUrl, payload.imgUrl)) {
            return false;
        }
        if (this.style != payload.style) {
            return false;
        }
        if (this.version != payload.version) {
            return false;
        }
        if (this.onlyOneFace != payload.onlyOneFace) {
            return false;
        }
        if (this.cartoonAll != payload.cartoonAll) {
            return false;
        }
        if (this.async != payload.async) {
            return false;
        }
        if (this.outputMediaType != payload.outputMediaType) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // A standard 31-multiplier chain seeded with the URL hash, which needs the non-null URL
        // that the constructor enforces.
        return (((((((((((this.imgUrl.hashCode() * 31) + this.style) * 31) + this.version) * 31) + this.onlyOneFace) * 31) + this.cartoonAll) * 31) + this.async) * 31) + this.outputMediaType;
    }

    @Override // java.lang.Object
    public String toString() {
        return "CartoonReqPayload(imgUrl=" + this.imgUrl + ", style=" + this.style + ", version=" + this.version + ", onlyOneFace=" + this.onlyOneFace + ", cartoonAll=" + this.cartoonAll + ", async=" + this.async + ", outputMediaType=" + this.outputMediaType + ')';
    }
}
