/*
 * Runs the face-analysis step for one function and then routes the user on. It reads FuncData and
 * an image path from its arguments and stores them in the activity-scoped EffectViewModel. It then
 * loads the image into faceAnalysisView and starts analysis. Observers on the view model drive the
 * scan animation, retries and the key-point animation. When the view reports through animEnd that
 * the animation has finished, the fragment sends the user to the subscribe page or the result
 * page, depending on the vip flag and purchase state.
 */
package com.alnolix.snaplab.effect.analysis

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.databinding.FragmentAnalysisBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.FunId
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.widget.TitleBar
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.lib.common.SingleMutableLiveData
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.StatusBarUtils
import org.json.JSONObject

class AnalysisFragment : Fragment(R.layout.fragment_analysis) {

    /**
     * Valid only while the fragment's view exists, so it is used only from onViewCreated onward
     * and from observers tied to viewLifecycleOwner.
     */
    private val binding by viewBinding(FragmentAnalysisBinding::bind)

    /**
     * Handed to faceAnalysisView in initListener so the view can report its animation state; the
     * observer in initObserver turns a true value into navigation.
     */
    private val animEnd: MutableLiveData<Boolean> = SingleMutableLiveData()

    /**
     * Assigned in onViewCreated before any init method runs; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: EffectViewModel

    companion object {
        /**
         * The keys written here must match the ones read in onViewCreated, or the fragment
         * finishes its activity at once.
         */
        fun newInstance(funcData: FuncData, imagePath: String) = AnalysisFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key_func_data", funcData)
                putString("key_image_path", imagePath)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val funcData = arguments?.getParcelable<FuncData>("key_func_data")
        val imagePath = arguments?.getString("key_image_path")
        // Returning here skips the viewModel assignment, so the init methods and observers never
        // run with missing data.
        if (funcData == null || imagePath == null) {
            activity?.finish()
            return
        }

        // Scoped to the activity, so EffectActivity's other pages see the same funcData, imagePath
        // and results.
        viewModel = ViewModelProvider(requireActivity())[EffectViewModel::class.java]
        viewModel.funcData = funcData
        viewModel.imagePath = imagePath
        viewModel.resetFuncData(viewModel.funcData)

        initView()
        initListener()
        initObserver()

