/*
 * Finds faces in a raw frame and estimates age and gender for each one, using the shared static
 * engine. Native code writes the frame into the box model's input buffer. The box model returns
 * candidate boxes, an index list and a face count. Native code then turns the chosen boxes into
 * per-face crop bytes, and the feature model runs on each crop. If engine is unset, an exception
 * is thrown; if its handle or either model is not ready, an empty array is returned.
 */
package face.detect;

import android.util.Log;

import com.velvotec.face.NativeFaceApi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.HashMap;

import face.detect.core.FaceEngine;
import face.detect.result.FaceResult;

public class FaceCropper {
    /**
     * Shared by every call; it must be assigned before analyzeFaces, and each call reuses the same
     * boxModel.inputBuffer.
     */
    public static FaceEngine engine;

    public static FaceResult[] analyzeFaces(byte[] data, int width, int height) {
        if (engine == null) {
            throw new IllegalArgumentException("please invoke this method after init()");
        }
        engine.logger.logError("宽高" + width+"  "+height);
        // A handle of 0 or -1, or a missing model, yields an empty array rather than an exception.
        if (!(engine != null && engine.isReady() && engine.boxModel != null && engine.featureModel != null)) {
            return new FaceResult[]{};
        }

        if (engine.handle == 0L) {
            return new FaceResult[]{};
        }
        NativeFaceApi.setMode(engine.handle, 2);

        float[][] boxes;
        ByteBuffer num;
        {
            // 预处理数据
            ((Buffer) engine.boxModel.inputBuffer).clear();
            ((Buffer) engine.boxModel.inputBuffer).position(0);
            // The input buffer was cleared and rewound just above, so this write starts at offset
            // 0 on every call.
            NativeFaceApi.writeFrameInputBuffer(engine.handle, engine.boxModel.inputBuffer, data, width, height, 1);

            // 输出：候选框、候选框下标、人脸个数
            HashMap<Integer, Object> boxOutputs = new HashMap<>();
            // Output keys follow the model's output order: 0 gets 4420 candidate boxes of four
            // floats, 1 gets up to 20 indices into them, and 2 gets a 4-byte count.
            float[][] candidates = new float[4420][4];
            int[] indices = new int[20];
            ByteBuffer count = ByteBuffer.allocateDirect(4);
            ((Buffer) count).position(0);
            // Below, num.get(0) reads byte 0 of this buffer as the face count.
            count.order(ByteOrder.nativeOrder());
            boxOutputs.put(0, candidates);
            boxOutputs.put(1, indices);
            boxOutputs.put(2, count);
            Object[] boxInputs = {engine.boxModel.inputBuffer};
            long start = System.currentTimeMillis();
            engine.boxModel.runner.run(boxInputs, boxOutputs);
            Log.e("裁剪耗时", System.currentTimeMillis() - start + " ");
            // This records the elapsed time measured above.
            engine.timings.setTiming(5, System.currentTimeMillis() - start);

            float[][] before = (float[][]) boxOutputs.get(0);
            int[] state = (int[]) boxOutputs.get(1);
            num = (ByteBuffer) boxOutputs.get(2);

            // Kept boxes are picked through the index list and share rows with candidates: a count
            // of 2 with indices {7, 31} gives {before[7], before[31]}. The count must not exceed
            // 20, the length of indices.
            boxes = new float[num.get(0)][4]; // [y1 x1 y2 x2]坐标
            for (int i = 0; i < num.get(0); i++) {
                boxes[i] = before[state[i]];
            }
            // 如果人脸个数为0则不再进行后续处理
        }

        // Stopping here matters, because the native crop call below reads boxes[0].length.
        if (num.get(0) == 0) {
            return new FaceResult[]{};
        }

        FaceResult[] results;
        byte[] base;
        {
            // Sends the box rows and their width of four to native code; a null result ends the
            // call with no faces.
            base = NativeFaceApi.handlePointDataEx(engine.handle,boxes,boxes.length,boxes[0].length, true);
            if (base == null) {
                return new FaceResult[]{};
            }
            // The direct buffer holds four bytes per element of base, in native order, and is
            // handed to setBuffer along with base.
            ByteBuffer buffer = ByteBuffer.allocateDirect(base.length * 4);
            buffer.order(ByteOrder.nativeOrder());
            NativeFaceApi.setBuffer(engine.handle, buffer,base);

            results = new FaceResult[num.get(0)];
            for (int i = 0; i < num.get(0); i++) {
                FaceResult result = new FaceResult();
                {
                    ByteBuffer input;
                    // With one face, the whole buffer is the input. With several, face i's slice
                    // is copied into a new direct buffer. BUFFER_SIZE is 192*192*4*3 = 442368, so
                    // the second face (i = 1) starts at byte 442368.
                    if (num.get(0) == 1) {
                        input = buffer;
                    } else {
                        int BUFFER_SIZE = 192 * 192 * 4 * 3;
                        byte[] tmp = buffer.array();
                        input = ByteBuffer.allocateDirect(BUFFER_SIZE);
                        input.order(ByteOrder.nativeOrder());
                        input.put(tmp, i * BUFFER_SIZE, BUFFER_SIZE);
                    }

                    // 年龄性别种族识别
                    float[][] ageOutput = new float[1][1];
                    float[][] genderOutput = new float[1][2];
                    float[][] raceOutput = new float[1][5];
                    Object[] featureInputs = {input};
                    HashMap<Integer, Object> featureOutputs = new HashMap<>();
                    // Key 0 receives one age value, key 1 two gender scores, and key 2 five race
                    // scores.
                    featureOutputs.put(0, ageOutput);
                    featureOutputs.put(1, genderOutput);
                    featureOutputs.put(2, raceOutput);
                    engine.featureModel.runner.run(featureInputs, featureOutputs);
                    float[][] oResult = (float[][]) featureOutputs.get(0);
                    float[][] refResult = (float[][]) featureOutputs.get(1);
                    float[][] raceResult = (float[][]) featureOutputs.get(2);

                    // The raw age is scaled by 10 and truncated toward zero: 2.57 becomes 25.7,
                    // then 25.
                    result.age = Float.valueOf(((float[][]) oResult)[0][0] * 10).intValue();
                    // Male only when score 0 is strictly greater than score 1; a tie gives Female.
                    result.gender = ((float[][]) refResult)[0][0] > ((float[][]) refResult)[0][1]
                            ? FaceResult.Gender.Male : FaceResult.Gender.Female;

                    // Ends up holding the largest of the race scores; more than five scores raises
                    // IndexOutOfBoundsException.
                    float race = ((float[][]) raceResult)[0][0];
                    if (((float[][]) raceResult)[0].length > 5) {
                        throw new IndexOutOfBoundsException("error results");
                    }
                    for (int n = 1; n < ((float[][]) raceResult)[0].length; n++) {
                        if (((float[][]) raceResult)[0][n] > race) {
                            race = ((float[][]) raceResult)[0][n];
                        }
                    }
                    // Clamps each coordinate to [0, 1], so -0.03 becomes 0 and 1.2 becomes 1. The
                    // body does not use k, so every pass gives the same result.
                    for (int k = 0; k < boxes[i].length; k++) {
                        boxes[i][0] = boxes[i][0] < 0 ? 0: boxes[i][0];
                        boxes[i][1] = boxes[i][1] < 0 ? 0: boxes[i][1];
                        boxes[i][2] = boxes[i][2] < 0 ? 0: boxes[i][2];
                        boxes[i][3] = boxes[i][3] < 0 ? 0: boxes[i][3];

                        boxes[i][0] = boxes[i][0] > 1 ? 1: boxes[i][0];
                        boxes[i][1] = boxes[i][1] > 1 ? 1: boxes[i][1];
                        boxes[i][2] = boxes[i][2] > 1 ? 1: boxes[i][2];
                        boxes[i][3] = boxes[i][3] > 1 ? 1: boxes[i][3];
                    }
                    // Boxes are [y1 x1 y2 x2] while Rect2 takes (x1, y1, x2, y2). With width 640,
                    // height 480 and box [0.25, 0.5, 0.75, 1.0], the result is left 320, top 120,
                    // right 640, bottom 360.
                    result.box = new FaceResult.Rect2(
                            (int) (boxes[i][1] * width), (int) (boxes[i][0] * height),
                            (int) (boxes[i][3] * width), (int) (boxes[i][2] * height));

                    engine.logger.logInfo("年龄结果：" + new DecimalFormat("0.000000000").format(((float[][]) oResult)[0][0]));
                    engine.logger.logInfo("男女结果：" + new DecimalFormat("0.000000000").format(((float[][]) refResult)[0][0]) + "  " + new DecimalFormat("0.0000000000").format(((float[][]) refResult)[0][1]));
                    engine.logger.logInfo("种族结果：白人--" + new DecimalFormat("0.000000000").format(((float[][]) raceResult)[0][0]) + " 黑人--" + new DecimalFormat("0.0000000000").format(((float[][]) raceResult)[0][1]) + " 亚洲人--" + new DecimalFormat("0.000000000").format(((float[][]) raceResult)[0][2]) + " 印度人--" + new DecimalFormat("0.0000000000").format(((float[][]) raceResult)[0][3]) + " 其他--" + new DecimalFormat("0.000000000").format(((float[][]) raceResult)[0][4]));

                    // Results keep the order of the model's index list, one entry per counted
                    // face.
                    results[i] = result;
                }
            }
        }
        return results;
    }
}
