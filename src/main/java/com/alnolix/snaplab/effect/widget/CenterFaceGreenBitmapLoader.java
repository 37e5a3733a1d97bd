/*
 * Decodes the camera_center_face_green drawable through the mask view's resources, giving the
 * image that CameraMaskView draws into its square window when mode is 3.
 */
package com.alnolix.snaplab.effect.widget;

import android.graphics.BitmapFactory;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CenterFaceGreenBitmapLoader extends Lambda implements Function0 {
	public CenterFaceGreenBitmapLoader(final CameraMaskView maskView) {
		super(0);
		this.maskView = maskView;
	}

	public final CameraMaskView maskView;

	@Override
	public Object invoke() {
		return BitmapFactory.decodeResource(this.maskView.getContext().getResources(),
				R.drawable.camera_center_face_green);
	}
}
