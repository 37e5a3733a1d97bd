/*
 * Shows the permission-explain dialog and the alert dialog in a plain fragment activity and checks
 * their texts and callbacks. explain() builds a dialog for one type and registers a listener that
 * appends the type to a shared list. It shows the dialog under a tag made from the type and
 * returns the dialog's view once the looper has run. The first test closes a camera dialog by its
 * button and a save dialog by its close icon, and checks that the list grows in that order. The
 * alert test checks the button callback, that showClose = false hides the close icon, and that
 * dismissing from code still reports onClose.
 */
package com.alnolix.snaplab.effect.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alnolix.snaplab.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The permission-explain dialog for camera, album and save, and the alert dialog. */
@RunWith(RobolectricTestRunner::class)
class PermissionExplainDialogTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own activity
     * and the tests never share fragments.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each type gets its own tag, so the lookup after showing a second dialog cannot return the
     * first.
     */
    private fun explain(type: Int, dismissed: MutableList<Int>): View {
        PermissionExplainDialog().apply {
            setType(type)
            setListener(object : PermissionExplainDialog.Listener {
                override fun onDismiss(type: Int) {
                    dismissed += type
                }
            })
        }.show(activity.supportFragmentManager, "explain$type")
        // show() commits its transaction asynchronously. Idling runs the transaction so the
        // dialog's view exists for requireView().
        idle()
        return (activity.supportFragmentManager.findFragmentByTag("explain$type") as PermissionExplainDialog).requireView()
    }

    @Test
    fun explainsEachPermissionAndReportsTheDismissal() {
        val dismissed = mutableListOf<Int>()
        val camera = explain(PermissionExplainDialog.Type.CAMERA, dismissed)
        assertEquals(activity.getString(R.string.camera_permission_explain), camera.findViewById<TextView>(R.id.tv_explain_content).text.toString())
        assertEquals(activity.getString(R.string.enable_camera), camera.findViewById<TextView>(R.id.tv_require_permission).text.toString())
        // The require button must report CAMERA exactly once through onDismiss.
        camera.findViewById<View>(R.id.btn_require).performClick()
        idle()
        assertEquals(listOf(PermissionExplainDialog.Type.CAMERA), dismissed)

        val save = explain(PermissionExplainDialog.Type.SAVE, dismissed)
        assertEquals(activity.getString(R.string.save_permission_explain), save.findViewById<TextView>(R.id.tv_explain_content).text.toString())
        assertEquals(activity.getString(R.string.enable_album), save.findViewById<TextView>(R.id.tv_require_permission).text.toString())
        // The close icon reports through the same onDismiss as the button, so the list now holds
        // both types in the order the dialogs were shown.
        save.findViewById<View>(R.id.iv_close).performClick()
        idle()
        assertEquals(listOf(PermissionExplainDialog.Type.CAMERA, PermissionExplainDialog.Type.SAVE), dismissed)
    }

    @Test
    fun alertReportsButtonOrCloseOnce() {
        val events = mutableListOf<String>()
        val listener = object : SnapAlertDialog.Listener {
            override fun onBtnClick() { events += "button" }
            override fun onClose() { events += "close" }
        }
        // Closed by its button, this alert must leave only "button" in events, so the button path
        // must not also fire onClose.
        SnapAlertDialog.newInstance("Network error", "Try again later", "Retry", listener).show(activity.supportFragmentManager, "alert")
        idle()
        val view = activity.supportFragmentManager.findFragmentByTag("alert")!!.requireView()
        assertEquals("Retry", view.findViewById<TextView>(R.id.tv_ok).text.toString())
        view.findViewById<View>(R.id.view_btn_bg).performClick()
        idle()
        assertEquals(listOf("button"), events)

        // With showClose = false the close icon is GONE. Dismissing the dialog from code must
        // still call onClose, so the callback follows the dismissal and does not depend on the
        // icon.
        SnapAlertDialog.newInstance("T", "C", "OK", listener, showClose = false).show(activity.supportFragmentManager, "alert2")
        idle()
        val second = activity.supportFragmentManager.findFragmentByTag("alert2")!!.requireView()
        assertEquals(View.GONE, second.findViewById<View>(R.id.iv_close).visibility)
        (activity.supportFragmentManager.findFragmentByTag("alert2") as SnapAlertDialog).dismiss()
        idle()
        assertEquals(listOf("button", "close"), events)
        // Closing the alert must not finish its host activity.
        assertFalse(activity.isFinishing)
    }
}
