/*
 * Shows a dialog that unlocks a feature once the user watches an ad, and reports the outcome to
 * the caller through FreeAccessListener. The caller must call setData before the view is created;
 * otherwise onViewCreated dismisses the dialog at once. Clicking the play button hides the arrow,
 * shows the loading view, resets rewardVerify and asks SnapLabAdController to show an ad with the
 * shared adListener. The listener's callbacks restore the button, then either call gainReward or
 * show a toast. Both the dialog display and the button click are tracked with a function label and
 * an ad type label.
 */
package com.alnolix.snaplab.effect.dialog

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdType
import com.cm.ad.sdk.sources.AdInfoBean
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.databinding.FragmentFreeAccessBinding
import com.alnolix.snaplab.effect.FunId
import com.alnolix.snaplab.effect.widget.SafeDialogFragment
import com.lib.common.statistic.TAStatisticMgr
import org.json.JSONObject

class FreeAccessDialog(private val showClose: Boolean = true) : SafeDialogFragment(R.layout.fragment_free_access) {

    private val binding: FragmentFreeAccessBinding by viewBinding { FragmentFreeAccessBinding.bind(it.requireView()) }

    // 功能信息
    private lateinit var funcData: FuncData
    private lateinit var listener: FreeAccessListener
    /**
     * Set by onRewardVerify and read in onAdClosed. It is reset to false on every play click, so a
     * reward verified by an earlier ad cannot unlock the feature again.
     */
    private var rewardVerify = false

    /**
     * Created once and reused for every ad request made from this dialog.
     */
    private val adListener by lazy {
        object : AdSdkListener() {
            override fun onRewardVerify(isVerified: Boolean, adInfoBean: AdInfoBean) {
                super.onRewardVerify(isVerified, adInfoBean)
                rewardVerify = isVerified
            }

            override fun onAdClosed(adInfoBean: AdInfoBean) {
                super.onAdClosed(adInfoBean)
                // Binding access is guarded because the callback can arrive after the view is
                // destroyed, when requireView inside the delegate throws.
                try {
                    binding.loadingView.isVisible = false
                    binding.ivRightArrow.isVisible = true
                } catch (e: Exception) {
                }
                // Non-reward ads count as verified once closed
                if (adInfoBean.adSdkParams?.adType != AdType.REWARD) {
                    rewardVerify = true
                }

                // Only a verified reward unlocks the feature: the dialog closes and gainReward
                // runs. Otherwise the dialog stays open so the user can try again.
                if (rewardVerify) {
                    dismissAllowingStateLoss()
                    listener.gainReward()
                } else {
                    context?.let {
                        Toast.makeText(it, R.string.reward_video_had_not_fully_watched, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                try {
                    binding.loadingView.isVisible = false
                    binding.ivRightArrow.isVisible = true
                } catch (e: Exception) {
                }
                context?.let { Toast.makeText(it, R.string.ad_fetch_failed, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    init {
        setTransparentBg(true)
    }

    fun setData(
        funcData: FuncData,
        listener: FreeAccessListener,
    ) {
        this.funcData = funcData
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // funcData and listener are plain fields that are not restored with the fragment. A dialog
        // recreated without setData therefore closes instead of failing on lateinit access.
        if (!this::funcData.isInitialized || !this::listener.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        // Back and outside taps are disabled. The dialog then closes only through the close icon
        // (when showClose is set) or a successful ad.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        binding.tvWatchVideoTip.text = Html.fromHtml(getString(R.string.play_a_video_desc))
        binding.ivClose.isVisible = showClose
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
            listener.close()
        }

        // Builds the analytics label for the feature. Function ids not listed here give an empty
        // string.
        val function = when (funcData.funcId) {
            FunId.AGE_EDITOR -> "年龄编辑"
            FunId.STYLE_HAIR -> "发型切换"
            FunId.STYLE_BEARD -> "胡子切换"
            FunId.STYLE_MIX -> "风格混合"
            FunId.CARTOON -> "卡通"
            else -> ""
        }
        // Derived from the same unlock ad type that is passed to showInterOrRewardAd, so the
        // tracked label matches the ad requested.
        val adType = if (SnapLabAdController.getUnlockADType() == SnapLabAdController.AD_MODULE_REWARD) "激励视频" else "插屏"
        binding.btnPlayVideoBg.setOnClickListener {
            // 防抖
            if (binding.loadingView.isVisible) {
                return@setOnClickListener
            }
            // The loading view doubles as the in-flight flag checked above. onAdClosed and onFail
            // hide it again.
            binding.ivRightArrow.isVisible = false
            binding.loadingView.isVisible = true
            rewardVerify = false
            // A numeric code for each feature, passed to the ad controller. For example,
            // STYLE_HAIR sends 6, and unlisted ids send -1.
            val saveFunc = when (funcData.funcId) {
                FunId.AGE_EDITOR -> 3
                FunId.STYLE_HAIR -> 6
                FunId.STYLE_BEARD -> 8
                FunId.STYLE_MIX -> 5
                FunId.CARTOON -> 4
                else -> -1
            }
            SnapLabAdController.showInterOrRewardAd(
                requireActivity(),
                SnapLabAdController.getUnlockADType(),
                saveFunc,
                adListener
            )
            TAStatisticMgr.track(
                "ad_watch_click",
                JSONObject().apply {
                    put("function", function)
                    put("ad_type", adType)
                }
            )
        }
        // Tracked once each time the view is created.
        TAStatisticMgr.track(
            "ad_guide_show",
            JSONObject().apply {
                put("function", function)
                put("ad_type", adType)
            }
        )
    }

    interface FreeAccessListener {
        fun close()

        fun gainReward()
    }
}
