/*
 * Supplies the Paint for CameraMaskView's paint delegate; a single static instance serves as the
 * factory.
 */
package com.alnolix.snaplab.effect.widget;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PaintFactory extends Lambda implements Function0 {
	public static final PaintFactory instance = new PaintFactory();

	public PaintFactory() {
		super(0);
	}

	@Override
	public Object invoke() {
		// Flag 1 is Paint.ANTI_ALIAS_FLAG.
		return new Paint(1);
	}
}
