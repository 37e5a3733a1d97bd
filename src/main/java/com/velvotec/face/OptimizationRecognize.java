/*
 * Wraps a native face library handle and three on-device classifiers to find faces in frames, then
 * either locate landmark points with Euler angles or estimate age, gender and race per face. One
 * of the initTensor overloads must run first. It obtains the native handle, fetches model bytes by
 * asset name, builds the classifiers, and reports the chosen device or an ErrCode through
 * InitCallBack. Each detection call writes the frame into the box classifier's input through the
 * handle, gathers the kept boxes, has the native side turn them into per-face input, and runs a
 * second classifier over it. The handle and classifiers are shared state that release tears down
 * together, and stage timings come from the native side or a LastTimeRecord.
 */
package com.velvotec.face;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.velvotec.bean.Face;
import com.velvotec.bean.FaceFeatures;
import com.velvotec.tilite.BaseClassifier;
import com.velvotec.tilite.FaceFrameClassifier;
import com.velvotec.tilite.FeaturesClassifier;
import com.velvotec.tilite.PointClassifier;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 人脸检测识别
 */
public class OptimizationRecognize {

    private static String TAG = OptimizationRecognize.class.getName();
    /**
     * Compared against ConfigurationInfo.reqGlEsVersion in checkGL. Devices reporting a smaller
     * packed value use the CPU for the box model.
     */
    private static final int GL_3 = 0x30001;
    //输入图像格式（RGB)
    public static int IMAGEMODE_RGBA_RGB = 1;
    //输入图像格式 (NV21)
    public static int IMAGEMODE_NV21 = 2;
    /**
     * Asset names handed to NativeFaceApi.decryptModel; BaseClassifier.create receives the bytes
     * it returns, not the asset files.
     */
    private static final String FACE_FRAME_MODEL = "boxes_encrypt"; //人脸坐标识别模型
    private static final String FACE_POINT_MODEL = "points_encrypt"; //人脸特征点识别模型
    private static final String FACE_FEATRUES_MODEL = "converted_model_encrypt"; //人脸特征识别模型
    private boolean isNeededEulerAngels = false;
    /**
     * Native handle from NativeFaceApi.init. Both 0 and -1 mean unusable (see isJniSuccess). The
     * value -1 is also set when model bytes are missing, and release resets it to 0.
     */
    private long handle;
    /**
     * Holds the timings for ids outside 0 to 4; see getLastTimeString.
     */
    private LastTimeRecord timeRecord;

    /**
     * Held weakly, so the caller must keep the Context alive while initialising, because the init
     * methods and checkGL use mContext.get() directly.
     */
    private WeakReference<Context> mContext;
    private FaceFrameClassifier faceFrameClassifier; //人脸截取框识别(框:模型坐标)
    private PointClassifier pointClassifier;  //人脸特征点识别
    private FeaturesClassifier featuresClassifier;  //人脸特征识别


    private Logger logger;
    private InitCallBack initCallBack;
    /**
     * Set to InitType.CPU or InitType.GPU by whichever of initCPU or initGPU last succeeded, and
     * passed to InitCallBack.success.
     */
    private int device;

    public OptimizationRecognize(Context context, InitCallBack initCallBack) {
        mContext = new WeakReference<>(context);
        timeRecord = new LastTimeRecord();
        this.initCallBack = initCallBack;
        logger = new Logger(TAG, true);
        // The native library is loaded here so that initTensor can call NativeFaceApi.init.
        NativeFaceApi.load();
    }

