/*
 * Builds the mask background for CameraMaskView's bgBitmap delegate: a screen-sized ARGB_8888
 * bitmap filled with the camera mask background color.
 */
package com.alnolix.snaplab.effect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.core.content.ContextCompat;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import n.s.a.devinfo.StatusBarHeightCache;

public final class BgBitmapFactory extends Lambda implements Function0 {
	public BgBitmapFactory(final CameraMaskView maskView) {
		super(0);
		this.maskView = maskView;
	}

	public final CameraMaskView maskView;

	@Override
	public Object invoke() {
		// At four bytes per pixel, a 1080 by 2340 screen costs about 10 MB.
		Bitmap bitmap = Bitmap.createBitmap(StatusBarHeightCache.getScreenWidth(), StatusBarHeightCache.getScreenHeight(), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(ContextCompat.getColor(this.maskView.getContext(), R.color.camera_mask_bg_color));
		return bitmap;
	}
}
