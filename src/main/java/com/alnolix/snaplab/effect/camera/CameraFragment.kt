/*
 * Runs the camera step of the effect flow: it shows a live preview, asks for camera permission,
 * takes snapshots and hands the result to the analysis page. The fragment-scoped CameraViewModel
 * supplies the camera listener and publishes previewImage, which is forwarded to EffectActivity.
 * Hair and beard functions also attach a face-detection frame processor, whose onDetect callbacks
 * switch the mask mode and tip text, and they get a guidance overlay whose "don't show again"
 * choice is stored in shared preferences. The camera opens in onResume, closes in onPause and is
 * destroyed in onDestroyView. A return from the system settings page is routed through
 * onActivityResult and a LiveData into a delayed permission re-check.
 */
package com.alnolix.snaplab.effect.camera

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import by.kirich1409.viewbindingdelegate.viewBinding

import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.databinding.FragmentCameraBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.FunId
import com.alnolix.snaplab.effect.dialog.PermissionExplainDialog
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.widget.TitleBar
import com.alnolix.snaplab.ext.StatisticExt
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.DrawUtils
import com.lib.common.utils.SharedPreferenceManager
import com.lib.common.utils.StatusBarUtils
import com.otaliastudios.cameraview.controls.Facing
import com.permissionx.guolindev.PermissionX

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Serves as the detection callback for faceDetect, but only hair and beard functions register that
 * processor, so onDetect fires only for them.
 */