    /**
     * load所有模型
     * 加载成功后通过方法(isLoadSuccess) 返回true
     */
    public void initTensor(int initType, Model[] models) {
        // Models load in array order. The callback is checked only after the handle is created, so
        // a null callback leaves a handle but no classifiers.
        try {
            handle = NativeFaceApi.init(mContext.get());
            if (initCallBack == null) {
                return;
            }
            // An init result of 0 or -1 is reported as PACKAGENAME_EXCPTION, and no model is
            // loaded.
            if (!isJniSuccess()) {
                initCallBack.failed(ErrCode.PACKAGENAME_EXCPTION);
                return;
            }
            // Only a FACE_BOXES entry sets the device reported below. If the array has none,
            // device keeps its earlier value.
            for (Model model : models) {
                initModel(initType, model);
            }
            initCallBack.success(device);

        } catch (InitTensorGPUException gpuE) {
            // Each typed failure maps to its own ErrCode. These catches sit ahead of the Exception
            // | Error multi-catch, which turns anything else into ELSE_ERROR.
            logger.logE(gpuE.getMessage());
            initCallBack.failed(ErrCode.INITTENSOR_GPU_EXCPTION);
        } catch (InitTensorGPUError gpuRE) {
            logger.logE(gpuRE.getMessage());
            initCallBack.failed(ErrCode.INITTENSOR_GPU_ERROR);
        } catch (InitTensorCPUException cpuE) {
            logger.logE(cpuE.getMessage());
            initCallBack.failed(ErrCode.INITTENSOR_CPU_EXCPTION);
        } catch (InitTensorCPUError cpuRE) {
            logger.logE(cpuRE.getMessage());
            initCallBack.failed(ErrCode.INITTENSOR_CPU_ERROR);
        } catch (Exception | Error e) {
            logger.logE(e.getMessage());
            initCallBack.failed(ErrCode.ELSE_ERROR);
        }
    }

    /**
     * Fetches one Model's bytes from NativeFaceApi.decryptModel and builds its classifier.
     * FACE_BOXES uses the CPU when CPU is requested; otherwise it uses the GPU only if checkGL
     * passes, and the CPU if not. FACE_POINT and every other value, such as FACE_FEATRUE, are
     * built on the CPU with the same literal 2.
     */
    private void initModel(int initType, Model model) throws InitTensorCPUException, InitTensorGPUException {
        if (model == Model.FACE_BOXES) {
            byte[] buf = NativeFaceApi.decryptModel(handle, FACE_FRAME_MODEL, mContext.get().getAssets());
            if (initType == InitType.CPU) {
                initCPU(buf);
            } else if (checkGL()) {
                initGPU(buf);
            } else initCPU(buf);
        } else if (model == Model.FACE_POINT) {
            byte[] buf = NativeFaceApi.decryptModel(handle, FACE_POINT_MODEL, mContext.get().getAssets());
            pointClassifier = (PointClassifier) BaseClassifier.create(BaseClassifier.Model.POINT, BaseClassifier.Device.CPU, 2, buf);
        } else {
            byte[] buf = NativeFaceApi.decryptModel(handle, FACE_FEATRUES_MODEL, mContext.get().getAssets());
            featuresClassifier = (FeaturesClassifier) BaseClassifier.create(BaseClassifier.Model.features, BaseClassifier.Device.CPU, 2, buf);

        }
    }

    /**
     * 加载 pointClassifier，faceFrameClassifier(人脸截取框)
     * initCallBack.success  会返回当前初始化模式 GPU or CPU
     */
    public void initTensor(int initType) {
        // Unlike the array overload, this always loads exactly the box and point models and checks
        // both byte arrays before building anything.
        try {
            handle = NativeFaceApi.init(mContext.get());
            if (initCallBack == null) {
                return;
            }
            if (!isJniSuccess()) {
                initCallBack.failed(ErrCode.PACKAGENAME_EXCPTION);
                return;
            }

            byte[] boxes = NativeFaceApi.decryptModel(handle, FACE_FRAME_MODEL, mContext.get().getAssets());
            byte[] points = NativeFaceApi.decryptModel(handle, FACE_POINT_MODEL, mContext.get().getAssets());
            // A null from either decryptModel call frees the native handle and marks it -1, so
            // isLoadSuccess stays false until a later initTensor succeeds.
            if (boxes == null || points == null) {
                NativeFaceApi.release(handle);
                handle = -1;
                initCallBack.failed(ErrCode.ILLEGAL_EXCPTION);
                return;
            }

            initTensorflowLite(boxes, points, initType);
            initCallBack.success(device);

        } catch (InitTensorGPUException gpuE) {
            logger.logE(gpuE.getMessage());
            initCallBack.failed(ErrCode.INITTENSOR_GPU_EXCPTION);
        } catch (InitTensorGPUError gpuRE) {
            logger.logE(gpuRE.getMessage());
            initCallBack.failed(ErrCode.INITTENSOR_GPU_ERROR);
        } catch (InitTensorCPUException cpuE) {
            logger.logE(cpuE.getMessage());
            initCallBack.failed(ErrCode.INITTENSOR_CPU_EXCPTION);
        } catch (InitTensorCPUError cpuRE) {
            logger.logE(cpuRE.getMessage());
            initCallBack.failed(ErrCode.INITTENSOR_CPU_ERROR);
        } catch (Exception | Error e) {
            logger.logE(e.getMessage());
            initCallBack.failed(ErrCode.ELSE_ERROR);
        }
    }


