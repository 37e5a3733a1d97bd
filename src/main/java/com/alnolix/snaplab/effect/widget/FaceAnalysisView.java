/*
 * Shows a photo under a face key point overlay, with two Lottie scan animations that can
 * alternate. initViews inflates the layout, caches the child views and wires up and down listeners
 * that hand play to each other while looping is true. stopAnimation clears that flag and hides
 * both scans. loadImage fetches the picture with Glide and passes the bitmap to the key point
 * view, the caller's callback and the preview. Attaching and detaching re-register or drop the
 * hand-over listeners.
 */
package com.alnolix.snaplab.effect.widget;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaceAnalysisView extends FrameLayout {

	public FaceKeyPointView faceKeyPointView;
	public ImageView ivPreview;
	public LottieAnimationView animationViewUp;
	public LottieAnimationView animationViewDown;
	/**
	 * Public and false by default; the hand-over only runs after a caller sets it and starts one
	 * of the scans.
	 */
	public boolean looping;
	/**
	 * Kept as fields so that the same instances can be removed and re-added when the view is
	 * attached.
	 */
	public Animator.AnimatorListener upListener;
	public Animator.AnimatorListener downListener;

	/**
	 * Forwards the caller's LiveData to the key point view's setAnimEnd; this view never reads it.
	 */
	public final void setStatusLiveData(final MutableLiveData<Boolean> animEnd) {
		this.faceKeyPointView.setAnimEnd(animEnd);
	}

	public final void stopAnimation() {
		// The flag is cleared before cancelling, so any end callback the cancels trigger does not
		// start the other scan.
		this.looping = false;
		this.animationViewUp.cancelAnimation();
		this.animationViewDown.cancelAnimation();
		this.animationViewUp.setVisibility(View.INVISIBLE);
		this.animationViewDown.setVisibility(View.INVISIBLE);
	}

	public FaceAnalysisView(final android.content.Context context) {
		super(context);
		this.initViews(context);
	}

	public FaceAnalysisView(final android.content.Context context,
													final AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public FaceAnalysisView(final android.content.Context context,
													final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	public final void initViews(final android.content.Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_face_analysis_view, this);
		View v = findViewById(R.id.face_key_point_view);
		this.faceKeyPointView = (FaceKeyPointView) v;
		v = findViewById(R.id.iv_preview);
		this.ivPreview = (ImageView) v;
		v = findViewById(R.id.animation_view_up_scan);
		this.animationViewUp = (LottieAnimationView) v;
		v = findViewById(R.id.animation_view_down_scan);
		this.animationViewDown = (LottieAnimationView) v;
		// the up and down scans hand over to each other while looping is on
		this.upListener = new Animator.AnimatorListener() {
			public void onAnimationStart(final Animator animation) {
			}

			public void onAnimationEnd(final Animator animation) {
				animationViewUp.setVisibility(View.INVISIBLE);
				if (looping) {
					animationViewDown.setVisibility(View.VISIBLE);
					animationViewDown.playAnimation();
				}
			}

			public void onAnimationCancel(final Animator animation) {
			}

			public void onAnimationRepeat(final Animator animation) {
			}
		};
		this.animationViewUp.addAnimatorListener(this.upListener);
		this.downListener = new Animator.AnimatorListener() {
			public void onAnimationStart(final Animator animation) {
			}

			public void onAnimationEnd(final Animator animation) {
				animationViewDown.setVisibility(View.INVISIBLE);
				if (looping) {
					animationViewUp.setVisibility(View.VISIBLE);
					animationViewUp.playAnimation();
				}
			}

			public void onAnimationCancel(final Animator animation) {
			}

			public void onAnimationRepeat(final Animator animation) {
			}
		};
		this.animationViewDown.addAnimatorListener(this.downListener);
	}

	public final void loadImage(final String imageUrl, final Function1<? super Bitmap, Unit> callback) {
		try {
			// Any exception thrown while building or starting the request is caught, leaving the
			// preview and the callback untouched.
			final RequestBuilder builder = ((RequestBuilder) Glide.with(this.ivPreview).i().diskCacheStrategy(DiskCacheStrategy.a_4)
					.p(true)).load(imageUrl);
			builder.into(new CustomTarget() {
				// Nothing is released here, so ivPreview keeps the last bitmap after the target is
				// cleared.
				public void onLoadCleared(final Drawable placeholder) {
				}

				// The key point view receives the bitmap first, then the callback runs, and only
				// after that is the bitmap shown in ivPreview.
				public void onResourceReady(final Object resource, final Transition transition) {
					final Bitmap bitmap = (Bitmap) resource;
					faceKeyPointView.setSourceBitmap(bitmap);
					callback.invoke(bitmap);
					ivPreview.setImageBitmap(bitmap);
				}
			}, null, builder, Executors.a);
		} catch (final Exception e) {
		}

		return;
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// initViews has already registered both listeners, so removing each one before adding it
		// keeps it registered once. A duplicate would call playAnimation twice per hand-over.
		this.animationViewUp.removeAnimatorListener(this.upListener);
		this.animationViewUp.addAnimatorListener(this.upListener);
		this.animationViewDown.removeAnimatorListener(this.downListener);
		this.animationViewDown.addAnimatorListener(this.downListener);
	}

	public void onDetachedFromWindow() {
		// Drops the hand-over listeners so a scan that ends after detach cannot start the other
		// again; onAttachedToWindow adds them back.
		this.animationViewUp.removeAllAnimatorListeners();
		this.animationViewDown.removeAllAnimatorListeners();
		super.onDetachedFromWindow();
	}
}
