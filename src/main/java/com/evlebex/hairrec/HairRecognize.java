/*
 * Loads the hair model through native calls and runs it on 224×224 RGB frames. initTensor gets a
 * native handle, uses it to get the model bytes from the app assets and builds the HairClassifier.
 * Both detect methods then have the native side write the frame into the classifier's input buffer
 * and run inference. Each call returns the same labelProbArray, which the next call overwrites.
 */
package com.evlebex.hairrec;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class HairRecognize {

    public final static String HAIR_MODEL   = "prinet_encrypt";
    HairClassifier hairClassifier;
    long handle;
    WeakReference<Context> contextWeakReference;
    Logger logger = new Logger(HairApp.class.getName(),true);

    HairRecognize(Context context){
        contextWeakReference          = new WeakReference<>(context);
        NativeFaceApi.load();
    }

    /**
     * Returns false instead of throwing when the context has been collected, when the native
     * handle is 0 or -1, when building the classifier throws, or when a native call throws an
     * Error.
     */
    boolean initTensor(){
        if(contextWeakReference.get() == null){
            return false;
        }
        try {
            handle = NativeFaceApi.init(contextWeakReference.get());
            if(handle == 0 || handle == -1){
                return false;
            }
            byte[] buffer    = NativeFaceApi.decryptModel(handle, HAIR_MODEL,contextWeakReference.get().getAssets());
            try {
                // The cast holds because create always returns a HairClassifier.
                hairClassifier    = (HairClassifier) BaseClassifier.create(BaseClassifier.Model.HAIR, BaseClassifier.Device.CPU, 2,buffer);
            }catch (Exception e){
                return false;
            }
        }catch (Error error){
            return false;
        }
        return true;
    }

    public float[][][] detect(byte[] value){
        // Expects exactly 224·224·3 = 150528 bytes of pixel data already at model size, because
        // this path does no resizing.
        if(value.length !=  224 * 224 * 3){
            throw new IndexOutOfBoundsException("datas length must be 224 * 224 * 3");
        }
        NativeFaceApi.writeFrameInputBuffer(handle,hairClassifier.writeInputBuffer(),value);
        hairClassifier.runInference();
        return hairClassifier.labelProbArray;
    }

    public float[][][] detect(Bitmap bitmap){

        // No inference runs until initTensor has produced both a valid handle and the classifier.
        if(handle == -1 || handle == 0 || hairClassifier == null){
            return null;
        }

        int bitmapWidth        = bitmap.getWidth();
        int bitmapHeight       = bitmap.getHeight();
        ByteBuffer byteBuffer   = ByteBuffer.allocate(bitmap.getByteCount());

        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] tmp = byteBuffer.array();

        // Keeps the first three bytes of every four-byte pixel. Example: a 224×224 bitmap at 4
        // bytes per pixel gives 200704 bytes, which become 150528.
        byte[] intArray = new byte[tmp.length / 4 * 3];

        for(int i =0;i< tmp.length /4;i++){
            intArray[i * 3] = tmp[i * 4];
            intArray[i * 3 + 1] = tmp[i * 4 + 1];
            intArray[i * 3 + 2] = tmp[i * 4 + 2];
        }

        if(bitmapWidth == 224 && bitmapHeight == 224){
            NativeFaceApi.writeFrameInputBuffer(handle,hairClassifier.writeInputBuffer(),intArray);
        }
        else{
            // Other sizes go to NativeFaceApi.resize with the stripped bytes and the source
            // dimensions before they are written.
            byte[] resizeData = NativeFaceApi.resize(handle,intArray,bitmapWidth,bitmapHeight);
            NativeFaceApi.writeFrameInputBuffer(handle,hairClassifier.writeInputBuffer(),resizeData);
        }
        hairClassifier.runInference();
        return hairClassifier.labelProbArray;
    }

    public void setDebugger(boolean isDebugger){
        logger.isDebugger = isDebugger;
    }

}
