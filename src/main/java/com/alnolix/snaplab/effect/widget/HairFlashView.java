/*
 * Paints a mask bitmap in a single green over the preview, fading it in and out three times in 2
 * s, then posts true to animEnd. The SRC_IN color filter keeps the mask's alpha shape and replaces
 * its colors. srcImageMatrix places the mask the same way the preview image is placed. Each onDraw
 * computes a new alpha from the time since startTime and invalidates itself until 2000 ms have
 * passed.
 */
package com.alnolix.snaplab.effect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

public final class HairFlashView extends View {
    public Paint canvasPaint;
    public Bitmap srcImageBitmap;
    public Bitmap maskImageBitmap;
    public Matrix srcImageMatrix;

    public boolean animating;
    public long startTime;
    /**
     * Starts transparent, matching the first 200 ms of the flash.
     */
    public int flashAlpha = 0;
    /**
     * Receives true once per flash, either at the end of the cycle or immediately when funcId is
     * 6.
     */
    public MutableLiveData<Boolean> animEnd;
    public int funcId;

    public HairFlashView(Context context) {
        super(context);
        initPaint();
    }

    public HairFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HairFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        canvasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int color = Color.parseColor("#FF619D2D");
        getMCanvasPaint().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    public final Paint getMCanvasPaint() {
        Paint paint = canvasPaint;
        return paint;
    }

    public final void setMCanvasPaint(Paint p) {
        canvasPaint = p;
    }

    public final Bitmap getSrcImageBitmap() {
        Bitmap bmp = srcImageBitmap;
        return bmp;
    }

    public final void setSrcImageBitmap(Bitmap bitmap) {
        srcImageBitmap = bitmap;
    }

    public final Bitmap getMaskImageBitmap() {
        return maskImageBitmap;
    }

    public final void setMaskImageBitmap(Bitmap maskImageBitmap) {
        this.maskImageBitmap = maskImageBitmap;
    }

    public final Matrix getSrcImageMatrix() {
        Matrix m = srcImageMatrix;
        return m;
    }

    public final void setSrcImageMatrix(Matrix matrix) {
        srcImageMatrix = matrix;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long t) {
        startTime = t;
    }

    public final int getFlashAlpha() {
        return flashAlpha;
    }

    /**
     * This int overload only sets the flash alpha and does not change the view's own alpha.
     */
    public final void setAlpha(int a) {
        flashAlpha = a;
    }

    public final MutableLiveData<Boolean> getAnimEnd() {
        return animEnd;
    }

    public final void setAnimEnd(MutableLiveData<Boolean> liveData) {
        animEnd = liveData;
    }

    public final int getFuncID() {
        return funcId;
    }

    public final void setFuncID(int func) {
        funcId = func;
    }

    public final boolean getPlayAnimation() {
        return animating;
    }

    public final void setPlayAnimation(boolean play) {
        animating = play;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null || !animating) return;
        // With function id 6 nothing is painted: the flash ends on its first draw and the end
        // signal fires right away.
        if (funcId == 6) {
            animating = false;
            MutableLiveData<Boolean> liveData = animEnd;
            if (liveData != null) {
                liveData.setValue(true);
            }
            return;
        }
        Paint paint = getMCanvasPaint();
        // The alpha applied here was computed on the previous frame, so each frame shows the value
        // from one frame earlier.
        paint.setAlpha(flashAlpha);
        Bitmap maskBitmap = maskImageBitmap;
        // Without a mask nothing is painted, but the timing and end signal still run.
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, getSrcImageMatrix(), getMCanvasPaint());
        }
        // The mask fades in and out three times over two seconds.
        long duration = System.currentTimeMillis() - startTime;
        // The ranges share their end points, and both sides give the same value there: at 500 ms
        // the rise gives 128 and the fall gives 128. Times below 0 or above 2000 leave the alpha
        // unchanged.
        if (0 <= duration && duration <= 200) {
            flashAlpha = 0;
        } else if (200 <= duration && duration <= 500) {
            // For example, at 350 ms the alpha is 150 × 128 / 300 = 64, and at 600 ms it is 167 ×
            // 128 / 267, which truncates to 80.
            flashAlpha = (int) ((duration - 200f) * 128 / 300f);
        } else if (500 <= duration && duration <= 767) {
            flashAlpha = (int) ((767f - duration) * 128 / 267f);
        } else if (767 <= duration && duration <= 1067) {
            flashAlpha = (int) ((duration - 767f) * 128 / 300f);
        } else if (1067 <= duration && duration <= 1367) {
            flashAlpha = (int) ((1367f - duration) * 128 / 300f);
        } else if (1367 <= duration && duration <= 1700) {
            flashAlpha = (int) ((duration - 1367f) * 128 / 333f);
        } else if (1700 <= duration && duration <= 2000) {
            flashAlpha = (int) ((2000f - duration) * 128 / 300f);
        }
        // Requests the next frame on every pass; once animating is false, that extra frame returns
        // early.
        invalidate();
        if (duration > 2000) {
            animating = false;
            MutableLiveData<Boolean> liveData = animEnd;
            if (liveData != null) {
                liveData.setValue(true);
            }
        }
    }
}