    /**
     * Builds the box classifier with the same CPU or GPU choice as initModel, then the point
     * classifier on the CPU. A point-model failure is rethrown as InitTensorCPUFaceException after
     * the box classifier already exists.
     */
    private void initTensorflowLite(byte[] boxes, byte[] points, int initType)
            throws InitTensorGPUException, InitTensorCPUError, InitTensorCPUException, InitTensorGPUError, InitTensorCPUFaceException {
        if (initType == InitType.CPU) {
            initCPU(boxes);
        } else if (checkGL()) {
            initGPU(boxes);
        } else {
            initCPU(boxes);
        }
        try {
            pointClassifier = (PointClassifier) BaseClassifier.create(BaseClassifier.Model.POINT, BaseClassifier.Device.CPU, 2, points);
        } catch (Exception e) {
            logger.logE("模型错误");
            logger.logE(e.getMessage());
            throw new InitTensorCPUFaceException("InitTensorCPUFace failed");
        }
    }

    /**
     * Sets device only after create returns, so a failure leaves device unchanged. Exception and
     * Error are rethrown as distinct types so initTensor can report 405 or 406.
     */
    private void initCPU(byte[] boxes) throws InitTensorCPUException, InitTensorCPUError {
        try {
            faceFrameClassifier = (FaceFrameClassifier) BaseClassifier.create(BaseClassifier.Model.CUT, BaseClassifier.Device.CPU, 2, boxes);
            device = InitType.CPU;
            logger.logV("faceFrameClassifier uses the CPU");
        } catch (Exception e) {
            logger.logE("裁剪模型错误");
            logger.logE(e.getMessage());
            throw new InitTensorCPUException("The Faceapp init with CPU has failed(caused by Exception),please try again");
        } catch (Error e) {
            logger.logE("裁剪模型错误");
            logger.logE(e.getMessage());
            throw new InitTensorCPUError("The Faceapp init with CPU has failed,please try again");
        }
    }

    /**
     * Follows the pattern of initCPU and reports 403 or 404. There is no CPU retry here, so a GPU
     * failure ends initialisation.
     */
    private void initGPU(byte[] boxes) throws InitTensorGPUException, InitTensorGPUError {
        try {
            faceFrameClassifier = (FaceFrameClassifier) BaseClassifier.create(BaseClassifier.Model.CUT, BaseClassifier.Device.GPU, 2, boxes);
            logger.logE("faceFrameClassifier uses the GPU,you'd better to use CPU mode.");
            device = InitType.GPU;
        } catch (Exception e) {
            logger.logE(e.getMessage());
            throw new InitTensorGPUException("The Faceapp with GPU has failed(caused by Exception),please try again");
        } catch (Error e) {
            logger.logE(e.getMessage());
            throw new InitTensorGPUError("The Faceapp with GPU has failed(caused by Error");
        }
    }

    /**
     * True only when the device configuration is present and its reqGlEsVersion is at least GL_3;
     * a null ConfigurationInfo counts as no GPU support.
     */
    private boolean checkGL() {
        ActivityManager activityManager = (ActivityManager) mContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
        if (info == null) return false;
        logger.logV("GL version is" + info.reqGlEsVersion);
        return info.reqGlEsVersion >= GL_3;
    }

