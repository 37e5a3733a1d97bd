/*
 * Shows the launch screen: a video that is resized once it is ready and looped after its first
 * run, a Lottie animation, a start button and two policy links. onViewCreated runs initView and
 * then initListener once the binding exists. The start button hands off to the hosting
 * SplashActivity and picks the next page by whether TeldeVexMgrNew reports a buyer. Screen shows
 * and clicks are reported through TaStatisticKey.Common.
 */
package com.alnolix.snaplab.splash.launch

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alnolix.snaplab.R
import com.alnolix.snaplab.constant.AppConstant
import com.alnolix.snaplab.databinding.FragmentLaunchBinding
import com.alnolix.snaplab.splash.SplashActivity
import com.alnolix.snaplab.statistic.TaStatisticKey
import com.lib.common.buy.TeldeVexMgrNew
import com.lib.common.utils.LogUtils
import com.lib.common.utils.PackageUtil

class LaunchFragment : Fragment(R.layout.fragment_launch) {
    private val binding by viewBinding(FragmentLaunchBinding::bind)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        // The name array is empty, so the trailing value is never read and the event carries no
        // properties.
        TaStatisticKey.Common.commonStatistic(TaStatisticKey.Launcher.start_page_show, emptyArray(), "")
    }

    private fun initView() {
        lifecycle.addObserver(binding.videoView)
        binding.videoView.setOnPreparedCallback {
            val videoWidth = it.videoWidth
            val videoHeight = it.videoHeight

            val scaleX: Float
            val videoVisibleHeight: Float
            // Example: a 720x1280 video in a 1080 px wide view gives scaleX 1.5 and a view height
            // of 1920 px.
            if (videoWidth < videoHeight) {
                scaleX = 1f * binding.videoView.width / videoWidth
                videoVisibleHeight = videoHeight * scaleX
            } else {
                scaleX = 1f * binding.videoView.height / videoHeight
                videoVisibleHeight = videoWidth * scaleX
            }
            val param = binding.videoView.layoutParams
            param.height = videoVisibleHeight.toInt()
            binding.videoView.layoutParams = param
        }
        binding.videoView.setOnCompletionListener {
            LogUtils.d("LaunchFragment", "onCompletion")
            // Looping starts only after the first run ends, and the isAnimating check keeps later
            // completions from restarting the animation.
            it.isLooping = true
            it.start()
            if (!binding.lottieAnimView.isAnimating) {
                binding.lottieAnimView.playAnimation()
            }
        }
        if (TeldeVexMgrNew.instance.isBuyUser().not()) {
            val paramLL = binding.llService.layoutParams as ViewGroup.MarginLayoutParams
            val lineStr = requireContext().getString(R.string.subscribe_bottom_tip_show_line)
            // Non-buyers get extra bottom space, equal to a line count parsed as a float from a
            // string resource times the tip's line height; for example, 1.5 at 40 px adds 60 px.
            paramLL.bottomMargin += (lineStr.toFloat() * binding.tvBottomTip.lineHeight).toInt()
            binding.llService.layoutParams = paramLL
        }
    }

    private fun initListener() {
        binding.btnStart.setOnClickListener {
            // The click is still tracked below when the host is not SplashActivity.
            if (activity is SplashActivity) {
                binding.videoView.onDestroy()
                binding.videoView.isVisible = false
                if (TeldeVexMgrNew.instance.isBuyUser()) {
                    (activity as SplashActivity).goEffectGuidePage("1")
                } else {
                    (activity as SplashActivity).goSubPurchasePage("1")
                }
            }
            TaStatisticKey.Common.commonStatistic(TaStatisticKey.Launcher.start_click, emptyArray(), "")
        }
        // Each link logs its event with entrance set to this page's label, then opens a URL from
        // AppConstant in a browser.
        binding.tvService.setOnClickListener {
            TaStatisticKey.Common.commonStatistic(
                TaStatisticKey.privacyPage.policy_click, arrayOf("entrance"), "试玩方案开始页"
            )

            PackageUtil.goToBrowser(requireActivity(), AppConstant.USER_AGREEMENT)
        }
        binding.tvPrivacy.setOnClickListener {
            TaStatisticKey.Common.commonStatistic(
                TaStatisticKey.privacyPage.terms_click, arrayOf("entrance"), "试玩方案开始页"
            )
            PackageUtil.goToBrowser(requireActivity(), AppConstant.PRIVACY_POLICY)
        }
    }

}
