/*
 * Runs hair segmentation for a HairAnalysisView on a bitmap and stores the mask on its
 * HairFlashView. It first passes the preview's image matrix and the bitmap to the flash view. It
 * then turns the pixels into packed RGB bytes, resizes them natively unless they are already
 * 224x224, and writes them into the model's input buffer before calling the interpreter. The mask
 * is read from the model's output array, drawn as gray pixels into a 224x224 bitmap, and scaled to
 * the source size. HairModelHolder.model must be set first; otherwise run throws
 * IllegalArgumentException.
 */
package app.effect.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.alnolix.snaplab.effect.widget.HairAnalysisView;
import com.alnolix.snaplab.effect.widget.HairFlashView;
import com.evlebex.hairrec.NativeFaceApi;

import hairmodel.HairModel;
import hairmodel.HairModelBuffers;
import hairmodel.HairModelHolder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class HairMaskRenderer implements Runnable {
    public final HairAnalysisView owner;
    public final Bitmap resource;

    public HairMaskRenderer(HairAnalysisView hairAnalysisView, Bitmap bitmap) {
        this.owner = hairAnalysisView;
        this.resource = bitmap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HairAnalysisView hairAnalysisView = this.owner;
        Bitmap bitmap = this.resource;
        Intrinsics.checkNotNullParameter(hairAnalysisView, "this$0");
        Intrinsics.checkNotNullParameter(bitmap, "$resource");
        HairFlashView hairFlashView = hairAnalysisView.hairFlashView;
        float[][][] mask = null;
        if (hairFlashView != null) {
            ImageView imageView = hairAnalysisView.ivPreview;
            if (imageView != null) {
                Matrix imageMatrix = imageView.getImageMatrix();
                Intrinsics.checkNotNullExpressionValue(imageMatrix, "ivPreview.imageMatrix");
                Intrinsics.checkNotNullParameter(imageMatrix, "matrix");
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                // The matrix and bitmap reach the flash view before inference, so they are set
                // even when the model handle later skips the mask.
                hairFlashView.setSrcImageMatrix(imageMatrix);
                hairFlashView.setSrcImageBitmap(bitmap);
                Bitmap srcImageBitmap = hairFlashView.getSrcImageBitmap();
                Intrinsics.checkNotNullParameter(srcImageBitmap, "src");
                // These dimensions are kept for the final scaling of the mask back to the source
                // size.
                int width = srcImageBitmap.getWidth();
                int height = srcImageBitmap.getHeight();
                HairModel model = HairModelHolder.model;
                if (model == null) {
                    throw new IllegalArgumentException("please init()");
                }
                long handle = model.handle;
                // A handle of -1 or 0 skips inference, leaving mask null, so no mask is stored.
                if (!(handle == -1 || handle == 0)) {
                    int width2 = srcImageBitmap.getWidth();
                    int height2 = srcImageBitmap.getHeight();
                    // The code treats each pixel as four bytes. Example: a 100x50 bitmap gives
                    // 20000 bytes, which is 5000 pixels and a 15000-byte RGB array.
                    ByteBuffer pixelBuffer = ByteBuffer.allocate(srcImageBitmap.getByteCount());
                    srcImageBitmap.copyPixelsToBuffer(pixelBuffer);
                    byte[] array = pixelBuffer.array();
                    byte[] rgbBytes = new byte[((array.length / 4) * 3)];
                    int pixelCount = array.length / 4;
                    // drop the fourth byte of every pixel
                    for (int i = 0; i < pixelCount; i++) {
                        int rgbIndex = i * 3;
                        int pixelIndex = i * 4;
                        rgbBytes[rgbIndex] = array[pixelIndex];
                        rgbBytes[rgbIndex + 1] = array[pixelIndex + 1];
                        rgbBytes[rgbIndex + 2] = array[pixelIndex + 2];
                    }
                    // A 224x224 bitmap is written as is; any other size is first passed with its
                    // width and height through NativeFaceApi.resize.
                    if (width2 == 224 && height2 == 224) {
                        long inputHandle = model.handle;
                        HairModelBuffers buffers = model.buffers;
                        ((Buffer) buffers.input).clear();
                        // The clear just above resets the input buffer's position and limit, so
                        // the write starts at index zero.
                        NativeFaceApi.writeFrameInputBuffer(inputHandle, buffers.input, rgbBytes);
                    } else {
                        byte[] resized = NativeFaceApi.resize(model.handle, rgbBytes, width2, height2);
                        long inputHandle = model.handle;
                        HairModelBuffers buffers = model.buffers;
                        ((Buffer) buffers.input).clear();
                        NativeFaceApi.writeFrameInputBuffer(inputHandle, buffers.input, resized);
                    }
                    HairModelBuffers buffers = model.buffers;
                    t.b.a.e_2 interpreter = buffers.interpreter;
                    ByteBuffer input = buffers.input;
                    float[][][] output = buffers.output;
                    Objects.requireNonNull(interpreter);
                    // The outputs map holds buffers.output under key 0, and that same array is
                    // read back as the mask after the call.
                    Object[] inputs = {input};
                    HashMap<Integer, Object> outputs = new HashMap<>();
                    outputs.put(0, output);
                    interpreter.a(inputs, outputs);
                    mask = model.buffers.output;
                }
                if (mask == null) {
                    return;
                }
                // Pixels are placed at row * 224 + column, to match the 224x224 bitmap created
                // below; both loops run up to mask.length - 1.
                int[] pixels = new int[(mask[0].length * mask[1].length)];
                int lastRow = mask.length - 1;
                if (lastRow >= 0) {
                    int row = 0;
                    while (true) {
                        int nextRow = row + 1;
                        int lastColumn = mask.length - 1;
                        if (lastColumn >= 0) {
                            int column = 0;
                            while (true) {
                                int nextColumn = column + 1;
                                // mask value as a gray level in every channel, alpha included
                                int gray = (int) (mask[row][column][0] * 255.0f);
                                // Example: a mask value of 0.5 gives gray 127 (0x7F in each
                                // channel), so the pixel is 0x7F7F7F7F, a half-transparent gray.
                                pixels[(row * 224) + column] = gray | ((gray << 24) | (gray << 16) | (gray << 8));
                                if (nextColumn > lastColumn) {
                                    break;
                                } else {
                                    column = nextColumn;
                                }
                            }
                        }
                        if (nextRow > lastRow) {
                            break;
                        } else {
                            row = nextRow;
                        }
                    }
                }
                // The 224x224 ARGB_8888 mask is scaled with filtering to the source width and
                // height read earlier.
                hairFlashView.maskImageBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(pixels, 224, 224, Bitmap.Config.ARGB_8888), width, height, true);
                return;
            }
            // Reached only when ivPreview is null; the call throws, so the throw null after it
            // never runs, and the same holds for hairFlashView below.
            Intrinsics.throwUninitializedPropertyAccessException("ivPreview");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("hairFlashView");
        throw null;
    }
}
