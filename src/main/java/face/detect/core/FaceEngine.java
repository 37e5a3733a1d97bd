/*
 * Holds the native handle, the loaded models, a logger and timing stats for face analysis. The
 * constructor loads the native "face" library. loadModel then has native code decrypt a named
 * model from the app assets using handle, and builds the box, point or feature model through
 * ModelFactory. The status field records 201 once the box model runs on the GPU, or 202 once it
 * runs on the CPU. This class never assigns handle, and isReady depends only on it.
 */
package face.detect.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.text.TextUtils;

import com.velvotec.face.NativeFaceApi;

import java.lang.ref.WeakReference;

import face.detect.model.BoxDetector;
import face.detect.model.FeatureModel;
import face.detect.model.ModelFactory;
import face.detect.model.PointModel;

public class FaceEngine {
    public int status;
    public Logger logger;
    public TimingStats timings;

    public static String TAG = "n.o.c.g";

    /**
     * Passed to every NativeFaceApi call; a value of 0 or -1 counts as not ready.
     */
    public long handle;
    /**
     * loadModel calls context.get(), so the Context must still be alive when models load.
     */
    public WeakReference<Context> context;
    public FeatureModel featureModel;
    public BoxDetector boxModel;
    public Listener listener;

    public FaceEngine(Context context_, Listener listener_) {
        context = new WeakReference<>(context_);

        timings = new TimingStats();
        listener = listener_;
        logger = new Logger(TAG, true);

        // Loaded in the constructor, so NativeFaceApi calls work only after a FaceEngine exists.
        System.loadLibrary("face");
    }

    public enum FaceType {
        FACE_POINT(0), FACE_BOXES(1), FACE_FEATRUE(2);
        public int code;

        FaceType(int code) {
            this.code = code;
        }
    }

    /**
     * The status parameter picks the box model's device (202 forces CPU) and is separate from the
     * field this.status. The FaceType parameter shadows the enum name, but the comparisons still
     * match the enum constants.
     */
    public final void loadModel(int status, FaceType FaceType) throws CpuInitException, GpuInitException {
        ModelFactory.Device type = ModelFactory.Device.CPU;
        byte[] modelBuffer;
        if (FaceType == FaceType.FACE_BOXES) {
            modelBuffer = NativeFaceApi.decryptModel(handle, "boxes_encrypt", context.get().getAssets());
            // 202 表示 CPU 模式
            if (status == 202) {
                initCpu(modelBuffer);
            } else {
                ActivityManager am = (ActivityManager) context.get().getSystemService(Context.ACTIVITY_SERVICE);
                ConfigurationInfo info = am.getDeviceConfigurationInfo();
                boolean supportES3 = false;
                if (info != null) {
                    logger.logInfo("GL version is" + info.reqGlEsVersion);
                    // reqGlEsVersion packs the major version in its upper 16 bits, so 0x30001 is
                    // 3.1. A device at 3.0 (0x30000) uses the CPU path.
                    supportES3 = (info.reqGlEsVersion >= 0x30001);
                }
                if (supportES3) {
                    try {
                        // A GPU failure is rethrown as GpuInitException or GpuInitError, with no
                        // retry on the CPU.
                        boxModel = (BoxDetector) ModelFactory.create(ModelFactory.Type.CUT, ModelFactory.Device.GPU, 2, modelBuffer);
                        logger.logError("faceFrameClassifier uses the GPU,you'd better to use CPU mode.");
                        this.status = 201;
                    } catch (Exception ex) {
                        logger.logError(ex.getMessage());
                        throw new GpuInitException(
                                "The Faceapp with GPU has failed(caused by Exception),please try again");
                    } catch (Error error) {
                        logger.logError(error.getMessage());
                        throw new GpuInitError("The Faceapp with GPU has failed(caused by Error");
                    }
                } else {
                    initCpu(modelBuffer);
                }
            }
        } else if (FaceType == FaceType.FACE_POINT) {
            modelBuffer = NativeFaceApi.decryptModel(handle, "points_encrypt", context.get().getAssets());
            PointModel PointModel = (PointModel) ModelFactory.create(ModelFactory.Type.POINT, type, 2, modelBuffer);
        } else{
            // Any other type, meaning FACE_FEATRUE, loads the feature model, always on the CPU.
            modelBuffer = NativeFaceApi.decryptModel(handle, "converted_model_encrypt", context.get().getAssets());
            featureModel = (FeatureModel) ModelFactory.create(ModelFactory.Type.features, type, 2, modelBuffer);
        }
    }

    /**
     * Builds the CPU box model and sets status to 202. After logging, an Exception becomes
     * CpuInitException and an Error becomes CpuInitError.
     */
    public final void initCpu(byte[] modelBuffer) throws CpuInitException, CpuInitError {
        try {
            boxModel = (BoxDetector) ModelFactory.create(ModelFactory.Type.CUT, ModelFactory.Device.CPU, 2,
                    modelBuffer);

            this.status = 202;
            if (logger.debug) {
                if (!TextUtils.isEmpty("faceFrameClassifier uses the CPU")) {
                }
            }
        } catch (Exception e) {
            logger.logError("裁剪模型错误");
            logger.logError(e.getMessage());
            throw new CpuInitException("The Faceapp init with CPU has failed(caused by Exception),please try again");
        } catch (Error error) {
            logger.logError("裁剪模型错误");
            logger.logError(error.getMessage());
            throw new CpuInitError("The Faceapp init with CPU has failed,please try again");
        }
    }

    public final boolean isReady() {
        return !(handle == -1 || handle == 0);
    }

    public interface Listener {
        void onProgress(int progress);
        void onError(int errCode);
    }
}
