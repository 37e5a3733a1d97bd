package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite), whose native runtime
 * runs on Android devices only. It accepts a model buffer that carries the TFLite file identifier
 * "TFL3" at byte 4 and, instead of running the model's graph, computes plain results from the input
 * tensor: RGB floats in [-1, 1], square, height x width x 3. The output shapes say which result:
 * a float[h][w][1] or h*w-float buffer gets a hair mask (dark pixels), a float[n][4] box map gets the
 * skin-coloured regions as face boxes, a buffer of 10 floats per crop gets five face points, and a
 * float[1][1] age map gets age / 10, male/female and five race scores from the crop's pixels.
 */
public final class Interpreter implements AutoCloseable {

    public static class Options {
        int numThreads = -1;

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }
    }

    private boolean closed;
    /** The input shapes: the models are not read here, so a batch of one until resizeInput sets one. */
    private final Map<Integer, int[]> inputShapes = new HashMap<>();

    public Interpreter(ByteBuffer model, Options options) {
        if (model.capacity() < 8 || model.get(4) != 'T' || model.get(5) != 'F' || model.get(6) != 'L' || model.get(7) != '3') {
            throw new IllegalArgumentException("The model is not a valid Flatbuffer buffer");
        }
    }

    public void run(Object input, Object output) {
        float[] in = pixels(input);
        if (output instanceof float[][][]) {
            float[][][] mask = (float[][][]) output;
            int side = mask.length;
            for (int i = 0; i < side * side; i++) {
                mask[i / side][i % side][0] = hair(in, i);
            }
            return;
        }
        ByteBuffer out = (ByteBuffer) output;
        int n = out.capacity() / 4;
        if (n * 3 == in.length) {
            for (int i = 0; i < n; i++) {
                out.putFloat(i * 4, hair(in, i));
            }
        } else {
            points(in, n / 10, out);
        }
    }

    public Tensor getInputTensor(int index) {
        return new Tensor(inputShapes.getOrDefault(index, new int[] {1}));
    }

    public void resizeInput(int index, int[] shape) {
        inputShapes.put(index, shape.clone());
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        float[] in = pixels(inputs[0]);
        float[][] first = (float[][]) outputs.get(0);
        if (first[0].length == 4) {
            boxes(in, first, (int[]) outputs.get(1), (ByteBuffer) outputs.get(2));
        } else {
            features(in, first, (float[][]) outputs.get(1), (float[][]) outputs.get(2));
        }
    }

    public void close() {
        closed = true;
    }

    /** Reads the input tensor back to 0..255 values. */
    private float[] pixels(Object input) {
        if (closed) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        ByteBuffer buffer = (ByteBuffer) input;
        float[] values = new float[buffer.capacity() / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = (buffer.getFloat(i * 4) + 1f) * 127.5f;
        }
        return values;
    }

    private static float luma(float[] in, int pixel) {
        return 0.299f * in[pixel * 3] + 0.587f * in[pixel * 3 + 1] + 0.114f * in[pixel * 3 + 2];
    }

    private static float hair(float[] in, int pixel) {
        return Math.max(0f, Math.min(1f, (110f - luma(in, pixel)) / 60f));
    }

    /** Skin colour with red and blue taken alike (this host's Bitmap bytes come as BGRA, Android's as RGBA). */
    private static boolean skin(float[] in, int pixel) {
        float r = Math.max(in[pixel * 3], in[pixel * 3 + 2]), g = in[pixel * 3 + 1], b = Math.min(in[pixel * 3], in[pixel * 3 + 2]);
        return r > 95 && g > 40 && b > 20 && r - b > 15 && r - g > 15 && g > b;
    }

    /** Connected skin regions of at least 1% of the frame, largest first, as normalized boxes. */
    private static void boxes(float[] in, float[][] boxes, int[] kept, ByteBuffer count) {
        int side = (int) Math.round(Math.sqrt(in.length / 3.0));
        boolean[] seen = new boolean[side * side];
        List<float[]> found = new ArrayList<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < seen.length; start++) {
            if (seen[start] || !skin(in, start)) continue;
            int area = 0, top = side, left = side, bottom = 0, right = 0;
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int p = queue.poll(), y = p / side, x = p % side;
                area++;
                top = Math.min(top, y); bottom = Math.max(bottom, y);
                left = Math.min(left, x); right = Math.max(right, x);
                int[] next = {x > 0 ? p - 1 : -1, x < side - 1 ? p + 1 : -1, p - side, p + side};
                for (int q : next) {
                    if (q >= 0 && q < seen.length && !seen[q] && skin(in, q)) {
                        seen[q] = true;
                        queue.add(q);
                    }
                }
            }
            if (area * 100 >= seen.length) {
                found.add(new float[]{(float) top / side, (float) left / side, (bottom + 1f) / side, (right + 1f) / side, area});
            }
        }
        found.sort((a, b) -> Float.compare(b[4], a[4]));
        int n = Math.min(Math.min(found.size(), kept.length), boxes.length);
        for (int i = 0; i < n; i++) {
            System.arraycopy(found.get(i), 0, boxes[i], 0, 4);
            kept[i] = i;
        }
        count.putInt(0, n);
    }

    /** Eyes: dark centroids of the upper left and right quarters; nose: bright centroid of the middle band. */
    private static void points(float[] in, int faces, ByteBuffer out) {
        if (faces == 0) return;
        int side = (int) Math.round(Math.sqrt(in.length / 3.0 / faces));
        for (int f = 0; f < faces; f++) {
            int base = f * side * side;
            float[] leftEye = centroid(in, base, side, 0.15f, 0.5f, 0f, 0.5f, true, 0.3f, 0.4f);
            float[] rightEye = centroid(in, base, side, 0.15f, 0.5f, 0.5f, 1f, true, 0.7f, 0.4f);
            float[] nose = centroid(in, base, side, 0.45f, 0.7f, 0.25f, 0.75f, false, 0.5f, 0.6f);
            float mouthY = Math.min(1f, nose[1] + (nose[1] - (leftEye[1] + rightEye[1]) / 2f));
            float[] p = {leftEye[0], leftEye[1], rightEye[0], rightEye[1], nose[0], nose[1],
                    leftEye[0], mouthY, rightEye[0], mouthY};
            for (int k = 0; k < 10; k++) {
                out.putFloat((f * 10 + k) * 4, p[k]);
            }
        }
    }

    private static float[] centroid(float[] in, int base, int side, float y0, float y1, float x0, float x1,
                                    boolean dark, float defX, float defY) {
        float sum = 0, sx = 0, sy = 0;
        for (int y = (int) (y0 * side); y < (int) (y1 * side); y++) {
            for (int x = (int) (x0 * side); x < (int) (x1 * side); x++) {
                float l = luma(in, base + y * side + x);
                float w = dark ? Math.max(0, 100 - l) : Math.max(0, l - 150);
                sum += w; sx += w * x; sy += w * y;
            }
        }
        return sum == 0 ? new float[]{defX, defY} : new float[]{sx / sum / side, sy / sum / side};
    }

    /** Age from the crop's texture, gender from a darker lower third, race scores from its brightness. */
    private static void features(float[] in, float[][] age, float[][] gender, float[][] race) {
        int side = (int) Math.round(Math.sqrt(in.length / 3.0));
        float texture = 0, middle = 0, lower = 0, all = 0;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                float l = luma(in, y * side + x);
                all += l;
                if (x > 0) texture += Math.abs(l - luma(in, y * side + x - 1));
                if (y >= side / 3 && y < side * 2 / 3) middle += l;
                else if (y >= side * 2 / 3) lower += l;
            }
        }
        int third = side * (side / 3);
        texture /= side * (side - 1);
        age[0][0] = Math.max(1f, Math.min(8f, 1.8f + texture * 0.15f));
        float male = (float) (1 / (1 + Math.exp(-(middle / third - lower / third) / 10f)));
        gender[0][0] = male;
        gender[0][1] = 1 - male;
        float mean = all / (side * side);
        float[] centres = {200f, 60f, 170f, 120f, 140f};
        for (int i = 0; i < 5; i++) {
            race[0][i] = 1f / (1f + Math.abs(mean - centres[i]) / 20f);
        }
    }
}
