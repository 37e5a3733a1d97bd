/*
 * Holds the camera screen's state and turns a taken picture into a compressed JPEG file. The
 * exposed cameraListener forwards each picture to handleTakePicture, which decodes JPEG or DNG
 * data through CameraUtils with a CameraStateHolder as the callback. handleBitmap passes a decoded
 * bitmap to onBitmapDecoded, which mirrors front-camera shots, compresses the image to about 500
 * KB at the save path and posts that path to previewImage. init has to run first, since it sets
 * funcData and the save path that later steps require.
 */
package com.alnolix.snaplab.effect.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import n.s.a.devinfo.StatusBarHeightCache;
import app.media.MediaPaths;
import app.effect.face.detect.CameraStateHolder;

import com.alnolix.snaplab.abtest.bean.FuncData;
import com.lib.common.SingleMutableLiveData;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;

import f.a.o0;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CameraViewModel extends ViewModel {
    private final CameraListener cameraListener;
    public FuncData funcData;
    private String photoSavePath;
    private final SingleMutableLiveData<Boolean> handlePermissionResult = new SingleMutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> previewImage = new SingleMutableLiveData<>();
    private boolean autoRequestCameraPermission = true;

    public CameraViewModel() {
        this.cameraListener = new CameraListener() {
            @Override
            public void onCameraError(CameraException cameraException) {
                // camera errors are ignored
            }

            @Override
            public void onPictureTaken(PictureResult pictureResult) {
                CameraViewModel.this.handleTakePicture(pictureResult);
            }
        };
    }

    /**
     * Writes source to savePath as JPEG, lowering quality in steps of 5 from 95 until the encoded
     * size is at most maxSize KB or quality reaches 5, then encodes once more at that quality into
     * the file. For example, with maxSize 500, if quality 100 gives 800 KB, 95 gives 600 KB and 90
     * gives 480 KB, the loop stops at 90. The bitmap is recycled afterwards, so callers must not
     * reuse it.
     */
    private final boolean qualityCompress(Bitmap source, String savePath, int maxSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        int options = 95;

        // Integer division rounds down, so 512999 bytes counts as 500 KB and passes a limit of
        // 500.
        while (bos.toByteArray().length / 1024 > maxSize) {
            bos.reset();//clear bos
            source.compress(Bitmap.CompressFormat.JPEG, options, bos);
            if (options <= 5 || bos.toByteArray().length / 1024 <= maxSize) {
                break;
            }
            options -= 5;
        }

        File file = new File(savePath);
        // An existing file is deleted so the new JPEG replaces it; otherwise any missing parent
        // directories are created.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
        } else {
            file.delete();
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        boolean success = source.compress(Bitmap.CompressFormat.JPEG, options, fileOutputStream);
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        source.recycle();
        return success;
    }

    /**
     * Decodes the picture to fit within the cached width and height and rotates it by the
     * picture's rotation. The bitmap is delivered to stateHolder, which carries this view model
     * and the result. DNG decoding needs Android N or later, and any other format throws
     * UnsupportedOperationException instead of decoding.
     */
    private final void handleTakePicture(PictureResult pictureResult) {
        int width = StatusBarHeightCache.getWidth();
        int height = StatusBarHeightCache.getHeight();

        CameraStateHolder stateHolder = new CameraStateHolder(this, pictureResult);

        PictureFormat format = pictureResult.getFormat();
        if (format == PictureFormat.JPEG) {
            CameraUtils.decodeBitmap(pictureResult.getData(), width, height, new BitmapFactory.Options(), pictureResult.getRotation(), stateHolder);
        } else if (format == PictureFormat.DNG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                CameraUtils.decodeBitmap(pictureResult.getData(), width, height, new BitmapFactory.Options(), pictureResult.getRotation(), stateHolder);
            } else {
                throw new UnsupportedOperationException("PictureResult.toBitmap() does not support this picture format: " + format);
            }
        } else {
            throw new UnsupportedOperationException("PictureResult.toBitmap() does not support this picture format: " + format);
        }
    }

    /**
     * Public static entry that forwards a decoded bitmap, together with the model and picture it
     * belongs to, to onBitmapDecoded.
     */
    public static void handleBitmap(CameraViewModel model, PictureResult pictureResult, Bitmap bitmap) {
        onBitmapDecoded(model, pictureResult, bitmap);
    }

    private static final void onBitmapDecoded(CameraViewModel viewModel, PictureResult pictureResult, Bitmap bitmap) {
        // A null bitmap means decoding failed, so nothing is saved. loading is cleared with
        // setValue, which LiveData only allows on the main thread.
        if (bitmap == null) {
            viewModel.getLoading().setValue(Boolean.FALSE);
            return;
        }
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
        // Saving runs in a coroutine tied to viewModelScope, so it is cancelled if the view model
        // is cleared first. Results are published with postValue, which works from any thread.
        BuildersKt.launch(viewModelScope, o0.b_3, CoroutineStart.DEFAULT, (scope, continuation) -> {
            Bitmap saveBitmap = bitmap;
            // front camera pictures that are not snapshots are flipped horizontally
            if (!pictureResult.isSnapshot() && pictureResult.getFacing() == Facing.FRONT) {
                saveBitmap = null;
                try {
                    Matrix matrix = new Matrix();
                    // Scaling x by -1 mirrors the image left to right. If createBitmap throws,
                    // saveBitmap stays null and only loading is cleared.
                    matrix.postScale(-1.0f, 1.0f);
                    saveBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                } catch (Exception e) {
                    // flipping failed, nothing is saved
                }
            }
            if (saveBitmap != null) {
                // A null path means init was never called, and the method throws here instead of
                // saving.
                String savePath = viewModel.photoSavePath;
                if (savePath == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("photoSavePath");
                    throw null;
                }
                // 500 is the limit in KB. qualityCompress recycles saveBitmap, whether that is the
                // mirrored copy or the original, and its success flag is not checked.
                viewModel.qualityCompress(saveBitmap, savePath, 500);
                viewModel.getLoading().postValue(Boolean.FALSE);
                // The key starts with the current time in milliseconds with a further value
                // appended. Since every capture writes the same path, the key is what lets
                // observers tell one result from the next.
                String key = "" + new Date().getTime() + q.s.c.b_3.c(Integer.MAX_VALUE);
                MutableLiveData<Pair<String, String>> previewImage = viewModel.getPreviewImage();
                String previewPath = viewModel.photoSavePath;
                if (previewPath == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("photoSavePath");
                    throw null;
                }
                previewImage.postValue(new Pair<>(key, previewPath));
            } else {
                viewModel.getLoading().postValue(Boolean.FALSE);
            }
            return Unit.INSTANCE;
        });
    }

    public final boolean getAutoRequestCameraPermission() {
        return this.autoRequestCameraPermission;
    }

    public final CameraListener getCameraListener() {
        return this.cameraListener;
    }

    /**
     * Throws if neither init nor setFuncData has set the value.
     */
    public final FuncData getFuncData() {
        FuncData funcData = this.funcData;
        if (funcData != null) {
            return funcData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("funcData");
        throw null;
    }

    public final SingleMutableLiveData<Boolean> getHandlePermissionResult() {
        return this.handlePermissionResult;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final MutableLiveData<Pair<String, String>> getPreviewImage() {
        return this.previewImage;
    }

    /**
     * Must run before any picture is saved. It stores funcData and the save path, and creates the
     * parent directory of the camera path so the later file write has a folder to go in.
     */
    public final void init(FuncData funcData) {
        setFuncData(funcData);

        String path = MediaPaths.cameraSubDirPath;
        File dir = new File(path).getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        this.photoSavePath = path;
    }

    public final void setAutoRequestCameraPermission(boolean autoRequestCameraPermission) {
        this.autoRequestCameraPermission = autoRequestCameraPermission;
    }

    public final void setFuncData(FuncData funcData) {
        this.funcData = funcData;
    }
}
