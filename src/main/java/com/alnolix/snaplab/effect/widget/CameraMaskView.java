/*
 * Draws the camera overlay in one of two ways: a dimmed full-screen layer with a window cut out,
 * or one of three face guide images, all placed in the same square. onMeasure computes that square
 * into destRect and the source bounds into srcRect. onDraw then picks bitmaps by mode, and setMode
 * switches between them. The bitmaps and the one shared Paint are read through Lazy delegates
 * whose values come from the factory classes' invoke.
 */
package com.alnolix.snaplab.effect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import kotlin.Lazy;

import lib.config.util.ConfigXmlReader;

public final class CameraMaskView extends View {

    /**
     * 0 draws the cut-out mask, 2 the red face guide, 3 the green one, and any other value the
     * plain face guide.
     */
    public int mode;

    public final Lazy paint$delegate = ConfigXmlReader.lazy(PaintFactory.instance);

    /**
     * Keeps the destination only where the source is transparent, so opaque pixels of the black
     * mask erase the background in proportion to their alpha.
     */
    public final PorterDuffXfermode dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * Sums source and destination channels, laying the center mask over the cut window.
     */
    public final PorterDuffXfermode addXfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);

    public final RectF destRect = new RectF();
    public final Lazy bgBitmap$delegate = ConfigXmlReader.lazy(new BgBitmapFactory(this));
    public final Lazy centerBitmap$delegate =
            ConfigXmlReader.lazy(new CenterMaskBitmapLoader(this));
    public final Lazy centerBlackBitmap$delegate =
            ConfigXmlReader.lazy(new CenterMaskBlackBitmapLoader(this));
    public final Lazy centerFaceBitmap$delegate =
            ConfigXmlReader.lazy(new CenterFaceBitmapLoader(this));

    public final Lazy faceRedBitmap$delegate =
            ConfigXmlReader.lazy(new CenterFaceRedBitmapLoader(this));
    public final Lazy faceGreenBitmap$delegate =
            ConfigXmlReader.lazy(new CenterFaceGreenBitmapLoader(this));

    /**
     * Covers the whole center mask bitmap and is reused for every center bitmap drawn into
     * destRect.
     */
    public final Rect srcRect = new Rect();

    public CameraMaskView(final android.content.Context context) {
        super(context);
        initLayer();
    }

    private final Bitmap getMBgBitmap() {
        return (Bitmap) bgBitmap$delegate.getValue();
    }

    private final Bitmap getMCenterBitmap() {
        return (Bitmap) centerBitmap$delegate.getValue();
    }

    private final Bitmap getMCenterBitmap1() {
        return (Bitmap) centerBlackBitmap$delegate.getValue();
    }

    private final Bitmap getMCenterFaceBitmap() {
        return (Bitmap) centerFaceBitmap$delegate.getValue();
    }

    private final Bitmap getMFaceGreenBitmap() {
        return (Bitmap) faceGreenBitmap$delegate.getValue();
    }

    private final Bitmap getMFaceRedBitmap() {
        return (Bitmap) faceRedBitmap$delegate.getValue();
    }

    private final Paint getMPaint() {
        return (Paint) paint$delegate.getValue();
    }

    public CameraMaskView(final android.content.Context context,
                          final AttributeSet attrs) {
        super(context, attrs);
        initLayer();
    }

    // software layer so the xfermodes in onDraw take effect
    public final void initLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public CameraMaskView(final android.content.Context context,
                          final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initLayer();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        if (mode == 0) {
            // cut the center out of the background, then add the center mask on top
            final int saveCount = canvas.saveLayer(null, null);
            // The background is screen-sized and drawn unscaled at the view origin.
            canvas.drawBitmap(getMBgBitmap(), 0f, 0f, getMPaint());
            getMPaint().setXfermode(dstOutXfermode);
            canvas.drawBitmap(getMCenterBitmap1(), srcRect, destRect, getMPaint());
            getMPaint().setXfermode(addXfermode);
            canvas.drawBitmap(getMCenterBitmap(), srcRect, destRect, getMPaint());
            // The Paint is shared across modes, so the xfermode is cleared here; otherwise the
            // later draws in the other modes would still cut or add.
            getMPaint().setXfermode(null);
            canvas.restoreToCount(saveCount);
        } else {
            if (mode == 2) {
                canvas.drawBitmap(getMFaceRedBitmap(), srcRect, destRect, getMPaint());
            } else if (mode == 3) {
                canvas.drawBitmap(getMFaceGreenBitmap(), srcRect, destRect, getMPaint());
            } else {
                canvas.drawBitmap(getMCenterFaceBitmap(), srcRect, destRect, getMPaint());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        // The window is a square inset 22 dp from each side, centered vertically at 43% of the
        // height. Example: a width of 1080 px at density 3 gives offsetX 66 and side 948; a height
        // of 2000 gives top 860 - 474 = 386, so destRect is 66, 386, 1014, 1334.
        final float offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22F, getResources().getDisplayMetrics());
        final float distance = width - 2 * offsetX;
        final float offsetY = getMeasuredHeight() * 0.43F - distance / 2F;
        destRect.left = offsetX;
        destRect.top = offsetY;
        destRect.right = destRect.left + distance;
        destRect.bottom = destRect.top + distance;

        srcRect.left = 0;
        srcRect.top = 0;
        // This reads the center mask bitmap on every measure, so its value is obtained during the
        // first layout pass.
        srcRect.right = getMCenterBitmap().getWidth();
        srcRect.bottom = getMCenterBitmap().getHeight();
    }

    /**
     * Writing mode directly does not redraw; this setter invalidates so that onDraw runs with the
     * new choice.
     */
    public final void setMode(final int mode) {
        this.mode = mode;
        invalidate();
    }
}
