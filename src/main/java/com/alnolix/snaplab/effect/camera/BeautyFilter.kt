package com.alnolix.snaplab.effect.camera

import android.opengl.GLES20
import com.otaliastudios.cameraview.filter.BaseFilter

/**
 * Skin-smoothing preview filter: each pixel is blended with the neighbours whose colour is close
 * to its own, so edges stay sharp. setDatas gives the preview size that sets the sampling step.
 */
class BeautyFilter : BaseFilter() {
    private var stepX = 0f
    private var stepY = 0f
    private var stepLocation = -1

    fun setDatas(width: Int, height: Int) {
        if (width > 0 && height > 0) {
            stepX = 1f / width
            stepY = 1f / height
        }
    }

    override fun getFragmentShader(): String = """
        #extension GL_OES_EGL_image_external : require
        precision mediump float;
        varying vec2 $DEFAULT_FRAGMENT_TEXTURE_COORDINATE_NAME;
        uniform samplerExternalOES sTexture;
        uniform vec2 uStep;
        void main() {
            vec2 coord = $DEFAULT_FRAGMENT_TEXTURE_COORDINATE_NAME;
            vec4 center = texture2D(sTexture, coord);
            vec3 sum = center.rgb;
            float weight = 1.0;
            for (int x = -2; x <= 2; x++) {
                for (int y = -2; y <= 2; y++) {
                    vec3 c = texture2D(sTexture, coord + vec2(float(x), float(y)) * uStep * 2.0).rgb;
                    float w = 1.0 - min(distance(c, center.rgb) * 4.0, 1.0);
                    sum += c * w;
                    weight += w;
                }
            }
            gl_FragColor = vec4(mix(center.rgb, sum / weight, 0.6), center.a);
        }
    """.trimIndent()

    override fun onCreate(programHandle: Int) {
        super.onCreate(programHandle)
        stepLocation = GLES20.glGetUniformLocation(programHandle, "uStep")
    }

    override fun onDestroy() {
        super.onDestroy()
        stepLocation = -1
    }

    override fun onPreDraw(timestampUs: Long, transformMatrix: FloatArray) {
        super.onPreDraw(timestampUs, transformMatrix)
        GLES20.glUniform2f(stepLocation, stepX, stepY)
    }

    override fun onCopy(): BaseFilter = BeautyFilter().also {
        it.stepX = stepX
        it.stepY = stepY
    }
}
