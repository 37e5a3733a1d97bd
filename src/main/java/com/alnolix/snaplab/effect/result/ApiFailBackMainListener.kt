/*
 * Decides what happens when a failure dialog is closed or its button is pressed. A supplied cancel
 * callback fully replaces the close behaviour; otherwise backMain chooses between finishing the
 * host activity and opening the camera page.
 */
package com.alnolix.snaplab.effect.result

import androidx.fragment.app.Fragment

import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog

/**
 * 接口失败监听，弹诱导相机对话框
 */
class ApiFailBackMainListener(
    private val fragment: Fragment,
    private val cancelCallback: (() -> Unit)?,
    private val backMain: Boolean,
) : SnapAlertDialog.Listener {
    override fun onClose() {
        if (cancelCallback != null) {
            cancelCallback()
            return
        }
        if (backMain) {
            fragment.activity?.finish()
        } else {
            // Nothing happens if the host is not an EffectActivity.
            if (fragment.activity is EffectActivity) {
                (fragment.activity as EffectActivity).toCameraPage(true)
            }
        }
    }

    /**
     * The button ignores both cancelCallback and backMain.
     */
    override fun onBtnClick() {
        if (fragment.activity is EffectActivity) {
            (fragment.activity as EffectActivity).toCameraPage(true)
        }
    }
}
