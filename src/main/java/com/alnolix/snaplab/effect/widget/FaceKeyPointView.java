/*
 * Shows facial key points in timed stages and then traces contour lines over them. WeakViewHandler
 * drives the stages on the main thread by changing drawState and scheduling the next message.
 * onDraw reads drawState and animProgress to decide what to paint. The public point lists and
 * contourPaths hold what is drawn, and selectPoints fills a list by index. After MSG_START the
 * timeline runs as follows: the first stage at 0 s, the second at 1 s, the third at 2 s, the line
 * animation from 3 s to 5 s, and animEndLiveData receives true at 5.5 s.
 */
package com.alnolix.snaplab.effect.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FaceKeyPointView extends View {
    public static final int MSG_START = 0;

    private static final int STATE_INITIAL = 0;
    private static final int STATE_CONTOUR = 1;
    private static final int STATE_OTHERS = 2;
    private static final int STATE_LINE_ANIM = 3;
    private static final int STATE_ANIM_END = 4;

    public Paint paint;
    public float offsetX;
    public float offsetY;

    public float pointScale = 1f;
    public int sourceWidth = -1;
    public int sourceHeight = -1;

    /**
     * These capacities are only initial sizes and do not limit how many points a list can hold.
     */
    public final ArrayList<PointF> contourPoints = new ArrayList<>(9);
    public final ArrayList<PointF> leftEyePoints = new ArrayList<>(2);
    public final ArrayList<PointF> rightEyePoints = new ArrayList<>(2);
    public final ArrayList<PointF> mouthPoints = new ArrayList<>(3);
    public final ArrayList<PointF> nosePoints = new ArrayList<>(1);
    public final ArrayList<PointF> browPoints = new ArrayList<>(4);
    public final ArrayList<PointF> lipPoints = new ArrayList<>(4);
    public final ArrayList<PointF> cheekPoints = new ArrayList<>(2);
    public final ArrayList<PointF> jawPoints = new ArrayList<>(2);

    /**
     * Each contour builds its path from pointScale and the offsets as they are on its first draw,
     * so set those before the line stage starts.
     */
    public final ArrayList<AnimatedContour> contourPaths = new ArrayList<>();

    public float animProgress;
    public MutableLiveData<Boolean> animEndLiveData;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public FaceKeyPointView(Context context) {
        super(context);
        initPaint();
    }

    public FaceKeyPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FaceKeyPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * -1 makes onDraw paint nothing until the handler sets a stage.
     */
    public int drawState = -1;
    public final WeakViewHandler handler = new WeakViewHandler(this);

    /**
     * Adds references to the original PointF objects, not copies. For example, indices 0 and 5
     * give target = [original[0], original[5]]. A repeated index adds the same point twice, and an
     * index out of range throws before the remaining indices are added, after target has already
     * been cleared.
     */
    public final void selectPoints(List<? extends PointF> original, ArrayList<PointF> target, int... indices) {
        target.clear();
        for (int index : indices) {
            target.add(original.get(index));
        }
    }

    /**
     * The stroke width of 20 has no effect on the FILL circles; onDraw sets it to 3 before
     * stroking the contours.
     */
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10f * 2);
        paint.setStyle(Paint.Style.FILL);

        // The animator runs linearly from 0 to 1 over 2000 ms, so animProgress equals the elapsed
        // fraction; at 1000 ms each contour is half traced.
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Message 4 is the handler's end stage and runs 500 ms after the last frame.
                handler.sendEmptyMessageDelayed(4, 500);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Resets progress so the first line frame draws no segment even if an earlier run
                // left progress at 1.
                animProgress = 0f;
                drawState = STATE_LINE_ANIM;
            }
        });
        animator.addUpdateListener(animation -> {
            // Each frame stores the value and redraws, so onDraw always paints the latest
            // progress.
            animProgress = (Float) animation.getAnimatedValue();
            invalidate();
        });
    }

    // Points are in source image coordinates; scale and shift them into view coordinates.
    public final void drawPoints(Canvas canvas, List<? extends PointF> points) {
        // The style is reset on every call because drawPathSegment leaves the shared paint in
        // STROKE style.
        paint.setStyle(Paint.Style.FILL);
        for (PointF point : points) {
            // For example, x = 100 with pointScale 1.5 and offsetX 20 maps to 130; each point is
            // drawn as a 6 px radius dot.
            float x = point.x * pointScale - offsetX;
            float y = point.y * pointScale - offsetY;
            canvas.drawCircle(x, y, 6f, paint);
        }
    }

    public final class AnimatedContour {
        public final PointF[] points;
        public final Path fullPath = new Path();
        public final Path segmentPath = new Path();
        public final PathMeasure pathMeasure = new PathMeasure();
        public boolean traced;

        public AnimatedContour(PointF... points) {
            this.points = points;
        }

        // Builds the full path once, then draws the part of it given by progress (0..1).
        public final void drawPathSegment(float progress, Canvas canvas, Paint paint) {
            // The traced flag builds the path only once, so later changes to pointScale, the
            // offsets or the points are not picked up.
            if (!traced) {
                traced = true;
                Path path = fullPath;
                path.reset();
                // The first point is reached with moveTo and each later one with lineTo. With no
                // points s is -1, so the path stays empty, its length is 0 and nothing is drawn.
                int s = points.length - 1;
                if (s >= 0) {
                    int i = 0;
                    while (true) {
                        int i2 = i + 1;
                        if (i != 0) {
                            path.lineTo(points[i].x * pointScale - offsetX, points[i].y * pointScale - offsetY);
                        } else {
                            path.moveTo(points[i].x * pointScale - offsetX, points[i].y * pointScale - offsetY);
                        }
                        if (i2 > s) {
                            break;
                        }
                        i = i2;
                    }
                }
                // forceClosed is false, so no edge joins the last point back to the first.
                pathMeasure.setPath(path, false);
            }
            Path path2 = segmentPath;
            // The reset is needed because getSegment appends to the destination path, and without
            // it earlier frames' segments would pile up.
            path2.reset();
            // For example, a path 300 units long at progress 0.5 yields the first 150 units,
            // starting with a moveTo.
            pathMeasure.getSegment(0f, pathMeasure.getLength() * progress, path2, true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            canvas.drawPath(path2, paint);
        }
    }

    public final void setAnimEnd(MutableLiveData<Boolean> liveData) {
        animEndLiveData = liveData;
    }

    public final MutableLiveData<Boolean> getAnimEnd() {
        return animEndLiveData;
    }

    public final void setSourceBitmap(Bitmap bitmap) {
        this.sourceWidth = bitmap.getWidth();
        this.sourceHeight = bitmap.getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A negative drawState (before the first stage) paints nothing.
        if (canvas == null || drawState < 0) return;
        switch (drawState) {
            case STATE_INITIAL:
                // Alpha 0x80 draws the outline dots at about half opacity; the later stages switch
                // back to opaque white.
                paint.setColor(Color.parseColor("#80FFFFFF"));
                drawPoints(canvas, contourPoints);
                break;
            case STATE_CONTOUR:
                paint.setColor(Color.WHITE);
                drawPoints(canvas, contourPoints);
                drawPoints(canvas, leftEyePoints);
                drawPoints(canvas, rightEyePoints);
                drawPoints(canvas, mouthPoints);
                drawPoints(canvas, nosePoints);
                break;
            case STATE_OTHERS:
                paint.setColor(Color.WHITE);
                drawPoints(canvas, contourPoints);
                drawPoints(canvas, leftEyePoints);
                drawPoints(canvas, rightEyePoints);
                drawPoints(canvas, mouthPoints);
                drawPoints(canvas, nosePoints);
                drawPoints(canvas, browPoints);
                drawPoints(canvas, lipPoints);
                drawPoints(canvas, cheekPoints);
                drawPoints(canvas, jawPoints);
                break;
            case STATE_LINE_ANIM:
            // The end state draws the same picture as the line stage, using the last animProgress
            // the animator stored.
            case STATE_ANIM_END:
                paint.setColor(Color.WHITE);
                drawPoints(canvas, contourPoints);
                drawPoints(canvas, leftEyePoints);
                drawPoints(canvas, rightEyePoints);
                drawPoints(canvas, mouthPoints);
                drawPoints(canvas, nosePoints);
                drawPoints(canvas, browPoints);
                drawPoints(canvas, lipPoints);
                drawPoints(canvas, cheekPoints);
                drawPoints(canvas, jawPoints);
                // This changes the shared paint's stroke width, and the value stays at 3 for every
                // later frame.
                paint.setStrokeWidth(3f);
                for (AnimatedContour contour : contourPaths) {
                    contour.drawPathSegment(animProgress, canvas, paint);
                }
                break;
        }
    }

    // Steps through the point stages one second apart, then starts the line animation.
    public static final class WeakViewHandler extends Handler {
        public final WeakReference<FaceKeyPointView> viewRef;

        public WeakViewHandler(FaceKeyPointView view) {
            // Bound to the main looper, so stage changes, invalidate and LiveData setValue all run
            // on the UI thread.
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FaceKeyPointView view = viewRef.get();
            // If the view has been collected, the chain stops here and no further message is sent.
            if (view == null) return;
            switch (msg.what) {
                case 0:
                    view.drawState = STATE_INITIAL;
                    view.invalidate();
                    // Each stage schedules the next one 1000 ms later. Sending MSG_START again
                    // before the chain ends starts a second chain running alongside the first.
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    view.drawState = STATE_CONTOUR;
                    view.invalidate();
                    sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    view.drawState = STATE_OTHERS;
                    view.invalidate();
                    sendEmptyMessageDelayed(3, 1000);
                    break;
                case 3:
                    // The animator's start listener switches drawState to the line stage, and its
                    // end listener sends message 4.
                    view.animator.start();
                    break;
                case 4:
                    view.drawState = STATE_ANIM_END;
                    MutableLiveData<Boolean> end = view.getAnimEnd();
                    if (end != null) {
                        end.setValue(true);
                    }
                    break;
            }
        }
    }
}
