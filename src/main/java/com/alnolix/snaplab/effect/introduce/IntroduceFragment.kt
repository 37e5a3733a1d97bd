/*
 * Shows the introduction screen for one effect before the user starts it. onViewCreated takes the
 * EffectViewModel scoped to the host activity, so funcData and fromRecommend are the values the
 * activity and its other screens share, then builds the view, wires the listeners and logs a show
 * event. The preview media reports its drawable size, and translateShadow uses that size to move
 * two shadow views to the top and bottom edges of the scaled picture. Each button logs statistics
 * and asks EffectActivity to open the camera or album, and skips the navigation when the host is
 * another activity.
 */
package com.alnolix.snaplab.effect.introduce

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alnolix.snaplab.R
import com.alnolix.snaplab.databinding.FragmentIntroduceBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.FunId
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.widget.TitleBar
import com.alnolix.snaplab.ext.StatisticExt
import com.alnolix.snaplab.main.video.VideoImageView
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.StatusBarUtils
import org.json.JSONObject
import kotlin.math.abs

class IntroduceFragment : Fragment(R.layout.fragment_introduce) {
    private val binding by viewBinding(FragmentIntroduceBinding::bind)
    /**
     * Assigned first thing in onViewCreated; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: EffectViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())[EffectViewModel::class.java]
        // Runs before initView and the show event, so both read funcData after the reset.
        viewModel.resetFuncData(viewModel.funcData)
        initView()
        initListener()
        // Carries the same five fields as the function_guide_click events below, so show and click
        // counts line up per effect.
        TAStatisticMgr.track("function_guide_show", JSONObject().apply {
            put("recommend", viewModel.fromRecommend)
            put("module", StatisticExt.getModuleName(viewModel.funcData))
            put("function", StatisticExt.getFunctionName(viewModel.funcData))
            put("temp_code", viewModel.funcData.tempCode)
            put("vip_temp", viewModel.funcData.vip)
        })
    }

    private fun initView() {
        StatusBarUtils.compatStatusBar(requireContext(), binding.titleBar)
        binding.titleBar.setTitle(
            EffectConst.getMainTitle(viewModel.funcData, requireContext()),
            viewModel.funcData.title
        )

        // Registered before bindData so the video view follows this fragment's lifecycle from the
        // moment it starts loading.
        lifecycle.addObserver(binding.videoImageView)
        // funcVideoUrl is asserted non-null, so an effect with no video URL throws here. The third
        // argument is tempCode with "intro" appended, so a tempCode of A1 gives A1intro.
        binding.videoImageView.bindData(
            viewModel.funcData.funcImgUrl,
            viewModel.funcData.funcVideoUrl!!,
            "${viewModel.funcData.tempCode}intro",
            object : VideoImageView.VideoImageListener {
                // The loading view stays up on failure, but the shadows are repositioned either
                // way from whatever size was reported.
                override fun onLoadComplete(success: Boolean, drawableWidth: Int, drawableHeight: Int) {
                    if (success) {
                        binding.loadingView.visibility = View.GONE
                    }
                    translateShadow(binding.videoImageView, drawableWidth,drawableHeight)
                }
                override fun onClick() {}
            })

        // The VIP badge shows only for VIP effects when no subscription is bought. The branches
        // below can still hide it.
        binding.ivVip.visibility =
            if (viewModel.funcData.vip && !SubPurchaseManager.isPurchased()) View.VISIBLE else View.GONE
        // The cartoon video effect swaps the try button for its own two-button layout and hides
        // the badge and both shadows.
        if (viewModel.funcData.funcId == FunId.VIDEO_CARTOON) {
            binding.cartoonVideoLy.visibility = View.VISIBLE
            binding.btnTry.visibility = View.GONE
            binding.ivVip.visibility = View.GONE
            binding.viewShadowUp.visibility = View.GONE
            binding.viewShadowDown.visibility = View.GONE
        } else if (viewModel.funcData.funcId == FunId.STYLE_MIX) {
            binding.viewShadowUp.visibility = View.GONE
            binding.viewShadowDown.visibility = View.GONE
        } else if (viewModel.funcData.funcId == FunId.STYLE_HAIR || viewModel.funcData.funcId == FunId.STYLE_BEARD) {
            binding.ivVip.visibility = View.GONE
            binding.btnTry.text = getText(R.string.switch_style)
        }
    }

    private fun initListener() {
        binding.titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                // Back closes the whole host activity, not just this fragment.
                activity?.finish()
            }
        })
        // Here navigation runs before the events are logged, the reverse of the order used by the
        // two cartoon buttons.
        binding.btnTry.setOnClickListener {
            (activity as? EffectActivity)?.toCameraPage()
            TAStatisticMgr.track("function_guide_click", JSONObject().apply {
                put("recommend", viewModel.fromRecommend)
                put("module", StatisticExt.getModuleName(viewModel.funcData))
                put("function", StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code", viewModel.funcData.tempCode)
                put("vip_temp", viewModel.funcData.vip)
            })
            TAStatisticMgr.track("button_guide_click", JSONObject().apply {
                put("button", "原按钮")
            })
        }
        binding.cartoonVideo.setOnClickListener {
            TAStatisticMgr.track("button_guide_click", JSONObject().apply {
                put("button", "卡通视频")
            })
            TAStatisticMgr.track("function_guide_click", JSONObject().apply {
                put("recommend", viewModel.fromRecommend)
                put("module", StatisticExt.getModuleName(viewModel.funcData))
                put("function", StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code", viewModel.funcData.tempCode)
                put("vip_temp", viewModel.funcData.vip)
            })
            (activity as? EffectActivity)?.toAlbumPage(true)
        }
        binding.cartoonPic.setOnClickListener {
            TAStatisticMgr.track("button_guide_click", JSONObject().apply {
                put("button", "卡通图片")
            })
            TAStatisticMgr.track("function_guide_click", JSONObject().apply {
                put("recommend", viewModel.fromRecommend)
                put("module", StatisticExt.getModuleName(viewModel.funcData))
                put("function", StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code", viewModel.funcData.tempCode)
                put("vip_temp", viewModel.funcData.vip)
            })
            (activity as? EffectActivity)?.toAlbumPage(false, false, true)
        }
    }

    /**
     * Places the shadows where the scaled image ends inside the view. For a 600x900 portrait
     * drawable in a 1080x1920 view, the scale is 1080/600 = 1.8 and the scaled height is 1620, so
     * each shadow sits |1920 - 1620| / 2 = 150 px in from its edge.
     */
    private fun translateShadow(targetView: View, drawableWidth: Int, drawableHeight: Int) {
        try {
            // Posting defers the work until the view has been laid out, so width and height hold
            // measured sizes rather than zero.
            targetView.post {
                val targetWidth = targetView.width
                val targetHeight = targetView.height
                //按宽或高缩放后计算上下阴影的偏移
                val scale = if (drawableWidth < drawableHeight) {
                    targetWidth.toFloat() / drawableWidth
                } else {
                    targetHeight.toFloat() / drawableHeight
                }
                val length = drawableHeight
                val diff = abs((targetHeight - scale * length) / 2)
                val paramsUp = binding.viewShadowUp.layoutParams as ConstraintLayout.LayoutParams
                paramsUp.topMargin = diff.toInt()
                // Constraining to the target's top makes the margin count from the video view
                // rather than from the parent.
                paramsUp.topToTop = targetView.id
                binding.viewShadowUp.layoutParams = paramsUp

                val paramsDown =
                    binding.viewShadowDown.layoutParams as ConstraintLayout.LayoutParams
                paramsDown.bottomMargin = diff.toInt()
                paramsDown.bottomToBottom = targetView.id
                binding.viewShadowDown.layoutParams = paramsDown
            }
        } catch (e: Exception) {
        }
    }
}
