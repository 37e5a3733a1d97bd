/*
 * Sets up the retry dialog: the button runs the retry callback, while closing runs the cancel
 * callback or else finishes the fragment's activity.
 */
package com.alnolix.snaplab.effect.result

import androidx.fragment.app.Fragment

import com.alnolix.snaplab.effect.dialog.SnapAlertDialog

/**
 * 接口失败监听，弹重试对话框
 */
class ApiFailRetryListener3(
    private val retryCallback: () -> Unit,
    private val cancelCallback: (() -> Unit)?,
    private val fragment: Fragment,
) : SnapAlertDialog.Listener {
    override fun onClose() {
        cancelCallback?.let {
            it()
            return
        }
        // A detached fragment has no activity, so nothing finishes.
        fragment.activity?.finish()
    }

    override fun onBtnClick() {
        retryCallback()
    }
}
