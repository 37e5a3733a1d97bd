/*
 * Shows the cartoon-video result and lets the user switch result modes, save the video and then
 * pick a recommended effect. initData asks the view model for a result, with mode 1 for
 * non-subscribers and 0 for subscribers. The result observer binds the returned path to the player
 * and places the watermark. Saving runs VideoUtils.downloadVIdeo on IO with saveCallback, and a
 * successful save plays a completion animation that reveals the recommendation grid. subentrance
 * records which control opened the subscription page, so the subscribeSuccess observer knows
 * whether to rebind the current video or request mode 0.
 */
package com.alnolix.snaplab.effect.result

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.databinding.FragmentVideoCartoonResultBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.ErrorCode
import com.alnolix.snaplab.effect.video.VideoUtils
import com.alnolix.snaplab.effect.widget.TitleBar
import com.alnolix.snaplab.ext.StatisticExt
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.DrawUtils
import com.lib.common.utils.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class VideoCartoonResultFragment : BaseResultFragment(R.layout.fragment_video_cartoon_result) {

    companion object {
        /**
         * Stores the func data under "key_func_data" and the image path under "key_image_path".
         * The explicit cast throws ClassCastException if the given FuncData is not Parcelable.
         */
        fun newInstance(funcData: FuncData, imagePath: String): VideoCartoonResultFragment {
            val fragment = VideoCartoonResultFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_func_data", funcData as Parcelable)
            bundle.putString("key_image_path", imagePath)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initListener, which runs before any save click can happen, so reading it earlier
     * would throw. On a failed save, the retry passes this same callback again, so every further
     * failure goes back through handleApiFailEvent.
     */
    lateinit var saveCallback: VideoUtils.CallBack
    val binding by viewBinding(FragmentVideoCartoonResultBinding::bind)
    /**
     * 0 by default, 1 after the unstitched-mode button sends a non-subscriber to subscribe, and 2
     * after the remove-watermark button. The subscribeSuccess observer checks only for 2, so 0 and
     * 1 take the same branch.
     */
    var subentrance = 0
    /**
     * Built on first access, which happens in the animation update listener after a successful
     * save. It is built once, so later changes to viewModel.funcData do not rebuild the
     * recommendation list.
     */
    private val recommendAdapter by lazy {
        initRecommendAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so the flag is already true while the base class's
        // onViewCreated runs.
        isVideo = true
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initObserver()
        // initData runs last, so the first result request is sent only after the observers above
        // are registered.
        initData()
    }

    fun initView() {
        StatusBarUtils.compatStatusBar(requireContext(), binding.titleBar)
        viewModel.funcData.let {
            binding.titleBar.setTitle(EffectConst.getMainTitle(it, requireContext()), it.title)
        }
        // tempCode is force-unwrapped, so a FuncData without a temp code crashes here.
        binding.videoImageView.bindData(
            null,
            viewModel.imagePath,
            viewModel.funcData.tempCode!!
        )
        binding.videoImageView.hideBackground()
        // This default selection is overwritten by initData according to the purchase state.
        binding.videoResultBefore.isSelected = true
        binding.videoResultAfter.isSelected = false
    }

    private fun initListener() {
        binding.titleBar.setListener(object : TitleBar.Listener {

            override fun onClickBack() {
                backToAlbumPage(true)
            }

        })

        binding.ivClose.setOnClickListener {
            activity?.finish()
        }

        saveCallback = object : VideoUtils.CallBack {
            override fun onResult(path: String?) {
                // The save callback's thread is not fixed here, so view work and the retry dialog
                // are moved to the main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    // Posting false makes the loading observer hide the spinner and reset the tips
                    // text.
                    viewModel.loading.postValue(false)
                    if (path != null) {
                        showRecommendList()
                    } else {
                        // The retry lambda shows the save text again and repeats the download with
                        // the same callback, on IO.
                        viewModel.handleApiFailEvent(
                            this@VideoCartoonResultFragment,
                            ErrorCode.SAVE_FAIL
                        ) {
                            binding.loadingTips.isVisible = true
                            binding.loadingTips.text = getString(R.string.video_loading_save)
                            GlobalScope.launch(Dispatchers.IO) {
                                viewModel.loading.postValue(true)
                                VideoUtils.downloadVIdeo(
                                    viewModel.result.value?.second!!,
                                    !SubPurchaseManager.isPurchased(), saveCallback
                                )
                            }
                        }
                    }
                }
            }

        }

        binding.tvSave.setOnClickListener {
            // The access label depends on imgFrom: 0 picks the first label, 3 the second, and any
            // other value the third. The type label follows which mode button is selected.
            TAStatisticMgr.track("save_click", JSONObject().apply {
                put("option", screenOption)
                put("recommend", viewModel.fromRecommend)
                put("access", if (viewModel.imgFrom == 0) "拍照" else if (viewModel.imgFrom == 3) "视频上传" else "相册上传")
                put("module", StatisticExt.getModuleName(viewModel.funcData))
                put("function", StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code", viewModel.funcData.tempCode)
                put("style_code", viewModel.hairStyle)
                put("vip_temp", viewModel.funcData.vip)
                // hairMaleSwitchOption 1 or -1 gives the first label, 2 the second, and any other
                // value the third.
                put("switch_option", if (viewModel.hairMaleSwitchOption == 1 || viewModel.hairMaleSwitchOption == -1) "仅头发" else if (viewModel.hairMaleSwitchOption == 2) "仅胡子" else "头发和胡子")
                put("format", "视频")
                put("type", if (binding.videoResultAfter.isSelected) "不拼接" else "拼接")
            })
            binding.loadingTips.isVisible = true
            binding.loadingTips.text = getString(R.string.video_loading_save)
            // The download starts only when a result exists and has a non-null path, and it then
            // sets loading to true.
            GlobalScope.launch(Dispatchers.IO) {
                if (viewModel.result.value != null && viewModel.result.value?.second != null) {
                    viewModel.loading.postValue(true)
                    VideoUtils.downloadVIdeo(
                        viewModel.result.value?.second!!,
                        !SubPurchaseManager.isPurchased(), saveCallback
                    )
                }
            }
        }

        // This button is visible only to subscribers, as set by initData and the subscribeSuccess
        // observer. It downloads without checking the result first.
        binding.tvSaveVip.setOnClickListener {
            TAStatisticMgr.track("save_click", JSONObject().apply {
                put("option", screenOption)
                put("recommend", viewModel.fromRecommend)
                put("access", if (viewModel.imgFrom == 0) "拍照" else if (viewModel.imgFrom == 3) "视频上传" else "相册上传")
                put("module", StatisticExt.getModuleName(viewModel.funcData))
                put("function", StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code", viewModel.funcData.tempCode)
                put("style_code", viewModel.hairStyle)
                put("vip_temp", viewModel.funcData.vip)
                put("switch_option", if (viewModel.hairMaleSwitchOption == 1 || viewModel.hairMaleSwitchOption == -1) "仅头发" else if (viewModel.hairMaleSwitchOption == 2) "仅胡子" else "头发和胡子")
                put("format", "视频")
                put("type", if (binding.videoResultAfter.isSelected) "不拼接" else "拼接")
            })

            binding.loadingTips.isVisible = true
            binding.loadingTips.text = getString(R.string.video_loading_save)

            GlobalScope.launch(Dispatchers.IO) {
                viewModel.loading.postValue(true)
                VideoUtils.downloadVIdeo(
                    viewModel.result.value?.second!!,
                    !SubPurchaseManager.isPurchased(), saveCallback
                )
            }
        }

        // Mode 0 is requested only for subscribers. Other users go to the subscription page with
        // subentrance 1, and the selection stays unchanged until subscribeSuccess switches it.
        binding.videoResultAfter.setOnClickListener {
            TAStatisticMgr.track("video_option_click", JSONObject().apply {
                put("option", "不拼接")
            })
            if (SubPurchaseManager.isPurchased()) {
                binding.videoResultBefore.isSelected = false
                binding.videoResultAfter.isSelected = true
                viewModel.requestVideoCartoonResult(viewModel.funcData.styleId, 0)
            } else {
                subentrance = 1
                toSubscribePage(3)
            }
        }

        // Mode 1 is requested with no purchase check.
        binding.videoResultBefore.setOnClickListener {
            TAStatisticMgr.track("video_option_click", JSONObject().apply {
                put("option", "拼接")
            })
            binding.videoResultBefore.isSelected = true
            binding.videoResultAfter.isSelected = false
            viewModel.requestVideoCartoonResult(viewModel.funcData.styleId, 1)
        }

        // subentrance 2 tells the subscribeSuccess observer to rebind the existing video instead
        // of requesting a new one.
        binding.tvRemoveWatermark.setOnClickListener {
            subentrance = 2
            toSubscribePage(3)
            TAStatisticMgr.track("remove_watermark_click", JSONObject().apply {
                put("recommend", viewModel.fromRecommend)
                put("access", if (viewModel.imgFrom == 0) "拍照" else if (viewModel.imgFrom == 3) "视频上传" else "相册上传")
                put("module", StatisticExt.getModuleName(viewModel.funcData))
                put("function", StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code", viewModel.funcData.tempCode)
                put("style_code", viewModel.hairStyle)
                put("vip_temp", viewModel.funcData.vip)
                put("format", "视频")
            })
        }
    }

    private fun initObserver() {
        // When loading goes false, the text returns to the processing string, so the save wording
        // shows only while a save is loading.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.loadingTips.isVisible = it
            if (!it) {
                binding.loadingTips.text = getString(R.string.video_loading_process)
            }
            binding.loadingView.isVisible = it
        }

        viewModel.result.observe(viewLifecycleOwner) {
            // The first value of the result pair is a status code, and 0 means success. The
            // player's size callback gives the displayed video size, which is used to place the
            // watermark.
            if (it.first == 0) {
                TAStatisticMgr.track("result_image_show", JSONObject().apply {
                    put("recommend", viewModel.fromRecommend)
                    put("access", if (viewModel.imgFrom == 0) "拍照" else if (viewModel.imgFrom == 3) "视频上传" else "相册上传")
                    put("module", StatisticExt.getModuleName(viewModel.funcData))
                    put("function", StatisticExt.getFunctionName(viewModel.funcData))
                    put("temp_code", viewModel.funcData.tempCode)
                    put("vip_temp", viewModel.funcData.vip)
                    put("format", "视频")
                    // Unlike the save events, this type label follows the purchase state, not the
                    // selected button.
                    put("type", if (SubPurchaseManager.isPurchased()) "不拼接" else "拼接")
                })
                it.second?.let { path ->
                    binding.videoImageView.bindVideoData(path, !SubPurchaseManager.isPurchased()) { width, height ->
                        setWaterMarkSize(width, height)
                    }
                }
            } else {
                // The retry chooses its mode from the purchase state at retry time: 0 if
                // subscribed, 1 if not.
                viewModel.handleApiFailEvent(this, it.first) {
                    viewModel.requestVideoCartoonResult(
                        viewModel.funcData.styleId,
                        if (SubPurchaseManager.isPurchased()) 0 else 1
                    )
                }
            }
        }

        viewModel.saveSuccess.observe(viewLifecycleOwner) {
        }

        // After a subscription, the remove-watermark row and the watermark are hidden and the
        // subscriber save button is shown.
        viewModel.subscribeSuccess.observe(viewLifecycleOwner) {
            binding.tvRemoveLy.isVisible = false
            binding.tvSaveVip.isVisible = true
            binding.videoWatermark.isVisible = false
            // Entry 2 rebinds the current path. The player now gets false for its second argument,
            // because the purchase state has changed.
            if (subentrance == 2) {// 首页水印解锁进入订阅解锁
                viewModel.result.value?.let { it ->
                    it.second?.let { path ->
                        binding.videoImageView.bindVideoData(path, !SubPurchaseManager.isPurchased()) { width, height ->
                            setWaterMarkSize(width, height)
                        }
                    }
                }
            } else {// 不拼接进去订阅解锁
                // Entries 0 and 1 select the unstitched button and request mode 0 if the purchase
                // is now active, or mode 1 if it is not.
                binding.videoResultBefore.isSelected = false
                binding.videoResultAfter.isSelected = true
                viewModel.requestVideoCartoonResult(
                    viewModel.funcData.styleId,
                    if (!SubPurchaseManager.isPurchased()) 1 else 0
                )
            }
        }
    }

    private fun initData() {
        // This value sets up the controls, but the request below reads the purchase state again.
        val isPurchased = SubPurchaseManager.isPurchased() // 是否已经订阅

        binding.tvRemoveLy.isVisible = !isPurchased
        binding.tvSaveVip.isVisible = isPurchased
        binding.videoResultBefore.isSelected = !isPurchased
        binding.videoResultAfter.isSelected = isPurchased
        // For a non-subscriber: remove-watermark row shown, stitched button selected, and mode 1
        // requested.
        viewModel.requestVideoCartoonResult(
            viewModel.funcData.styleId,
            if (!SubPurchaseManager.isPurchased()) 1 else 0
        )
    }

    // Places the watermark in the bottom-right corner of the displayed video frame
    fun setWaterMarkSize(width: Int, height: Int) {
        // Assumes the video is centred in videoImageView, so each margin is half the empty space
        // plus a fixed inset. Example: a 1080-wide view showing a 900-wide video gives
        // (1080-900)/2 = 90 px plus dip2px(20f). The watermark is visible only without a
        // subscription.
        GlobalScope.launch(Dispatchers.Main) {
            val layoutParams = binding.videoWatermark.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin =
                (binding.videoImageView.height - height) / 2 + DrawUtils.dip2px(10f)
            layoutParams.rightMargin =
                (binding.videoImageView.width - width) / 2 + DrawUtils.dip2px(20f)
            binding.videoWatermark.layoutParams = layoutParams
            binding.videoWatermark.isVisible = !SubPurchaseManager.isPurchased()
        }
    }

    private fun showRecommendList() {
        binding.flRecommend.isVisible = true
        // Clearing old listeners first stops repeated saves from stacking handlers on the same
        // Lottie view.
        binding.lottieAnimViewComplete.removeAllAnimatorListeners()
        binding.lottieAnimViewComplete.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The Lottie animation can end after the fragment is removed, so the check keeps
                // binding access and animator setup from running on a detached fragment.
                if (isAdded && !isDetached) {
                    val scaleY = ObjectAnimator.ofFloat(
                        binding.lottieAnimViewComplete,
                        View.SCALE_Y,
                        1f,
                        0.571f
                    )
                    val scaleX = ObjectAnimator.ofFloat(
                        binding.lottieAnimViewComplete,
                        View.SCALE_X,
                        1f,
                        0.571f
                    )
                    // Moves the view so its top edge ends half of lottieEndView's height above
                    // lottieEndView's top. For example, an end view at y=600 with height 200 gives
                    // a target of 500.
                    val moveUp = ObjectAnimator.ofFloat(
                        binding.lottieAnimViewComplete, View.Y,
                        binding.lottieAnimViewComplete.y,
                        binding.lottieEndView.y - binding.lottieEndView.height / 2
                    )

                    val animatorSet = AnimatorSet()
                    animatorSet.play(moveUp).with(scaleX).with(scaleY)
                    animatorSet.duration = 1000
                    animatorSet.start()

                    // Added after start but still gets every frame. Once playtime passes 400 of
                    // the 1000 ms, the grid is attached. The adapter null check makes this happen
                    // only once, and any exception, such as requireContext on a detached fragment,
                    // is swallowed.
                    moveUp.addUpdateListener {
                        try {
                            if (it.currentPlayTime > 400) {
                                if (binding.rvRecommend.adapter == null) {
                                    binding.rvRecommend.adapter = recommendAdapter
                                    // 设置GridLayoutManager
                                    binding.rvRecommend.layoutManager =
                                        GridLayoutManager(requireContext(), 2)
                                    binding.rvRecommend.isVisible = true
                                }
                            }
                        } catch (_: Throwable) {
                        }
                    }

                    // The "saved" text appears only when the whole move-and-shrink set finishes
                    // while the fragment is still added.
                    animatorSet.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            if (isAdded && !isDetached) {
                                binding.saveText.isVisible = true
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })


                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // Starts the chain: the Lottie end callback starts the AnimatorSet, which reveals the grid
        // and then the saved text.
        binding.lottieAnimViewComplete.playAnimation()
    }

    private fun initRecommendAdapter(): RecommendAdapter {
        // Casts the A/B config to FuncListBean and looks up recommendation keys in its
        // funcListBeans.
        val funcDatas = (ABTestManager.getConfigBean(FuncListBean.SID) as FuncListBean).funcListBeans
        val tempListString = viewModel.funcData.tempRec
        // Full-width commas are turned into ASCII commas before splitting. trim applies to the
        // whole string only, so "a，b, c" gives the keys "a", "b" and " c", where " c" keeps its
        // leading space. A null tempRec throws.
        val recommendList = tempListString!!.replace("，", ",").trim().split(",")
        val list = arrayListOf<FuncData>().apply {
            // Keys with no entry are skipped. List order follows tempRec, and a repeated key adds
            // the same FuncData twice.
            recommendList.forEach { key ->
                funcDatas[key]?.let { funcData ->
                    add(funcData)
                }
            }
        }
        val recommendAdapter = RecommendAdapter(list)
        recommendAdapter.clickItemListener = (object : RecommendAdapter.ClickItemListener {
            override fun onClickItem(position: Int, data: FuncData) {
                TAStatisticMgr.track("recommend_click", JSONObject().apply {
                    put("function", StatisticExt.getFunctionName(viewModel.funcData))
                    put("target_temp_code", data.tempCode)
                    put("target_temp_vip", data.vip)
                })
                // Replaces the current func data and marks it as coming from a recommendation.
                // Navigation to the introduce page happens only if the host activity is an
                // EffectActivity.
                viewModel.funcData = data
                viewModel.fromRecommend=true//推荐跳转

                activity?.let {
                    if (it is EffectActivity) {
                        it.toIntroducePage()
                    }
                }
            }
        })
        return recommendAdapter
    }

}
