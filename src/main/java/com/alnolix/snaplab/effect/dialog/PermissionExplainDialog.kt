/*
 * Explains why camera or album access is needed, picking text and button art by type, and records
 * analytics for the show, click and later grant events. markCurPermission writes a label into the
 * companion's shared permission field. onViewCreated sets that field, and both the dialog's events
 * and onPermissionGrantSuccess read it, so a grant event reports the label stored by the last
 * shown dialog, or the default. setType and setListener must be called before the dialog is shown.
 * Type defaults to CAMERA and is not saved with the fragment state.
 */
package com.alnolix.snaplab.effect.dialog

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alnolix.snaplab.R
import com.alnolix.snaplab.databinding.FragmentPermissionExplainBinding
import com.alnolix.snaplab.effect.widget.SafeDialogFragment
import com.lib.common.statistic.TAStatisticMgr
import com.permissionx.guolindev.PermissionX
import org.json.JSONObject

/**
 * 权限说明弹窗，展示和点击时上报权限与场景信息
 */
class PermissionExplainDialog() : SafeDialogFragment(R.layout.fragment_permission_explain) {

    private val binding: FragmentPermissionExplainBinding by viewBinding {
        FragmentPermissionExplainBinding.bind(it.requireView())
    }

    /**
     * Holds one of the Type constants. Any other value makes onViewCreated dismiss the dialog
     * immediately.
     */
    private var type: Int = Type.CAMERA

    fun setType(type: Int) {
        this.type = type
    }

    interface Listener {
        fun onDismiss(type: Int)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    companion object {
        /**
         * Shared across all instances. It is written by markCurPermission and read by every
         * tracking call in this file.
         */
        var permission = "相机"

        /**
         * For non-camera types, checks the read and write grants to label which part is still
         * missing.
         */
        fun markCurPermission(context: Context, type: Int) {
            permission = when (type) {
                Type.CAMERA -> "相机"

                else -> {
                    var readPermission =
                        PermissionX.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    // On API 33 and later, the READ_MEDIA_IMAGES result replaces the
                    // READ_EXTERNAL_STORAGE one. For example, on such a device with images granted
                    // but write denied, the write-only label is chosen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        readPermission = PermissionX.isGranted(
                            context,
                            Manifest.permission.READ_MEDIA_IMAGES
                        )
                    }
                    val writePermission =
                        PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // If both read and write are already granted, the label falls through to
                    // "unknown".
                    if (!readPermission && !writePermission) {
                        "相册-读写"
                    } else if (!readPermission) {
                        "相册-读"
                    } else if (!writePermission) {
                        "相册-写"
                    } else {
                        "unknown"
                    }
                }
            }
        }

        /**
         * Static, so the caller can report a grant after the dialog is gone. The event uses
         * whatever permission label the last markCurPermission call stored.
         */
        fun onPermissionGrantSuccess(type: Int) {
            val scene = when (type) {
                Type.CAMERA -> {
                    "拍照页"
                }

                Type.ALBUM -> {
                    "相册入口"
                }

                Type.SAVE -> {
                    "保存按钮"
                }

                else -> {
                    "unknown"
                }
            }
            val params = JSONObject().apply {
                put("permission", permission)
                put("scene", scene)
                // Only album grants add a scope field to the event.
                if (type == Type.ALBUM) {
                    put("scope", "全部图片")
                }
            }
            TAStatisticMgr.track("permission_authorized", params)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style is set in onCreate, before the dialog itself is built.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the tracking calls below, which read the permission label.
        markCurPermission(requireContext(), type)

        when (type) {
            Type.CAMERA -> {
                binding.tvExplainContent.text = getText(R.string.camera_permission_explain)
                binding.btnRequire.setBackgroundResource(R.drawable.permission_explain_btn_camera)
                binding.tvRequirePermission.text = getText(R.string.enable_camera)
            }

            Type.ALBUM -> {
                binding.tvExplainContent.text = getText(R.string.album_permission_explain)
                binding.btnRequire.setBackgroundResource(R.drawable.permission_explain_btn_album)
                binding.tvRequirePermission.text = getText(R.string.enable_album)
            }

            Type.SAVE -> {
                binding.tvExplainContent.text = getText(R.string.save_permission_explain)
                binding.btnRequire.setBackgroundResource(R.drawable.permission_explain_btn_album)
                binding.tvRequirePermission.text = getText(R.string.enable_album)
            }

            else -> {
                // For unknown types the dialog closes before any event is tracked.
                dismiss()
                return
            }
        }

        // Uses the same type-to-scene mapping as onPermissionGrantSuccess.
        val scene = when (type) {
            Type.CAMERA -> {
                "拍照页"
            }

            Type.ALBUM -> {
                "相册入口"
            }

            Type.SAVE -> {
                "保存按钮"
            }

            else -> {
                "unknown"
            }
        }

        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
            // 关闭弹窗
        }

        // No permission is requested here. Both this button and the close icon end in onDismiss
        // with the same type, so the listener cannot tell the two apart.
        binding.btnRequire.setOnClickListener {
            dismissAllowingStateLoss()
            val params = JSONObject().apply {
                put("permission", permission)
                put("scene", scene)
            }
            TAStatisticMgr.track("permission_guide_click", params)
        }

        val params = JSONObject().apply {
            put("permission", permission)
            put("scene", scene)
        }
        TAStatisticMgr.track("permission_guide_show", params)
    }

    /**
     * Runs on every dismissal path, so the listener always receives the dialog's type.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(type)
    }

    /**
     * Plain Int constants, used for type and passed to the companion functions.
     */
    class Type {
        companion object {
            const val CAMERA = 0
            const val ALBUM = 1
            const val SAVE = 2
        }
    }
}