    /**
     * Does nothing when the handle is 0 or -1, so a second call is a no-op. Otherwise it frees the
     * native handle first, then each classifier that exists, and clears all references so
     * isLoadSuccess turns false.
     */
    public void release() {
        if (handle == 0 || handle == -1) {
            return;
        }
        NativeFaceApi.release(handle);
        handle = 0;
        if (faceFrameClassifier != null) {
            faceFrameClassifier.release();
        }
        if (pointClassifier != null) {
            pointClassifier.release();
        }
        if (featuresClassifier != null) {
            featuresClassifier.release();
        }
        faceFrameClassifier = null;
        pointClassifier = null;
        featuresClassifier = null;
    }

    /**
     * Detection needs the box and point classifiers. The features classifier is checked separately
     * by isLoadSuccessFeatures, so loading only FACE_BOXES and FACE_FEATRUE serves detectFeatures
     * but not detect.
     */
    public boolean isLoadSuccess() {
        return isJniSuccess() && faceFrameClassifier != null && pointClassifier != null;
    }

    private boolean isJniSuccess() {
        return handle != -1 && handle != 0;
    }

    /**
     * 检测人脸数
     */
    public int detectFaces(final byte[] frame, int width, int height) {
        // Treats the frame as IMAGEMODE_RGBA_RGB.
        return detectFaces(frame, width, height, IMAGEMODE_RGBA_RGB);
    }

    /**
     * Runs only the box model and returns the first byte of the count buffer at map key 2, or -1
     * if the models are not loaded. Unlike detect, it does not call setMode first.
     */
    public int detectFaces(final byte[] frame, int width, int height, int mode) {
        if (!isLoadSuccess()) {
            return -1;
        }
        if (handle == 0) return -1;
        ByteBuffer inputByteBuffer = faceFrameClassifier.writeInputBuffer();
        NativeFaceApi.writeFrameInputBuffer(handle, inputByteBuffer, frame, width, height, mode);
        Map<Integer, Object> result = faceFrameClassifier.recognizeMap();
        ByteBuffer size = (ByteBuffer) result.get(2);
        return size.get(0);
    }

    /**
     * 检测人脸特征点
     */
    public synchronized Face[] detect(byte[] frame, final int width, final int height, int mode) {
        // Synchronized, so concurrent detect calls do not interleave setMode, input writes and
        // classifier runs on the shared handle. Timer ids: 7 covers the whole call, 5 the box
        // model, 4 the native point preparation and 6 the point classifier.
        logger.logE("width is " + width);
        logger.logE("height is " + height);
        startTime(7);
        if (!isLoadSuccess()) return new Face[0];
        if (handle == 0) return new Face[0];
        // Set on every call because detectFeatures puts a different mode on the same handle.
        NativeFaceApi.setMode(handle, Model.FACE_POINT.mode);
        long time = System.currentTimeMillis();
        NativeFaceApi.writeFrameInputBuffer(handle, faceFrameClassifier.writeInputBuffer(), frame, width, height, mode);
        logger.logE("前期处理时间" + (System.currentTimeMillis() - time));
        // 人脸框+人脸数
        startTime(5);
        Map<Integer, Object> boxesRecognizeMap = faceFrameClassifier.recognizeMap();
        endTime(5);

        float[][] ft = (float[][]) boxesRecognizeMap.get(0);//人脸坐标框（ 0：人脸数）
        int[] num = (int[]) boxesRecognizeMap.get(1);//所有框
        ByteBuffer size = (ByteBuffer) boxesRecognizeMap.get(2);//人脸数
        // Gathers the kept boxes by index. With a count of 2 and num = {5, 9}, rectf becomes
        // {ft[5], ft[9]}, and those rows are the same arrays as in ft.
        float[][] rectf = new float[size.get(0)][4];
        for (int i = 0; i < size.get(0); i++) {
            rectf[i] = ft[num[i]];
        }
        // The count is checked here, before rectf[0] is read below, so an empty frame never
        // indexes an empty array.
        if (size.get(0) == 0) {
            return new Face[0];
        }

        // load points
        startTime(4);
        byte[] pointsBuffer0 = null;
        // detectFeatures calls this with true instead of false.
        pointsBuffer0 = NativeFaceApi.handlePointDataEx(handle, rectf, rectf.length, rectf[0].length, false);
        if (pointsBuffer0 == null) {
            return new Face[0];
        }
        endTime(4);
        // The face count for the point stage comes from the native side after handlePointDataEx,
        // not from the box count, and it sizes the output array.
        int faceNum = NativeFaceApi.getFaceSize(handle);

        Face[] faces = new Face[faceNum];

        ByteBuffer pointsBuffer = setBuffer(pointsBuffer0);

        // 二次分类
        startTime(6);
        // All faces go through the point classifier in one call, and each face's points are read
        // back from the shared result by index i.
        ByteBuffer results = pointClassifier.recognizeToBuffer(pointsBuffer, faceNum);
        endTime(6);
        float[][] pointRes;

        for (int i = 0; i < faceNum; i++) {
            pointRes = NativeFaceApi.getPointsByBuffer(handle, results, width, height, i);
            Face f = new Face();
            f.setPoints(pointRes);
            // Euler angles are read from the whole result without the face index, and attached
            // only when exactly three values come back.
            double[] eulerAngles = NativeFaceApi.getEulerAngles(handle, results);
            if (eulerAngles.length == 3) {
                f.setEulerAngles(eulerAngles);
            }
            faces[i] = f;
        }
        endTime(7);
        return faces;
    }

