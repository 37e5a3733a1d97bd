/*
 * Shows an age-edited version of a photo beside the original and lets the user pick one of five
 * target ages. initData fills the five selector items from the estimated age of the source image,
 * stores the center age as the default and requests it. selectItem either asks the view model for
 * a result directly or, for a VIP template reached from a recommendation without a subscription,
 * shows an ad first and requests once the ad is shown. Results come back through viewModel.result
 * as a code/URL pair; the observer highlights the item matching selectAge and loads the URL into
 * the result view. The order in onViewCreated matters: itemList is filled before click handlers
 * are attached, and observers exist before initData fires the first request.
 */
package com.alnolix.snaplab.effect.result

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.core.view.isGone
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.sources.AdInfoBean
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.databinding.FragmentAgeEditorResultBinding
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.ErrorCode
import com.alnolix.snaplab.effect.FunId
import com.alnolix.snaplab.effect.widget.AgeSelectItemView
import com.alnolix.snaplab.effect.widget.LongPressImageView
import com.alnolix.snaplab.effect.widget.TitleBar
import com.alnolix.snaplab.ext.StatisticExt
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class AgeEditorResultFragment :
    BaseResultFragment(R.layout.fragment_age_editor_result) {

    companion object {
        /**
         * Packs the template data and the source image path into the arguments bundle under fixed
         * string keys, so anything reading them must use the same keys.
         */
        fun newInstance(funcData: FuncData, imagePath: String): AgeEditorResultFragment {
            val bundle = Bundle().apply {
                putParcelable("key_func_data", funcData)
                putString("key_image_path", imagePath)
            }
            return AgeEditorResultFragment().apply {
                arguments = bundle
            }
        }
    }

    private val binding by viewBinding(FragmentAgeEditorResultBinding::bind)
    /**
     * Holds the five selector views in left-to-right order, filled in initView. Click handlers and
     * result highlighting both loop over it, so it must be filled before initListener runs.
     */
    private val itemList = ArrayList<AgeSelectItemView>(5)

    /**
     * URL last loaded into the result view. The result observer skips the Glide load when the same
     * URL is emitted again; initData resets it to null.
     */
    private var lastShowImageUrl: String? = null

    /**
     * Age of the most recently chosen option, -1 until initData selects the center item. The ad
     * callback, error retry and watermark re-requests all reuse it, so it must be set before any
     * of them fire.
     */
    var selectAge = -1
    /**
     * Age of the center item after initData, used as the baseline when classifying a tap as
     * larger, smaller or default.
     */
    private var defaultAge = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initObserver()
        initData()
        // The first selection is the center item, so the option starts at the default label.
        screenOption = "默认值"
    }

    private fun initView() {
        StatusBarUtils.compatStatusBar(requireContext(), binding.titleBar)
        viewModel.funcData.also {
            binding.titleBar.setTitle(EffectConst.getMainTitle(it, requireContext()), it.title)
        }
        // Memory and disk caching are both skipped, so the original is decoded from the path on
        // every load.
        Glide.with(this)
            .load(viewModel.imagePath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.ivOriginImg)
        itemList.add(binding.itemLeft)
        itemList.add(binding.itemLeft1)
        itemList.add(binding.itemCenter)
        itemList.add(binding.itemRight1)
        itemList.add(binding.itemRight)
        // Subscribers never see the remove-watermark button.
        binding.tvRemoveWatermark.isGone = SubPurchaseManager.isPurchased()

    }

    private fun initListener() {
        binding.titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                backToCameraPage()
            }
        })
        binding.ivClose.setOnClickListener {
            activity?.finish()
        }
        binding.tvSave.setOnClickListener {
            // Passes the URL of the latest result, which is null until a result has arrived.
            saveImage(it.context, viewModel.result.value?.second)
        }
        for (item in itemList) {
            item.setOnClickListener {
                val itemView = it as AgeSelectItemView
                // The label compares the tapped age with defaultAge. With a default of 40, tapping
                // 55 gives the larger label and tapping 40 gives the default label. screenOption
                // and the statistic event get the same label.
                val optionName = if (itemView.getAge() > defaultAge) {
                    screenOption = "更大值"
                    "更大值"
                } else if (itemView.getAge() < defaultAge) {
                    screenOption = "更小值"
                    "更小值"
                } else {
                    screenOption = "默认值"
                    "默认值"
                }
                selectItem(itemView.getAge())
                TAStatisticMgr.track("other_age_click", JSONObject().apply {
                    put("option", optionName)
                    put(
                        "access",
                        if (viewModel.imgFrom == 0) "拍照" else "相册上传"
                    )
                    put("module", StatisticExt.getModuleName(viewModel.funcData))
                })
            }
        }
        // Holding the original hides the result image. INVISIBLE keeps its layout space, so
        // nothing shifts while the press lasts.
        binding.ivOriginImg.setLongPressListener(object : LongPressImageView.LongPressListener {
            override fun onLongPress() {
                binding.ivResultImg.visibility = View.INVISIBLE
            }

            override fun onRelease() {
                binding.ivResultImg.visibility = View.VISIBLE
            }
        })
        binding.tvRemoveWatermark.setOnClickListener {
            // A subscriber gets the same age re-requested without a watermark. Everyone else is
            // sent to the subscription page, and the subscribeSuccess observer does the re-request
            // after a purchase.
            if (SubPurchaseManager.isPurchased()) {
                viewModel.requestAgeResult(selectAge, false)
                binding.tvRemoveWatermark.isGone = true
            } else {
                toSubscribePage(2)
            }
            TAStatisticMgr.track("remove_watermark_click", JSONObject().apply {
                put("recommend", viewModel.fromRecommend)
                put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                put("module", StatisticExt.getModuleName(viewModel.funcData))
                put("function", StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code", viewModel.funcData.tempCode)
                put("style_code", viewModel.hairStyle)
                put("vip_temp", viewModel.funcData.vip)
                put("format", "图片")
            })
        }
    }

    /**
     * Records the age first, so the ad callback and retries request the right option. The
     * watermark flag is true exactly when the user has no subscription.
     */
    private fun selectItem(age: Int) {
        selectAge = age
        if (viewModel.fromRecommend) {
            val vipTemp = viewModel.funcData.vip //是否vip模板
            //只有当此模板是vip，并且用户还没有订阅的情况下，才去弹广告，弹完广告执行目标操作.否则，要么是非vip模板可以直接查看，要么已经订阅了
            if (vipTemp && !SubPurchaseManager.isPurchased()) {
                showRewardAd()
            } else {
                viewModel.requestAgeResult(age, !SubPurchaseManager.isPurchased())
            }
        } else {
            viewModel.requestAgeResult(age, !SubPurchaseManager.isPurchased())
        }
    }

    fun showRewardAd() {
        // Maps the function to an ad position number; any function not listed gets -1.
        val adPosition = when (viewModel.funcData.funcId) {
            FunId.AGE_EDITOR -> 3
            FunId.CARTOON -> 4
            FunId.STYLE_MIX -> 5
            FunId.STYLE_HAIR -> 6
            FunId.VIDEO_CARTOON -> 7
            FunId.STYLE_BEARD -> 8
            else -> -1
        }
        // The loading view stays up until the ad listener reports success or failure.
        viewModel.loading.postValue(true)
        SnapLabAdController.showInterOrRewardAd(
            requireActivity(),
            SnapLabAdController.getUnlockADType(),
            adPosition,
            adListener
        )
    }

    /**
     * Lazy, so a single listener instance is shared by every showRewardAd call, including retries
     * started from onFail.
     */
    private val adListener: AdSdkListener by lazy {
        object : AdSdkListener() {
            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                viewModel.loading.postValue(false)
                // The failure handling runs on the main thread. Its retry lambda calls
                // showRewardAd again, so each failure can start another ad attempt.
                GlobalScope.launch(Dispatchers.Main) {
                    viewModel.handleApiFailEvent(
                        this@AgeEditorResultFragment,
                        ErrorCode.AD_ERROR
                    ) {
                        showRewardAd()
                    }
                }
            }

            override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
                viewModel.loading.postValue(false)
                return super.onSuccess(adInfoBean)
            }

            /**
             * The result is requested as soon as the ad appears, not when it finishes, using the
             * selectAge stored before the ad.
             */
            override fun onAdShowed(adInfoBean: AdInfoBean) {
                viewModel.requestAgeResult(selectAge, !SubPurchaseManager.isPurchased())
                super.onAdShowed(adInfoBean)
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun initObserver() {
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.loadingView.isVisible = loading
        }
        viewModel.result.observe(viewLifecycleOwner) {
            // Code 0 means the image is ready and second holds its URL, and -2 is a download
            // failure. Every other code goes to the shared failure handler with a retry lambda.
            when (val code = it.first) {
                0 -> { // 图片下载成功
                    // Highlighting runs before the duplicate-URL check, so the selection still
                    // updates when the same image comes back.
                    for (item in itemList) {
                        if (item.getAge() == selectAge) {
                            item.selectItem()
                        } else {
                            item.unselectItem()
                        }
                    }
                    if (lastShowImageUrl == it.second) return@observe
                    lastShowImageUrl = it.second
                    Glide.with(this)
                        .load(it.second)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                TAStatisticMgr.track("result_image_show", JSONObject().apply {
                                    put("recommend", viewModel.fromRecommend)
                                    put(
                                        "access",
                                        if (viewModel.imgFrom == 0) "拍照" else "相册上传"
                                    )
                                    put("module", StatisticExt.getModuleName(viewModel.funcData))
                                    put("function", StatisticExt.getFunctionName(viewModel.funcData))
                                    put("temp_code", viewModel.funcData.tempCode)
                                    put("vip_temp", viewModel.funcData.vip)
                                })
                                // Returning false lets Glide put the drawable into the view
                                // itself. The show event is tracked once per successful load.
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves failure handling to Glide's default path;
                                // nothing else happens here.
                                return false
                            }
                        })
                        .into(binding.ivResultImg)
                }
                -2 -> {
                    handleImgDownloadFail()
                }
                else -> {
                    // The retry reads selectAge and the subscription state when it runs, not when
                    // the error arrived.
                    viewModel.handleApiFailEvent(
                        this,
                        code
                    ) {
                        viewModel.requestAgeResult(
                            selectAge,
                            !SubPurchaseManager.isPurchased()
                        )
                    }
                }
            }
        }
        viewModel.saveSuccess.observe(viewLifecycleOwner) {
            // Only a true value plays the completion overlay; false emissions are ignored.
            if (!it) return@observe
            binding.flComplete.isVisible = true
            // The overlay fades in over 600 ms while the Lottie animation plays.
            val anim = AlphaAnimation(0f, 1f)
            anim.duration = 600
            binding.flComplete.clearAnimation()
            binding.flComplete.animation = anim
            // Each save adds a new listener. It removes itself on end or cancel, so listeners do
            // not build up across saves.
            binding.lottieAnimViewComplete.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    animation.removeListener(this)
                    // Skips the delayed hide if the fragment is gone; otherwise the overlay hides
                    // 500 ms after the animation ends.
                    if (!isAdded || isDetached) return
                    binding.flComplete.postDelayed({
                        binding.flComplete.isGone = true
                    }, 500)
                }

                override fun onAnimationCancel(animation: Animator) {
                    animation.removeListener(this)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            binding.lottieAnimViewComplete.playAnimation()
        }
        // Any emission hides the button and re-requests the current age without a watermark.
        viewModel.subscribeSuccess.observe(viewLifecycleOwner) {
            binding.tvRemoveWatermark.isGone = true
            viewModel.requestAgeResult(selectAge, false)
        }
    }

    private fun initData() {
        lastShowImageUrl = null
        // The five options depend on the estimated source age. For example, 15 gives 5, 30, 40,
        // 55, 70 with 40 as the center, and 30 gives 10, 50, 60, 70, 80 with 60 as the center.
        val startAge = 10
        val delta = 10
        when (viewModel.originImageAge.get()) {
            in 1..9 -> {
                binding.itemLeft.setAge(5)
                binding.itemLeft1.setAge(startAge + delta * 1)
                binding.itemCenter.setAge(startAge + delta * 2)
                binding.itemRight1.setAge(startAge + delta * 3)
                binding.itemRight.setAge(startAge + delta * 4)
            }

            in 10..19 -> {
                binding.itemLeft.setAge(5)
                binding.itemLeft1.setAge(startAge + delta * 2)
                binding.itemCenter.setAge(startAge + delta * 3)
                binding.itemRight1.setAge(55)
                binding.itemRight.setAge(70)
            }

            // negative ages share the 20..40 options
            in 20..40, in Int.MIN_VALUE..-1 -> {
                binding.itemLeft.setAge(startAge + delta * 0)
                binding.itemLeft1.setAge(50)
                binding.itemCenter.setAge(startAge + delta * 5)
                binding.itemRight1.setAge(startAge + delta * 6)
                binding.itemRight.setAge(startAge + delta * 7)
            }

            in 41..60 -> {
                binding.itemLeft.setAge(startAge + delta * 0)
                binding.itemLeft1.setAge(startAge + delta * 1)
                binding.itemCenter.setAge(startAge + delta * 2)
                binding.itemRight1.setAge(80)
                binding.itemRight.setAge(90)
            }

            else -> {
                binding.itemLeft.setAge(startAge + delta * 0)
                binding.itemLeft1.setAge(startAge + delta * 1)
                binding.itemCenter.setAge(startAge + delta * 2)
                binding.itemRight1.setAge(startAge + delta * 3)
                binding.itemRight.setAge(startAge + delta * 4)
            }
        }

        // The center age becomes the default, and the first request is made right away. For a VIP
        // recommendation without a subscription, this request can start the ad flow.
        defaultAge = binding.itemCenter.getAge()
        selectItem(binding.itemCenter.getAge())
    }
}
