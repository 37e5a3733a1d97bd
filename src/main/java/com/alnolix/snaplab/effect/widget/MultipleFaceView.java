/*
 * Draws a nine-patch frame over each rectangle in mFaceRect and lets the user pick one by touch. A
 * down event sets selectIndex to a rectangle that contains the touch point and redraws. The next
 * up event posts that index to selectFaceLiveData, if one is set. onDraw uses selectImageBitmap
 * for the rectangle at selectIndex and srcImageBitmap for all the others. Both bitmaps must
 * therefore be set before the view draws a non-empty list, because their chunks are read on every
 * draw.
 */
package com.alnolix.snaplab.effect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.ArrayList;

import n.s.a.adstat.ThinkingAnalyticsHolder;

public final class MultipleFaceView extends View {
    public static final int DEFAULT_INDEX = 0;
    public Bitmap srcImageBitmap;
    public Bitmap selectImageBitmap;
    public Paint mCanvasPaint;
    public MutableLiveData<Integer> selectFaceLiveData;
    public Rect srcRect;
    /**
     * List order defines the indices stored in selectIndex and posted to selectFaceLiveData. The
     * list starts empty, so nothing is drawn or hit-tested until rectangles are supplied.
     */
    public ArrayList<Rect> mFaceRect = new ArrayList<>();
    /**
     * -1 means nothing is selected yet. While it stays -1, ACTION_UP posts nothing and no
     * rectangle uses the selected bitmap.
     */
    public int selectIndex = -1;

    public MultipleFaceView(Context context) {
        super(context);
    }

    public MultipleFaceView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MultipleFaceView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public final Paint getMCanvasPaint() {
        return mCanvasPaint;
    }

    public final ArrayList<Rect> getMFaceRect() {
        return mFaceRect;
    }

    public final MutableLiveData<Integer> getSelectFaceLiveData() {
        return selectFaceLiveData;
    }

    public final Bitmap getSelectImageBitmap() {
        return selectImageBitmap;
    }

    public final int getSelectIndex() {
        return selectIndex;
    }

    public final Bitmap getSrcImageBitmap() {
        return srcImageBitmap;
    }

    public final Rect getSrcRect() {
        return srcRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // num is advanced for every rectangle, hit or not, so it always equals the
                // rectangle's position in mFaceRect.
                int num = 0;
                for (Rect r : mFaceRect) {
                    // The loop does not stop at the first hit, so overlapping rectangles resolve
                    // to the last one in list order. For example, if rectangles 0 and 2 both
                    // contain the point, selectIndex ends at 2 and the click event is tracked
                    // twice. Touch coordinates are truncated to int before the test.
                    if (r.contains((int) event.getX(), (int) event.getY())) {
                        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
                        if (sdk != null) {
                            sdk.track("face_select_click", null);
                        }
                        setSelectIndex(num);
                        invalidate();
                    }
                    num++;
                }
                break;
            }
            // If the down event hit no rectangle, selectIndex keeps its earlier value, and that
            // earlier selection is posted again here. postValue delivers the value on the main
            // thread later, not during this call.
            case MotionEvent.ACTION_UP: {
                if (selectIndex != -1 && selectFaceLiveData != null) {
                    selectFaceLiveData.postValue(selectIndex);
                }
                break;
            }
        }
        // Returning true for every event keeps this view as the gesture's target, so the ACTION_UP
        // that posts the selection actually arrives.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        // The setter can replace the list with null, in which case nothing is drawn.
        if (mFaceRect != null) {
            int index = 0;
            for (Rect faceRect : mFaceRect) {
                // A new NinePatch is built for each rectangle on every frame. The bitmap's own
                // chunk stretches the frame to fit faceRect.
                if (getSelectIndex() == index) {
                    new NinePatch(
                            getSelectImageBitmap(),
                            getSelectImageBitmap().getNinePatchChunk(),
                            null
                    ).draw(canvas, faceRect);
                } else {
                    new NinePatch(
                            getSrcImageBitmap(),
                            getSrcImageBitmap().getNinePatchChunk(),
                            null
                    ).draw(canvas, faceRect);
                }
                index++;
            }
        }
    }

    public final void setMCanvasPaint(Paint mCanvasPaint) {
        this.mCanvasPaint = mCanvasPaint;
    }

    /**
     * The caller's list is kept by reference and no redraw is requested, so the new rectangles
     * appear on the next invalidate.
     */
    public final void setMFaceRect(ArrayList<Rect> mFaceRect) {
        this.mFaceRect = mFaceRect;
    }

    public final void setSelectFaceLiveData(MutableLiveData<Integer> selectFaceLiveData) {
        this.selectFaceLiveData = selectFaceLiveData;
    }

    public final void setSelectImageBitmap(Bitmap selectImageBitmap) {
        this.selectImageBitmap = selectImageBitmap;
    }

    public final void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public final void setSrcImageBitmap(Bitmap srcImageBitmap) {
        this.srcImageBitmap = srcImageBitmap;
    }

    public final void setSrcRect(Rect srcRect) {
        this.srcRect = srcRect;
    }
}
