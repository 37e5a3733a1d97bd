/*
 * Connects the alert dialog's buttons to caller callbacks; closing without a close action ends the
 * host activity.
 */
package com.alnolix.snaplab.effect.result

import androidx.fragment.app.Fragment
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog

class ResultAlertDiscardListener(
    private val confirmAction: () -> Unit,
    private val closeAction: (() -> Unit)?,
    private val fragment: Fragment,
) : SnapAlertDialog.SnapAlertListener {
    override fun onConfirm() {
        confirmAction.invoke()
    }

    override fun onClose() {
        // activity is null once the fragment is detached, and then closing does nothing.
        if (closeAction != null) {
            closeAction.invoke()
        } else {
            (fragment.activity)?.finish()
        }
    }
}
