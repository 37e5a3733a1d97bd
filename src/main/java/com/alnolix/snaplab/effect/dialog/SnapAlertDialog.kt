/*
 * Shows a non-cancelable alert with a title, a message, an action button and an optional close
 * icon, and reports the user's choice through Listener. Values come in through newInstance or
 * setData before the view is created, and onViewCreated binds them and wires the clicks. Both
 * dismiss overrides fire onClose for any dismissal not started by the dialog's own controls, then
 * drop the listener, so it is notified at most once.
 */
package com.alnolix.snaplab.effect.dialog

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alnolix.snaplab.R
import com.alnolix.snaplab.databinding.FragmentSnapAlertBinding
import com.alnolix.snaplab.effect.widget.SafeDialogFragment

class SnapAlertDialog : SafeDialogFragment(R.layout.fragment_snap_alert) {
    private val binding by viewBinding { FragmentSnapAlertBinding.bind(it.requireView()) }
    /**
     * Set by the click handlers so that the dismiss after them does not report onClose a second
     * time, or after onBtnClick.
     */
    private var ignoreCloseCallback = false
    private var title: String? = null
    private var content: String? = null
    private var btn: String? = null
    var showClose = true
    private var listener: Listener? = null

    init {
        setTransparentBg(true)
    }

    companion object {
        fun newInstance(
            title: String,
            content: String,
            btn: String,
            listener: Listener?,
            showClose: Boolean = true
        ): SnapAlertDialog {
            val dialog = SnapAlertDialog()
            dialog.setData(title, content, btn, listener, showClose)
            return dialog
        }
    }

    fun setData(
        title: String,
        content: String,
        btn: String,
        listener: Listener?,
        showClose: Boolean,
    ) {
        this.title = title
        this.content = content
        this.btn = btn
        this.listener = listener
        this.showClose = showClose
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing to show without data set through setData
        if (title == null || content == null || btn == null) {
            dismissAllowingStateLoss()
            return
        }
        // Back presses and outside taps cannot close it, so only the two controls or code can
        // dismiss it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        with(binding) {
            tvTitle.text = title
            tvContent.text = content
            tvOk.text = btn
            // With showClose false, the user can leave only through the action button.
            ivClose.visibility = if (showClose) View.VISIBLE else View.GONE
            ivClose.setOnClickListener {
                ignoreCloseCallback = true
                listener?.onClose()
                dismiss()
            }
            viewBtnBg.setOnClickListener {
                ignoreCloseCallback = true
                listener?.onBtnClick()
                dismiss()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (!ignoreCloseCallback) {
            listener?.onClose()
        }
        // Cleared so that any later dismiss call reaches no listener.
        listener = null
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (!ignoreCloseCallback) {
            listener?.onClose()
        }
        listener = null
    }


    interface Listener {
        fun onBtnClick()
        fun onClose()
    }
}
