/*
 * Clips the frame layout's background and children to a rounded rectangle that matches the view's
 * measured size. The constructor reads one overall radius and four corner radii from styled
 * attributes. onMeasure keeps rectF equal to the measured bounds, and draw rebuilds the path from
 * rectF on every frame before clipping. A positive overall radius takes precedence over the four
 * corner values.
 */
package com.alnolix.snaplab.effect.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alnolix.snaplab.R;

/**
 * 支持圆角的帧布局控件
 * 可在xml文件中设置 radius 属性，以确定圆角半径（单位：px)
 */
public final class RoundFrameLayout extends FrameLayout {

    public final Path path = new Path();
    /**
     * left and top stay 0 and only right and bottom follow the measured size, so the rect is in
     * local coordinates. Until the first measure it is empty.
     */
    public final RectF rectF = new RectF(0f, 0f, 0f, 0f);

    public float radius;

    /**
     * The four corner radii are used only when radius is 0 or negative.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;

    public RoundFrameLayout(Context context) {
        this(context, null, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within R.styleable.RoundFrameLayout: 0 radius, 1
        // bottom-left, 2 top-left, 3 bottom-right, 4 top-right. Reordering that styleable would
        // change which value lands in which field.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
        radius = array.getDimension(0, 0f);
        topLeftRadius = array.getDimension(2, 0f);
        topRightRadius = array.getDimension(4, 0f);
        bottomRightRadius = array.getDimension(3, 0f);
        bottomLeftRadius = array.getDimension(1, 0f);
        array.recycle();
        setClipChildren(true);
        // The transparent background is applied only when none came from XML or a style, so a
        // declared background is kept.
        if (getBackground() == null) {
            setBackgroundResource(android.R.color.transparent);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.save();
        }
        path.reset();
        // For example, radius 12 rounds all four corners by 12 and ignores the corner attributes.
        // With radius 0 and only topLeftRadius 8, just the top-left corner is rounded.
        if (radius > 0) {
            path.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
        } else {
            // Path expects x and y radii per corner in the order top-left, top-right,
            // bottom-right, bottom-left, so each value is repeated for circular corners.
            path.addRoundRect(
                    rectF,
                    new float[]{
                            topLeftRadius, topLeftRadius,
                            topRightRadius, topRightRadius,
                            bottomRightRadius, bottomRightRadius,
                            bottomLeftRadius, bottomLeftRadius
                    },
                    Path.Direction.CCW
            );
        }
        if (canvas != null) {
            canvas.clipPath(path);
        }
        // The clip stays active for background and children until restore is called below.
        // The saved state is then removed from the canvas.
        super.draw(canvas);
        if (canvas != null) {
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        // Only right and bottom change, because the origin stays at 0,0 in the view's own
        // coordinates.
        if (rectF.right != width) {
            rectF.right = width;
        }
        if (rectF.bottom != height) {
            rectF.bottom = height;
        }
    }

    /**
     * The invalidate call makes draw rebuild the path with the new radius. There is no setter for
     * the corner radii.
     */
    public final void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}