class CameraFragment : Fragment(R.layout.fragment_camera), FaceDetectFrameProcessor.onDetectCallBack {
    companion object {
        /**
         * The two argument keys must match those read in onViewCreated; a missing boolean falls
         * back to true there.
         */
        fun newInstance(funcData: FuncData, showAlbum: Boolean): CameraFragment {
            val bundle = Bundle()
            bundle.putParcelable("key_func_data", funcData)
            bundle.putBoolean("key_album_type", showAlbum)
            val fragment = CameraFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val binding: FragmentCameraBinding by viewBinding(FragmentCameraBinding::bind)
    private var showAlbum = true

    /**
     * Created once per fragment instance with this fragment as its callback; it is stopped in
     * onStop and restarted in onResume.
     */
    private val faceDetect = FaceDetectFrameProcessor(this)
    /**
     * True only between onStart and onStop; the permission-result observer reads it to decide
     * whether to re-check now or defer to onStart.
     */
    private var inForeground = false

    private lateinit var viewModel: CameraViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val funcData = arguments?.getParcelable<FuncData>("key_func_data")
        showAlbum = arguments?.getBoolean("key_album_type") ?: true

        // Without funcData the activity is closed and the method returns before viewModel is
        // assigned, so no listeners or observers are set up.
        if (funcData == null) {
            activity?.finish()
            return
        }
        // Scoped to the fragment, so its state outlives view recreation; EffectViewModel below is
        // scoped to the activity and shared with the other pages of the flow.
        viewModel = ViewModelProvider(this)[CameraViewModel::class.java]
        viewModel.init(funcData)

        val effectViewModel =
            ViewModelProvider(requireActivity())[EffectViewModel::class.java].apply {
                resetFuncData(funcData)
            }

        initView()
        initListener()
        initObserver()

        // The flag is cleared after the first automatic request, so a recreated view does not
        // prompt again by itself.
        if (viewModel.autoRequestCameraPermission) {
            requestCameraPermission()
            viewModel.autoRequestCameraPermission = false
        }

        TAStatisticMgr.track(
            "take_photo_page_show",
            JSONObject().apply {
                put("recommend", effectViewModel.fromRecommend)
                put("module", StatisticExt.getModuleName(viewModel.funcData))
                put("function", StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code", viewModel.funcData.tempCode)
                put("vip_temp", viewModel.funcData.vip)
            }
        )
    }

    private fun initView() = with(binding) {
        val context = requireContext()
        StatusBarUtils.compatStatusBar(context, arrayOf<View>(titleBar))

        val funcData = viewModel.funcData

        titleBar.setTitle(
            EffectConst.getMainTitle(
                funcData, requireContext()
            ), funcData.title
        )

        // STYLE_MIX gets mode 0 and every other function gets mode 1; for hair and beard, onDetect
        // later replaces the mode with 1, 2 or 3.
        if (viewModel.funcData.funcId == FunId.STYLE_MIX) {
            maskView.setMode(0)
        } else {
            maskView.setMode(1)
        }

        if (viewModel.funcData.funcId == FunId.STYLE_HAIR || viewModel.funcData.funcId == FunId.STYLE_BEARD) {
            cameraTips.text = DrawUtils.highlightText(
                getString(R.string.camera_tip_hair),
                getString(R.string.camera_hair_highlight),
                Color.parseColor("#FFA1ED5E")
            )

            // The show event is tracked whenever the preference is still true, even when the
            // overlay stays hidden because permission is not yet granted.
            if (showCameraPerfect) {
                TAStatisticMgr.track(
                    "pop_up_show",
                    JSONObject().apply {

                    }
                )
            }

            // The overlay needs both the stored preference and granted permission;
            // onGrantedCameraPermission re-evaluates the same condition once permission arrives.
            cameraPerfectLy.isVisible = showCameraPerfect && hadCameraPermission

            // The check icon starts as the inverse of the preference, so a first visit (preference
            // true) shows it unchecked.
            cameraPerfectLy.findViewById<ImageView>(R.id.camera_perfect_check_icon).isSelected =
                !showCameraPerfect

            cameraPerfectLy.findViewById<View>(R.id.camera_perfect_check).setOnClickListener {
                cameraPerfectLy.findViewById<ImageView>(R.id.camera_perfect_check_icon).apply {
                    isSelected = !isSelected
                }
            }
            cameraPerfectLy.findViewById<View>(R.id.camera_perfect_ok).setOnClickListener {
                TAStatisticMgr.track(
                    "pop_up_click",
                    JSONObject().apply {
                        put(
                            "select", if (
                                cameraPerfectLy.findViewById<ImageView>(R.id.camera_perfect_check_icon).isSelected
                            ) "不再弹出" else "默认弹出"
                        )
                    }
                )
                cameraPerfectLy.isVisible = false

                // A checked icon stores false, so the overlay no longer opens automatically on
                // later visits; an unchecked icon keeps it at true.
                showCameraPerfect =
                    !cameraPerfectLy.findViewById<ImageView>(R.id.camera_perfect_check_icon).isSelected
            }

            // The tip button reopens the overlay on demand and hides the checkbox row, which then
            // stays hidden for the life of this view; pressing OK still stores the icon's current
            // state.
            cameraPerfectTip.isVisible = true
            cameraPerfectTip.setOnClickListener {
                cameraPerfectLy.isVisible = true
                cameraPerfectLy.findViewById<View>(R.id.camera_perfect_check).isVisible = false

                TAStatisticMgr.track(
                    "pop_up_show",
                    JSONObject().apply {

                    }
                )
            }
        } else {
            cameraPerfectTip.isVisible = false
            cameraPerfectLy.isVisible = false
        }

        // The album shortcut follows the showAlbum argument, which also picks the back destination
        // below.
        ivAlbum.isVisible = showAlbum
    }

    private fun initListener(): Unit = with(binding) {
        cameraView.apply {
            addCameraListener(viewModel.getCameraListener())
        }
        if (viewModel.funcData.funcId == FunId.STYLE_HAIR || viewModel.funcData.funcId == FunId.STYLE_BEARD) {
            cameraView.addFrameProcessor(faceDetect)
        }

        titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                // When the album button is hidden, back leads to the album page; otherwise it goes
                // to the introduce page.
                if (!showAlbum) {
                    (activity as? EffectActivity)?.toAlbumPage(false, true, true)
                } else {
                    (activity as? EffectActivity)?.toIntroducePage()
                }
            }
        })

        ivAlbum.setOnClickListener {
            (activity as? EffectActivity)?.toAlbumPage()
        }

