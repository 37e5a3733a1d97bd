/*
 * Runs the hair analysis screen. It reads a FuncData and an image path from the fragment
 * arguments, stores them in the activity-scoped EffectViewModel, loads the image into the analysis
 * view and starts analysis on the decoded bitmap. The view model's scanning and result LiveData
 * drive the scan and key-point animations. When the view signals the animation end through
 * animEnd, the fragment either opens the result page or, with several faces, shows a selection tip
 * and waits for faceSelectLive. viewModel must be assigned before the init methods run, because
 * all of them read it.
 */
package com.alnolix.snaplab.effect.analysis

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.databinding.FragmentHairAnalysisBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.ErrorCode
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.widget.TitleBar
import com.alnolix.snaplab.ext.StatisticExt
import com.velvotec.bean.FaceFeatures
import com.lib.common.SingleMutableLiveData
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.DrawUtils
import com.lib.common.utils.StatusBarUtils
import org.json.JSONObject

class HairAnalysisFragment : Fragment(R.layout.fragment_hair_analysis) {

    companion object {
        private const val KEY_FUNC_DATA = "key_func_data"
        private const val KEY_IMAGE_PATH = "key_image_path"

        /**
         * Puts both values in the arguments Bundle so they survive fragment recreation;
         * onViewCreated finishes the activity if either one is missing.
         */
        fun newInstance(funcData: FuncData, imagePath: String): HairAnalysisFragment {
            val args = Bundle()
            args.putParcelable(KEY_FUNC_DATA, funcData)
            args.putString(KEY_IMAGE_PATH, imagePath)
            val fragment = HairAnalysisFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val binding by viewBinding(FragmentHairAnalysisBinding::bind)
    /**
     * Assigned in onViewCreated before any init method runs; it is scoped to the activity, so
     * other screens of EffectActivity see the same funcData, imagePath and bitmap.
     */
    internal lateinit var viewModel: EffectViewModel

    /**
     * The hair analysis view writes animEnd and faceSelectLive after both are handed to it in
     * initListener; faceSelectLive carries the index of the face the user picked.
     */
    private val animEnd: MutableLiveData<Boolean> = SingleMutableLiveData()
    private val faceSelectLive: MutableLiveData<Int> = SingleMutableLiveData()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val funcData = arguments?.getParcelable<FuncData>(KEY_FUNC_DATA)
        val imagePath = arguments?.getString(KEY_IMAGE_PATH)
        // Returns before viewModel is assigned, so none of the init methods or observers run for
        // missing arguments.
        if (funcData == null || imagePath == null) {
            activity?.finish()
            return
        }

        viewModel = ViewModelProvider(requireActivity())[EffectViewModel::class.java]
        viewModel.funcData = funcData
        viewModel.imagePath = imagePath
        viewModel.resetFuncData(viewModel.funcData)

        initView()
        initListener()
        initObserver()

        // Queuing the load with post lets it run from the view's message queue rather than during
        // onViewCreated.
        binding.hairAnalysisView.post {
            binding.hairAnalysisView.loadImage(viewModel.imagePath) { imgBitmap ->
                viewModel.srcImageBitmap = imgBitmap
                // The bitmap is stored before analysis starts because the animEnd observer later
                // reads srcImageBitmap.width to place the face coordinates.
                viewModel.startHairAnalysis(imgBitmap)
            }
        }
    }

    private fun initView() {
        val context = requireContext()
        StatusBarUtils.compatStatusBar(context, binding.titleBar)

        val funcData = viewModel.funcData
        binding.titleBar.setTitle(EffectConst.getMainTitle(funcData, context), funcData.title)

        binding.tvProcessing.setText(R.string.camera_hair_analyzing)
    }

    private fun initListener() {
        binding.titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                val activity = activity
                if (activity is EffectActivity) {
                    activity.toCameraPage(true)
                }
            }
        })
        binding.hairAnalysisView.setStatusLiveData(animEnd)
        binding.hairAnalysisView.setFuncId(viewModel.funcData.funcId)
        binding.hairAnalysisView.setSelectFaceLiveData(faceSelectLive)
    }

    private fun initObserver() {
        viewModel.scanning.observe(viewLifecycleOwner) { isScanning ->
            if (isScanning) {
                binding.hairAnalysisView.startScanAnimation()
            } else {
                binding.hairAnalysisView.stopScanAnimation()
            }
        }
        animEnd.observe(viewLifecycleOwner) {
            // Both branches cast to EffectActivity, so a false value or any other host does
            // nothing.
            if (it && activity is EffectActivity) {
                val allFaces = viewModel.getAllFacesData().value
                // With two faces, for example, the tip is shown and the view gets the face list
                // scaled by the source width. With one face, the result page opens with that
                // face's gender. With no face data, it opens with a null gender.
                if (allFaces != null && allFaces.size > 1) {
                    binding.tvProcessing.setBackgroundColor(Color.parseColor("#FFA1ED5E"))
                    binding.tvProcessing.setTextColor(Color.BLACK)
                    binding.tvProcessing.text = DrawUtils.highlightText(
                        getString(R.string.face_select_tips),
                        getString(R.string.face_select_tips_highlight),
                        Color.parseColor("#FFF48413"),
                    )
                    binding.hairAnalysisView.setFaceCoord(
                        viewModel.srcImageBitmap.width,
                        allFaces
                    )
                } else {
                    val gender = allFaces?.get(0)?.gender
                    (activity as EffectActivity).toResultPage(
                        viewModel.imagePath, gender = gender
                    )
                }
            }
        }
        // A null index is ignored. Otherwise the index looks up that face's gender, logs the
        // verification event and opens the result page with that face.
        faceSelectLive.observe(viewLifecycleOwner) { faceIndex ->
            faceIndex?.let {
                val gender = viewModel.getAllFacesData().value?.get(it)?.gender
                TAStatisticMgr.track(
                    "Image_verification",
                    JSONObject().apply {
                        put("recommend", viewModel.fromRecommend)
                        put("verify_result", "成功")
                        // Every gender except FaceFeatures.Gender.Male, including null, is logged
                        // with the second label. access depends only on whether imgFrom is 0.
                        put(
                            "gender",
                            if (gender == FaceFeatures.Gender.Male) "男" else "女"
                        )
                        put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                        put("module", StatisticExt.getModuleName(viewModel.funcData))
                        put("function", StatisticExt.getFunctionName(viewModel.funcData))
                        put("temp_code", viewModel.funcData.tempCode)
                        put("vip_temp", viewModel.funcData.vip)
                        put("duration", viewModel.getHairAnalysisTime())
                    }
                )

                (activity as EffectActivity).toResultPage(
                    viewModel.imagePath, faceIndex = it, gender = gender
                )
            }
        }
        // res.first is a result code: 0 is success, ErrorCode.MULTIPLE_FACE is handled separately,
        // and every other value is a failure.
        viewModel.result.observe(viewLifecycleOwner) { res ->
            when (res.first) {
                0 -> {
                    // Stopping the scan, showing the done text and starting the key-point
                    // animation together lets the animation's end feed animEnd and continue the
                    // flow there.
                    binding.hairAnalysisView.post {
                        viewModel.scanning.value = false
                        binding.tvProcessing.setText(R.string.camera_hair_done)
                        binding.hairAnalysisView.startKeyPointAnimation()
                    }

                    TAStatisticMgr.track(
                        "line_animation_draw",
                        JSONObject().apply { put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传") }
                    )
                }
                // The key-point animation still runs here. The failure dialog appears only when no
                // face data exists; when faces are known, the animEnd path handles selection
                // instead.
                ErrorCode.MULTIPLE_FACE -> {
                    viewModel.scanning.value = false
                    binding.hairAnalysisView.startKeyPointAnimation()
                    if (viewModel.getAllFacesData().value == null) {
                        viewModel.handleApiFailEvent(
                            this, res.first, animEnd = true,
                            tryAgainCall = {
                                viewModel.scanning.value = true
                                binding.hairAnalysisView.loadImage(viewModel.imagePath) { imgBitmap ->
                                    viewModel.srcImageBitmap = imgBitmap
                                    viewModel.startHairAnalysis(imgBitmap)
                                }
                            })
                    }
                }
                else -> {
                    // Setting scanning to true in the retry restarts the scan animation through
                    // the scanning observer before the image is reloaded and analyzed again.
                    viewModel.scanning.value = false
                    viewModel.handleApiFailEvent(this,
                        res.first,
                        animEnd = true,
                        tryAgainCall = {
                            viewModel.scanning.value = true
                            binding.hairAnalysisView.loadImage(viewModel.imagePath) { imgBitmap ->
                                viewModel.srcImageBitmap = imgBitmap
                                viewModel.startHairAnalysis(imgBitmap)
                            }
                        })
                }
            }
        }
    }
}
