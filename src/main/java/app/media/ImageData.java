/*
 * Value holder for raw image bytes with width, height and a rotation value. Its equals, hashCode
 * and toString each cover all four fields.
 */
package app.media;

import java.util.Arrays;

import app.ads.util.AdUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ImageData {

    public final byte[] bytes;
    public final int width;
    public final int height;
    public final int userRotation;

    public ImageData(byte[] bytes, int width, int height, int userRotation) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.userRotation = userRotation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageData)) {
            return false;
        }
        ImageData other = (ImageData) o;
        if (!Intrinsics.areEqual(bytes, other.bytes)) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        return userRotation == other.userRotation;
    }

    @Override
    public int hashCode() {
        // Folds the array's content hash, then width, height and rotation, each step multiplying
        // by 31.
        return ((Arrays.hashCode(bytes) * 31 + width) * 31 + height) * 31 + userRotation;
    }

    @Override
    public String toString() {
        // Prints the whole byte array, so the output grows with the image size; the field labels
        // carry an m prefix.
        return AdUtils.appendToString(AdUtils.newBuilder("ImageData(bytes=").append(Arrays.toString(bytes))
                .append(", mWidth=").append(width).append(", mHeight=").append(height)
                .append(", mUserRotation="), userRotation, ')');
    }

}
