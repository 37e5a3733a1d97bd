/*
 * Decodes an image file into a Bitmap sized for the screen. A bounds-only pass reads the image
 * size, and an integer sample size then shrinks it during the real decode. A matrix scale finally
 * fits the result inside the screen width and height while keeping its aspect ratio.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import n.s.a.devinfo.DisplayUtils;

public final class BitmapDecoder {

    /**
     * 解析图片文件
     *
     * @return Bitmap
     */
    public static Bitmap decodeSampledBitmap(String $this$decodeSampledBitmap) {
        int expectWidth = DisplayUtils.getScreenWidth();
        int expectHeight = DisplayUtils.getScreenHeight();

        //probe image dimensions
        BitmapFactory.Options options = optBmpTypeFromFile($this$decodeSampledBitmap);

        // Integer division truncates, so a side smaller than the screen gives 0. For example, a
        // 4000x3000 image on a 1080x1920 screen gives scaleX 3 and scaleY 1, so scale is 3.
        int scaleX = options.outWidth / expectWidth;
        int scaleY = options.outHeight / expectHeight;

        int scale;
        // When scaleX equals scaleY the first branch picks that shared value if it is at least 1.
        if (scaleY >= scaleX && scaleY >= 1)
            scale = scaleY;
        else if (scaleX > scaleY && scaleX >= 1)
            scale = scaleX;
        else
            scale = 1;

        //decode real image
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        // Continuing the example, sampling by 3 decodes about 1333x1000; the resize then scales
        // both axes by 1080/1333, about 0.81, giving about 1080x810.
        Bitmap bitmap = BitmapFactory.decodeFile($this$decodeSampledBitmap, options);

        bitmap = resizeImageMax2Min(bitmap, expectWidth, expectHeight);
        return bitmap;
    }

    private static BitmapFactory.Options optBmpTypeFromFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
        // filled in.
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    private static Bitmap resizeImageMax2Min(Bitmap bitmap, int maxWidth, int maxHeight) {
        Bitmap resizeBitmap = null;

        try {
            // Returns the input unchanged only when it is strictly smaller than the target on both
            // sides.
            if (bitmap.getWidth() < maxWidth && bitmap.getHeight() < maxHeight) {
                return bitmap;
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float newWidth = (float) maxWidth / (float) w;
            float newHeight = (float) maxHeight / (float) h;
            // Uses the smaller ratio for both axes, so the image fits both limits without
            // distortion.
            if (newWidth < newHeight) {
                newHeight = newWidth;
            } else {
                newWidth = newHeight;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(newWidth, newHeight);
            resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } catch (Throwable e) {
            resizeBitmap = bitmap;
        }

        return resizeBitmap;
    }
}
