/*
 * Combines a preview image, a face chooser, a tinted flash overlay and two Lottie scan sweeps in
 * one inflated layout. LiveData objects and the function id are passed straight through to the
 * child views. loadPreviewBitmap fills the preview and then gives its bitmap and image matrix to
 * the flash view, so the overlay uses the same placement. The two sweeps take turns while
 * loopScanning is true.
 */
package com.alnolix.snaplab.effect.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import n.f.a.b;
import n.f.a.h_2;
import n.f.a.n.v.k_2;
import n.f.a.r.m.c;
import n.f.a.t.d;

public final class HairAnalysisView extends FrameLayout {
    public HairFlashView hairFlashView;
    public MultipleFaceView multipleFaceView;
    public ImageView previewImage;
    public LottieAnimationView animationViewUp;
    public LottieAnimationView animationViewDown;
    public boolean loopScanning;
    public Animator.AnimatorListener upScanListener;
    public Animator.AnimatorListener downScanListener;

    public HairAnalysisView(Context context) {
        super(context);
        initViews(context);
    }

    public HairAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HairAnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Inflates into this view itself, so the looked-up ids must exist in that layout, and each
        // cast fails if the view type differs.
        LayoutInflater.from(context).inflate(R.layout.layout_hair_analysis_view, this);

        View flashView = findViewById(R.id.hair_flash_view);
        hairFlashView = (HairFlashView) flashView;

        View facesView = findViewById(R.id.multiple_faces_view);
        multipleFaceView = (MultipleFaceView) facesView;

        View ivPreview = findViewById(R.id.iv_preview);
        previewImage = (ImageView) ivPreview;

        View animUp = findViewById(R.id.animation_view_up_scan);
        animationViewUp = (LottieAnimationView) animUp;

        View animDown = findViewById(R.id.animation_view_down_scan);
        animationViewDown = (LottieAnimationView) animDown;

        // The up and down scans hand over to each other while loopScanning is set.
        upScanListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationViewUp.setVisibility(View.INVISIBLE);
                // When loopScanning is false, the cycle stops at the end of the current sweep and
                // both sweeps end up hidden.
                if (loopScanning) {
                    animationViewDown.setVisibility(View.VISIBLE);
                    animationViewDown.playAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        };
        animationViewUp.addAnimatorListener(upScanListener);
        downScanListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationViewDown.setVisibility(View.INVISIBLE);
                if (loopScanning) {
                    animationViewUp.setVisibility(View.VISIBLE);
                    animationViewUp.playAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        };
        animationViewDown.addAnimatorListener(downScanListener);
    }

    /**
     * The flash view posts true to this LiveData when its flash ends, or on its first draw when
     * the function id is 6.
     */
    public final void setStatusLiveData(MutableLiveData<Boolean> liveData) {
        HairFlashView flashView = hairFlashView;
        flashView.setAnimEnd(liveData);
    }

    public final void setSelectFaceLiveData(MutableLiveData<Integer> selectedIndexLiveData) {
        MultipleFaceView multiple = multipleFaceView;
        multiple.setSelectFaceLiveData(selectedIndexLiveData);
    }

    public final void setFuncId(int funcId) {
        HairFlashView flashView = hairFlashView;
        flashView.setFuncID(funcId);
    }

    /**
     * Any exception thrown while building or starting the request is swallowed, and the callback
     * is then never invoked.
     */
    public final void loadPreviewBitmap(String templateImageUrl, Function1<? super Bitmap, Unit> callback) {
        try {
            ImageView iv = previewImage;
            // Builds a request for the URL and hands it a target whose e override takes the
            // resulting bitmap.
            h_2<Bitmap> request = b.f(iv).i().e(k_2.a_4).p(true).E(templateImageUrl);
            request.B(new c<Bitmap>() {
                @Override
                public void e(Bitmap resource, n.f.a.r.n.b<? super Bitmap> transition) {
                    ImageView iv2 = previewImage;
                    iv2.setImageBitmap(resource);
                    ImageView iv3 = previewImage;
                    // Runs after layout so the preview's image matrix is known.
                    iv3.post(() -> {
                        hairFlashView.setSrcImageBitmap(resource);
                        hairFlashView.setSrcImageMatrix(previewImage.getImageMatrix());
                    });
                    // The callback runs right away, before the posted flash setup, so at that
                    // moment the flash view may not yet hold the bitmap or matrix.
                    callback.invoke(resource);
                }

                @Override
                public void d(Drawable placeholder) {
                }
            }, null, request, d.a);
        } catch (Exception ignored) {
        }
    }

    /**
     * The timing loop and end signal start regardless, but the flash view paints the overlay only
     * if a mask bitmap has been set on it.
     */
    public final void startFlashAnimation() {
        HairFlashView fv = hairFlashView;
        fv.setPlayAnimation(true);
        // The flash view measures its 2 s fade cycle from this timestamp, so it must be set before
        // the redraw.
        fv.setStartTime(System.currentTimeMillis());
        // Invalidating starts the flash view's onDraw, which keeps invalidating itself until its
        // cycle ends.
        fv.invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps each listener registered once, since both were already added in
        // initViews and a repeated add would make one sweep end start the other twice.
        animationViewUp.removeAnimatorListener(upScanListener);
        animationViewUp.addAnimatorListener(upScanListener);
        animationViewDown.removeAnimatorListener(downScanListener);
        animationViewDown.addAnimatorListener(downScanListener);
    }

    @Override
    public void onDetachedFromWindow() {
        LottieAnimationView up = animationViewUp;
        // Stops the sweeps from restarting each other after the view leaves the window;
        // onAttachedToWindow adds the listeners back.
        up.removeAllAnimatorListeners();
        // removeAllAnimatorListeners also drops any listeners added to the sweeps from outside,
        // and onAttachedToWindow restores only these two.
        LottieAnimationView down = animationViewDown;
        down.removeAllAnimatorListeners();
        super.onDetachedFromWindow();
    }
}