        ivTakePhoto.setOnClickListener {
            // A closed camera usually means permission is missing, so the tap starts the
            // permission flow, and on success the camera is reopened.
            if (!cameraView.isOpened) {
                requestCameraPermission()
                return@setOnClickListener
            }
            cameraView.takePictureSnapshot()
        }
        ivSwitch.setOnClickListener {
            if (!cameraView.isOpened) {
                requestCameraPermission()
                return@setOnClickListener
            }
            // Toggles between front and back; any other current facing value also switches to
            // FRONT.
            cameraView.facing =
                if (cameraView.facing == Facing.FRONT) Facing.BACK else Facing.FRONT
        }
        // Posting delays the filter setup until the view has been laid out, so width and height
        // hold measured sizes rather than zero.
        cameraView.post {
            val filter = BeautyFilter()
            filter.setDatas(cameraView.width, cameraView.height)
            cameraView.setFilter(filter)
        }
    }

    private fun initObserver() = with(viewModel) {
        previewImage.observe(viewLifecycleOwner) {
            (activity as? EffectActivity)?.toAnalysisPage(it.first, it.second, 0)
        }

        // The value is set in onActivityResult when the settings page (request 1001) returns.
        handlePermissionResult.observe(viewLifecycleOwner) {
            // wait briefly after returning from the settings page before re-checking
            lifecycleScope.launch {
                // If the fragment is still stopped after 500 ms, the re-check is deferred to the
                // next onStart through reCheckWhenStart.
                delay(500)
                if (inForeground) {
                    reCheckWhenStart = false
                    withContext(Dispatchers.Main) {
                        handlePermissionPageBack()
                    }
                } else {
                    reCheckWhenStart = true
                }
            }
        }
    }

    /**
     * Set by the permission-result observer when the fragment was not in the foreground; consumed
     * and cleared once in onStart.
     */
    private var reCheckWhenStart = false
    override fun onStart() {
        super.onStart()
        inForeground = true
        if (reCheckWhenStart) {
            reCheckWhenStart = false
            handlePermissionPageBack()
        }
    }

    override fun onStop() {
        super.onStop()
        faceDetect.stop()
        inForeground = false
    }

    /**
     * The camera opens only with permission granted, and exceptions from opening or restarting
     * detection are swallowed.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (hadCameraPermission) {
                binding.cameraView.open()
            }

            faceDetect.reStart()
        } catch (_: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            binding.cameraView.close()
        } catch (_: Exception) {
        }
    }

    /**
     * The camera is destroyed before super.onDestroyView, while the binding is still available.
     */
    override fun onDestroyView() {
        try {
            binding.cameraView.destroy()
        } catch (_: Exception) {
        }
        super.onDestroyView()
    }

    /**
     * Called after the settings page returns: with permission granted it restarts the camera,
     * otherwise it asks again.
     */
    private fun handlePermissionPageBack() {
        if (hadCameraPermission) {
            onGrantedCameraPermission(true)
        } else {
            requestCameraPermission()
        }
    }

    /**
     * Queried from the system on every access, so it reflects changes made on the settings page.
     */
    val hadCameraPermission: Boolean
        get() {
            return ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Keeps the explain dialog to one showing per user-started request: reset on requests not
     * coming from the dialog, and set before the dialog shows, so a denial after the dialog's
     * re-request does not reopen it.
     */
    private var interceptShowExplainDlg = false

    /**
     * Closing and then opening on a posted call restarts the camera so it picks up the newly
     * granted permission.
     */
    private fun onGrantedCameraPermission(fromExplainDlg: Boolean) {
        try {
            if (viewModel.funcData.funcId == FunId.STYLE_HAIR || viewModel.funcData.funcId == FunId.STYLE_BEARD) {
                binding.cameraPerfectLy.post {
                    binding.cameraPerfectLy.isVisible =
                        showCameraPerfect && hadCameraPermission
                }
            }
            binding.cameraView.close()
            binding.cameraView.post {
                binding.cameraView.open()
            }
        } catch (_: Exception) {
        }
        // Type 0 matches the type set on the dialog in showCameraPermissionDlg.
        if (fromExplainDlg) {
            PermissionExplainDialog.onPermissionGrantSuccess(0)
        }
    }

    /**
     * Example: first denial shows the explain dialog; dismissing it calls this with true, which
     * keeps the flag set, so a second denial ends the flow quietly.
     */
    private fun requestCameraPermission(fromExplainDlg: Boolean = false) {
        if (!fromExplainDlg) {
            interceptShowExplainDlg = false
        }
        if (!hadCameraPermission) {
            PermissionX.init(this).permissions(Manifest.permission.CAMERA)
                .onForwardToSettings { scope, deniedList ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // Opens this app's details page in system settings, where the user can
                        // grant the permission by hand.
                        data = Uri.fromParts("package", activity!!.packageName, null)
                    }
                    // Request code 1001 is matched in onActivityResult to trigger the re-check.
                    startActivityForResult(intent, 1001)
                }.request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        onGrantedCameraPermission(fromExplainDlg)
                    } else if (!interceptShowExplainDlg) {
                        interceptShowExplainDlg = true
                        showCameraPermissionDlg()
                    }
                }
        } else {
            onGrantedCameraPermission(fromExplainDlg)
        }
    }

    /**
     * Dismissing the dialog in any way re-requests the permission with fromExplainDlg true.
     */
    private fun showCameraPermissionDlg() {
        val manDlg = PermissionExplainDialog()
        manDlg.setType(0)
        manDlg.setListener(object : PermissionExplainDialog.Listener {
            override fun onDismiss(type: Int) {
                requestCameraPermission(true)
            }
        })
        manDlg.show(childFragmentManager, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1001 -> {
                viewModel.handlePermissionResult.value = true
            }
        }
    }

    override fun onDetect(
        showError: Boolean,
        brightnessType: Int,
        facesizeType: Int,
        isProfile: Boolean
    ) {
        // Detection callbacks can arrive after the fragment is detached, and touching the binding
        // then would fail, so they are dropped.
        if (!isAdded) {
            return
        }

        try {
            // Posting to the mask view runs the UI updates on the main thread.
            binding.maskView.post {
                try {
                    // Mode 2 is used when any brightness, face-size or profile problem is reported
                    // and mode 3 when showError has none of them; the tip picks the first problem
                    // in the order brightness, face size, profile. For example, brightnessType 0,
                    // facesizeType 2 and isProfile true give mode 2 with tip4.
                    if (showError) {
                        if (brightnessType > 0 || facesizeType > 0 || isProfile) {
                            binding.maskView.setMode(2)
                        } else {
                            binding.maskView.setMode(3)
                        }

                        if (brightnessType == 1) {
                            binding.cameraTips.text =
                                Html.fromHtml(getString(R.string.camera_perfect_tip1))
                        } else if (brightnessType == 2) {
                            binding.cameraTips.text =
                                Html.fromHtml(getString(R.string.camera_perfect_tip2))
                        } else {
                            if (facesizeType == 1) {
                                binding.cameraTips.text =
                                    Html.fromHtml(getString(R.string.camera_perfect_tip3))
                            } else if (facesizeType == 2) {
                                binding.cameraTips.text =
                                    Html.fromHtml(getString(R.string.camera_perfect_tip4))
                            } else {
                                if (isProfile) {
                                    binding.cameraTips.text =
                                        Html.fromHtml(getString(R.string.camera_perfect_tip5))
                                } else {
                                    binding.cameraTips.text =
                                        Html.fromHtml(getString(R.string.camera_perfect_tip6))
                                }
                            }
                        }
                    } else {
                        // With no error reported, the mode and highlighted hair tip go back to the
                        // initial state set in initView.
                        binding.maskView.setMode(1)
                        binding.cameraTips.text = DrawUtils.highlightText(
                            getString(R.string.camera_tip_hair),
                            getString(R.string.camera_hair_highlight),
                            Color.parseColor("#FFA1ED5E")
                        )
                    }
                } catch (_: Throwable) {
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Backed by the "camera_perfect" preference, read on every access and defaulting to true, so
     * the overlay is offered until the user opts out.
     */
    var showCameraPerfect: Boolean
        get() = SharedPreferenceManager.getValue("camera_perfect", true)
        set(value) {
            SharedPreferenceManager.putValue("camera_perfect", value)
        }

}