    /**
     * 获取特征
     */
    public FaceFeatures[] detectFeatures(byte[] frame, final int width, final int height) {

        // Always treats the frame as IMAGEMODE_RGBA_RGB, and unlike detect it is not synchronized.
        // It needs the box and features classifiers loaded.
        logger.logE("宽高" + width + "  " + height);
        if (!isLoadSuccessFeatures()) return new FaceFeatures[0];
        if (handle == 0) return new FaceFeatures[0];
        NativeFaceApi.setMode(handle, Model.FACE_FEATRUE.mode);
        NativeFaceApi.writeFrameInputBuffer(handle, faceFrameClassifier.writeInputBuffer(), frame, width, height, IMAGEMODE_RGBA_RGB);

        // 人脸框+人脸数
        startTime(5);
        Map<Integer, Object> boxesRecognizeMap = faceFrameClassifier.recognizeMap();
        endTime(5);

        float[][] ft = (float[][]) boxesRecognizeMap.get(0);//人脸坐标框（ 0：人脸数）
        int[] num = (int[]) boxesRecognizeMap.get(1);//所有框
        ByteBuffer size = (ByteBuffer) boxesRecognizeMap.get(2);//人脸数
        float[][] rectf = new float[size.get(0)][4];
        for (int i = 0; i < size.get(0); i++) {
            rectf[i] = ft[num[i]];
        }
        if (size.get(0) == 0) return new FaceFeatures[0];


        // The returned bytes are widened by setBuffer and then sliced per face by cutBuffer.
        byte[] pointsData = NativeFaceApi.handlePointDataEx(handle, rectf, rectf.length, rectf[0].length, true);
        if (pointsData == null) return new FaceFeatures[0];
        ByteBuffer pointsBuffer = setBuffer(pointsData);

        // 二次分类(年龄性别人种)
        int faceNum = size.get(0);
        // The face count here is the box count, so cutBuffer expects the native data to hold one
        // slice per kept box.
        FaceFeatures[] faceFeatures = new FaceFeatures[faceNum];
        for (int i = 0; i < faceNum; i++) {
            ByteBuffer pointsInput = cutBuffer(pointsBuffer, i, faceNum);
            // Result map: key 0 holds a single age value, key 1 two gender scores and key 2 five
            // race scores.
            Map<Integer, Object> featuresResultMap = featuresClassifier.recognizeToBuffer(pointsInput);
            // Age is the first output times ten, truncated, so 2.57 gives 25. Gender is Male only
            // when score 0 beats score 1, so a tie gives Female. Rec is this face's box scaled to
            // the frame size.
            FaceFeatures ff = new FaceFeatures();
            //年龄
            ff.setAge((int) (((float[][]) featuresResultMap.get(0))[0][0] * 10));
            //性别
            ff.setGender(((float[][]) featuresResultMap.get(1))[0][0] > ((float[][]) featuresResultMap.get(1))[0][1] ? FaceFeatures.Gender.Male : FaceFeatures.Gender.Female);
            //种族
            ff.setRace(switchRace(((float[][]) featuresResultMap.get(2))));
            //Rec
            ff.setRec(makeRec(rectf[i], width, height));

            // These lines only log the raw scores. The race labels follow the index order used by
            // switchRace.
            logger.logV("年龄结果：" + new DecimalFormat("0.000000000").format(((float[][]) featuresResultMap.get(0))[0][0]));
            logger.logV("男女结果：" + new DecimalFormat("0.000000000").format(((float[][]) featuresResultMap.get(1))[0][0]) +
                    "  " + new DecimalFormat("0.0000000000").format(((float[][]) featuresResultMap.get(1))[0][1]));
            logger.logV("种族结果：" + "白人--" + new DecimalFormat("0.000000000").format(((float[][]) featuresResultMap.get(2))[0][0]) +
                    " 黑人--" + new DecimalFormat("0.0000000000").format(((float[][]) featuresResultMap.get(2))[0][1]) +
                    " 亚洲人--" + new DecimalFormat("0.000000000").format(((float[][]) featuresResultMap.get(2))[0][2]) +
                    " 印度人--" + new DecimalFormat("0.0000000000").format(((float[][]) featuresResultMap.get(2))[0][3]) +
                    " 其他--" + new DecimalFormat("0.000000000").format(((float[][]) featuresResultMap.get(2))[0][4]));

            faceFeatures[i] = ff;
        }
        return faceFeatures;
    }

