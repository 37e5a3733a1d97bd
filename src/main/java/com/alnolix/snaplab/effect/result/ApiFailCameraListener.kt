/*
 * Sends both closing the failure dialog and pressing its button to the camera page of an
 * EffectActivity host. A supplied cancel callback replaces only the close behaviour.
 */
package com.alnolix.snaplab.effect.result

import androidx.fragment.app.Fragment

import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog

/**
 * 接口失败监听，弹诱导相机对话框
 */
class ApiFailCameraListener(
    private val fragment: Fragment,
    private val cancelCallback: (() -> Unit)?,
) : SnapAlertDialog.Listener {
    override fun onClose() {
        // This return leaves onClose itself, so navigation is skipped whenever a callback exists.
        cancelCallback?.let {
            it()
            return
        }
        if (fragment.activity is EffectActivity) {
            (fragment.activity as EffectActivity).toCameraPage(true)
        }
    }

    override fun onBtnClick() {
        if (fragment.activity is EffectActivity) {
            (fragment.activity as EffectActivity).toCameraPage(true)
        }
    }
}
