/*
 * Request body for the age editor, serialized by Gson under the snake_case keys: source image URL,
 * target age and async mode. The flags argument resets async to its default before the null check
 * runs, and equals, hashCode and toString all cover the same three fields.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AgeEditorReqPayload {

    @SerializedName(value = "image_url")
    private final String imgUrl;

    @SerializedName(value = "target_age")
    private final int age;

    @SerializedName(value = "async")
    private final int async;


    /**
     * @param imgUrl 原图URL
     * @param age    目标年龄
     * @param async  默认0
     * @param flags  置位的参数取默认值
     */
    public AgeEditorReqPayload(String imgUrl, int age, int async, int flags) {
        // Only bit 4 is read. For example, flags=4 with async=1 yields 0, while flags=0 keeps 1;
        // other bits change nothing.
        async = (flags & 4) != 0 ? 0 : async;
        Intrinsics.checkNotNullParameter(imgUrl, "imgUrl");
        this.imgUrl = imgUrl;
        this.age = age;
        this.async = async;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AgeEditorReqPayload)) {
            return false;
        }
        AgeEditorReqPayload payload = (AgeEditorReqPayload) obj;
        if (!Intrinsics.areEqual(this.imgUrl, payload.imgUrl)) {
            return false;
        }
        if (this.age != payload.age) {
            return false;
        }
        if (this.async != payload.async) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // imgUrl is dereferenced without a null guard, which relies on the constructor's check.
        return (((this.imgUrl.hashCode() * 31) + this.age) * 31) + this.async;
    }

    @Override // java.lang.Object
    public String toString() {
        return "AgeEditorReqPayload(imgUrl=" + this.imgUrl + ", age=" + this.age + ", async=" + this.async + ')';
    }
}