    private boolean isLoadSuccessFeatures() {
        return isJniSuccess() && faceFrameClassifier != null && featuresClassifier != null;
    }

    /**
     * Clamps the four box values into 0 to 1 in place, so the box row shared with the model output
     * changes too. It then scales indices 1 and 3 by width, and 0 and 2 by height. On a 640x480
     * frame, {0.2, -0.1, 0.6, 0.5} becomes {0.2, 0, 0.6, 0.5} and Rec(0, 96, 320, 288).
     */
    private FaceFeatures.Rec makeRec(float[] ft, int width, int height) {
        for (int i = 0; i < ft.length; i++) {
            ft[0] = ft[0] < 0 ? 0 : ft[0];
            ft[1] = ft[1] < 0 ? 0 : ft[1];
            ft[2] = ft[2] < 0 ? 0 : ft[2];
            ft[3] = ft[3] < 0 ? 0 : ft[3];

            ft[0] = ft[0] > 1 ? 1 : ft[0];
            ft[1] = ft[1] > 1 ? 1 : ft[1];
            ft[2] = ft[2] > 1 ? 1 : ft[2];
            ft[3] = ft[3] > 1 ? 1 : ft[3];
        }
        return new FaceFeatures.Rec((int) (ft[1] * width), (int) (ft[0] * height), (int) (ft[3] * width), (int) (ft[2] * height));
    }


    /**
     * Returns the race with the highest score in row 0, and throws if there are more than five
     * columns. Strict > keeps the earlier index on ties, and any index past 3 is Other. For {0.1,
     * 0.6, 0.2, 0.05, 0.05}, index 1 wins and the result is Black.
     */
    private FaceFeatures.Race switchRace(float[][] pt) {
        float max = pt[0][0];
        if (pt[0].length > 5) throw new IndexOutOfBoundsException("error results");
        int num = 0;
        for (int i = 1; i < pt[0].length; i++) {
            if (pt[0][i] > max) {
                max = pt[0][i];
                num = i;
            }
        }
        switch (num) {
            case 0:
                return FaceFeatures.Race.Whites;
            case 1:
                return FaceFeatures.Race.Black;
            case 2:
                return FaceFeatures.Race.Asian;
            case 3:
                return FaceFeatures.Race.Indian;
            default:
                return FaceFeatures.Race.Other;
        }
    }

    /**
     * With one face, the whole buffer is returned as is. Otherwise face idx's 96*96*48-byte slice
     * is copied into a new direct buffer in native order; for idx 1 that is bytes 442368 to
     * 884735. duplicate leaves the source's position and limit untouched.
     */
    private ByteBuffer cutBuffer(ByteBuffer inputByteBuffer, int idx, int size) {
        if (size == 1) {
            return inputByteBuffer;
        }
        ByteBuffer dst = inputByteBuffer.duplicate();
        dst.limit((idx + 1) * 96 * 96 * 48).position(idx * 96 * 96 * 48);
        ByteBuffer tmp = ByteBuffer.allocateDirect(96 * 96 * 48);
        tmp.order(ByteOrder.nativeOrder());
        tmp.put(dst);
        return tmp;
    }