        // Posted to the view's queue so loading starts after the view is attached and laid out.
        binding.faceAnalysisView.post {
            binding.faceAnalysisView.loadImage(viewModel.imagePath) { bitmap: Bitmap ->
                viewModel.srcImageBitmap = bitmap
                viewModel.startAnalysis(bitmap)
            }
        }
    }

    private fun initView() {
        val ctx = requireContext()
        StatusBarUtils.compatStatusBar(ctx, binding.titleBar)
        val funcData = viewModel.funcData
        binding.titleBar.setTitle(EffectConst.getMainTitle(funcData, ctx), funcData.title)
    }

    private fun initListener() {
        binding.titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                // VIDEO_CARTOON goes back to the album page; every other function returns to the
                // camera page.
                if (viewModel.funcData.funcId == FunId.VIDEO_CARTOON) {
                    if (activity is EffectActivity) {
                        (activity as EffectActivity).toAlbumPage(true, true, true)
                    }
                } else {
                    if (activity is EffectActivity) {
                        (activity as EffectActivity).toCameraPage(true)
                    }
                }
            }
        })

        binding.faceAnalysisView.setStatusLiveData(animEnd)
    }

    private fun initObserver() {
        // The lambda passed to handleApiFailEvent reloads the image and restarts analysis from
        // scratch.
        viewModel.recognizeErrorCode.observe(viewLifecycleOwner) { errorCode: Int ->
            binding.faceAnalysisView.stopScanAnimation()
            viewModel.handleApiFailEvent(this, errorCode) {
                binding.faceAnalysisView.loadImage(viewModel.imagePath) { bitmap: Bitmap ->
                    viewModel.srcImageBitmap = bitmap
                    viewModel.startAnalysis(bitmap)
                }
            }
        }

        viewModel.scanning.observe(viewLifecycleOwner) { scanning: Boolean ->
            if (scanning) binding.faceAnalysisView.startScanAnimation()
            else {
                binding.faceAnalysisView.stopScanAnimation()
            }
        }

        // Navigates only on true and only when the host is EffectActivity; other hosts ignore the
        // event.
        animEnd.observe(viewLifecycleOwner) { isEnd: Boolean ->
            if (isEnd && (activity is EffectActivity)) {
                if (viewModel.funcData.vip && !SubPurchaseManager.isPurchased()) {
                    // Map the function id to the subscribe page source
                    val type = when (viewModel.funcData.funcId) {
                        // For example, STYLE_HAIR gives source 5, and any id not listed, such as
                        // an unmapped style, gives 2.
                        FunId.CARTOON, FunId.VIDEO_CARTOON -> 3
                        FunId.STYLE_MIX -> 4
                        FunId.STYLE_HAIR -> 5
                        FunId.STYLE_BEARD -> 7
                        else -> 2
                    }
                    (activity as EffectActivity).toSubscribePage(type)
                } else {
                    (activity as EffectActivity).toResultPage(viewModel.imagePath)
                }
            }
        }

        // result.first is a status code: -2 means the result image download failed, 0 means
        // success, and any other value goes to the API failure handling.
        viewModel.result.observe(viewLifecycleOwner) { result: Pair<Int, String?> ->
            when (result.first) {
                -2 -> {
                    handleImgDownloadFail()
                }

                0 -> {
                    // Switching from scanning to the key-point animation is posted so it runs in
                    // order with other work queued on the view.
                    binding.faceAnalysisView.post {
                        viewModel.scanning.value = false
                        binding.tvProcessing.setText(R.string.image_processing)
                        binding.faceAnalysisView.startKeyPointAnimation(viewModel.faceData.value!!)
                    }
                    // The tracking payload records whether imgFrom is 0 (first label) or any other
                    // value (second label).
                    val jo = JSONObject()
                    jo.put(
                        "access",
                        if (viewModel.imgFrom == 0) "拍照" else "相册上传"
                    )
                    TAStatisticMgr.track("line_animation_draw", jo)
                }

                else -> {
                    viewModel.scanning.value = false
                    // Scanning is turned off while the failure is handled and set back on just
                    // before the retry reloads the image.
                    viewModel.handleApiFailEvent(this, result.first) {
                        viewModel.scanning.value = true
                        binding.faceAnalysisView.loadImage(viewModel.imagePath) { bitmap: Bitmap ->
                            viewModel.srcImageBitmap = bitmap
                            viewModel.startAnalysis(bitmap)
                        }
                    }
                }
            }
        }
    }

    // 图片下载失败处理
    private fun handleImgDownloadFail() {
        // Stops the scan animation before the dialog appears; the Retry button turns it back on.
        viewModel.scanning.value = false

        val title = getString(R.string.network_error)
        val desc = getString(R.string.network_error_try_later)
        val negative = getString(R.string.retry)

        val listener = object : SnapAlertDialog.Listener {
            override fun onBtnClick() {
                viewModel.scanning.value = true
                // handleImgDownloadFail is passed as the failure callback, so each failed retry
                // opens a new dialog, and the loop ends only when a retry succeeds or the user
                // closes the dialog.
                viewModel.retryDownloadResultImage(!SubPurchaseManager.isPurchased(), { handleImgDownloadFail() })
            }

            override fun onClose() {
                // Closing the dialog ends the whole activity instead of returning to a previous
                // page.
                activity?.finish()
            }
        }

        // Shown through childFragmentManager so the dialog belongs to this fragment.
        SnapAlertDialog.newInstance(title, desc, negative, listener)
            .show(childFragmentManager, null)
    }
}
