/*
 * Decodes the camera_center_mask_bg_black drawable for CameraMaskView, whose mode 0 drawing uses
 * it with DST_OUT so that its opaque pixels erase the background behind the window.
 */
package com.alnolix.snaplab.effect.widget;

import android.graphics.BitmapFactory;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CenterMaskBlackBitmapLoader extends Lambda implements Function0 {
	public CenterMaskBlackBitmapLoader(final CameraMaskView maskView) {
		super(0);
		this.maskView = maskView;
	}

	public final CameraMaskView maskView;

	@Override
	public Object invoke() {
		return BitmapFactory.decodeResource(this.maskView.getContext().getResources(),
				R.drawable.camera_center_mask_bg_black);
	}
}