    /**
     * Ignored until the box and point models are loaded. Rotation and smoothing go straight to the
     * native handle.
     */
    public void setFaceConfig(FaceConfig config) {
        if (!isLoadSuccess()) return;
        if (handle == 0) return;
        NativeFaceApi.setConfig(handle, config.getRotation(), config.isSmooth());
    }

    /**
     * Allocates four bytes per input byte in native order and lets NativeFaceApi.setBuffer fill
     * it.
     */
    private ByteBuffer setBuffer(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        NativeFaceApi.setBuffer(handle, byteBuffer, data);
        return byteBuffer;
    }

    public void setDebugger(boolean debugger) {
        logger.isDebugger = debugger;
    }


    /**
     * Passes straight to the native side with the current handle, without the load checks the
     * detect methods use.
     */
    public byte[] resize(byte[] frame, int width, int height) {
        return NativeFaceApi.resize(handle, frame, width, height);
    }

    /**
     * Ids 0 to 4 come from the native timer, divided by 1000000 and multiplied by 1000, so a raw
     * 2500000 gives 2500.0. Any other id, such as 5 to 7 used by detect, comes from timeRecord.
     */
    public String getLastTimeString(int position) {
        // 0~4 由native层计时，其余由timeRecord计时
        if (position == 2 || position == 1
                || position == 3 || position == 4
                || position == 0) {
            return String.valueOf(NativeFaceApi.getConsumingTime(handle, position) / 1000000f * 1000);
        }
        return timeRecord.getConsumingTime(position);
    }

    private void endTime(int what) {
        timeRecord.endTime(what);
    }

    private void startTime(int what) {
        timeRecord.startTime(what);
    }

    public void setTimeOn(boolean is) {
        timeRecord.setTimeOn(is);
    }

    /**
     * Invoked synchronously from initTensor, with success carrying the device value or failed
     * carrying an ErrCode.
     */
    public interface InitCallBack {
        /**
         * 获取成功(POINT ,CUT)
         *
         * @param type 获取成功后，返回当前获取的方法（GPU or CPU）
         */
        void success(int type);

        /**
         * 获取失败(请参考ErrCode)
         */
        void failed(int errCode);
    }

    /**
     * Any initType other than CPU, GPU included, tries the GPU for the box model and uses the CPU
     * when checkGL fails.
     */
    public static final class InitType {
        public final static int CPU = 0xca;
        @Deprecated
        public final static int GPU = 0xc9;
    }

    /**
     * Codes 403 to 406 map the four typed init failures, and 444 is the catch-all in initTensor.
     */
    public static final class ErrCode {
        /**包名异常**/
        public final static int PACKAGENAME_EXCPTION = 401;
        /**模型错误**/
        public final static int ILLEGAL_EXCPTION = 402;
        public final static int INITTENSOR_GPU_EXCPTION = 403;
        public final static int INITTENSOR_GPU_ERROR = 404;
        public final static int INITTENSOR_CPU_EXCPTION = 405;
        public final static int INITTENSOR_CPU_ERROR = 406;
        public final static int ELSE_ERROR = 444;


    }

    /**
     * mode is the value passed to NativeFaceApi.setMode. initModel treats every value other than
     * FACE_BOXES and FACE_POINT as the features model.
     */
    public enum Model {
        //坐标模型
        FACE_POINT(0),
        //人脸截取框
        FACE_BOXES(1),
        //人脸特征
        FACE_FEATRUE(2);

        int mode;

        Model(int mode) {
            this.mode = mode;
        }
    }


    /**
     * Plain holder whose values take effect only when passed to setFaceConfig.
     */
    public static class FaceConfig {

        int rotation; //检测旋转值（例如：摄像头角度为-90）
        boolean isSmooth;//视频下是否转换成平滑模式


        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public boolean isSmooth() {
            return isSmooth;
        }

        public void setSmooth(boolean smooth) {
            isSmooth = smooth;
        }
    }


}
