/*
 * Decodes the camera_center_mask_bg drawable for CameraMaskView, which adds it over the cut window
 * in mode 0 and uses its size to set srcRect for all center bitmaps.
 */
package com.alnolix.snaplab.effect.widget;

import android.graphics.BitmapFactory;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CenterMaskBitmapLoader extends Lambda implements Function0 {

	public CenterMaskBitmapLoader(final CameraMaskView maskView) {
		super(0);
		this.maskView = maskView;
	}

	public final CameraMaskView maskView;

	@Override
	public Object invoke() {
		return BitmapFactory.decodeResource(this.maskView.getContext().getResources(),
				R.drawable.camera_center_mask_bg);
	}
}
