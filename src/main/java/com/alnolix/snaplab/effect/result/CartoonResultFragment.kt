/*
 * Shows the outcome of a cartoon-style effect on one photo, with the original image, the generated
 * result, watermark removal and a follow-up list of recommended templates. Arguments set by
 * newInstance may carry a finished result; otherwise initData asks viewModel for one, sometimes
 * only after an ad has been shown. LiveData on viewModel drives the screen: loading toggles the
 * spinner, result either loads the image or hands the error code to handleApiFailEvent with a
 * retry, saveSuccess starts the completion animation, and subscribeSuccess requests the result
 * again. When the animation is partly done, the recommend grid is attached, and picking an item
 * swaps viewModel.funcData and asks EffectActivity to move on.
 */
package com.alnolix.snaplab.effect.result

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.sources.AdInfoBean
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.databinding.FragmentCartoonResultBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.ErrorCode
import com.alnolix.snaplab.effect.FunId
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

/**
 * State is kept in the inherited viewModel, so the listeners and observers below read and change
 * the same funcData, result and flags.
 */
class CartoonResultFragment : BaseResultFragment(R.layout.fragment_cartoon_result) {

    /**
     * The binding is made from the fragment's view with FragmentCartoonResultBinding::bind, so it
     * can only be used while that view exists.
     */
    private val binding by viewBinding(FragmentCartoonResultBinding::bind)

    /**
     * Built on first access, which happens only inside the translation update listener in
     * showRecommendList. It is built once, so tempRec is read at that moment and later changes to
     * funcData are not reflected.
     */
    private val recommendAdapter by lazy {
        initRecommendAdapter()
    }

    companion object {
        /**
         * Only "key_data_result" is read in this class, in initData. A non-null pair there skips
         * every request and is posted to viewModel.result unchanged.
         */
        fun newInstance(
            funcData: FuncData,
            imagePath:String,
            result: Pair<Int, String>? = null
        ) = CartoonResultFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key_func_data", funcData)
                putSerializable("key_data_result", result)
                putString("key_image_path", imagePath)
            }
        }
    }

    /**
     * One listener instance is created lazily and reused for every showRewardAd call, including
     * retries started from onFail.
     */
    private val adListener by lazy {
        object : AdSdkListener() {
            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                // The error handling is moved onto the main dispatcher. Its retry lambda calls
                // showRewardAd again, which shows loading once more and reuses this same listener.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        viewModel.loading.postValue(false)
                        viewModel.handleApiFailEvent(this@CartoonResultFragment, ErrorCode.AD_ERROR){
                            showRewardAd()
                        }
                    } catch (ee:Throwable){
                        // ignored: the fragment may already be gone
                    }
                }
            }

            override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
                // postValue is used so this is correct from any thread. The result request is not
                // started here but in onAdShowed.
                viewModel.loading.postValue(false)
                return super.onSuccess(adInfoBean)
            }

            override fun onAdShowed(adInfoBean: AdInfoBean) {
                val purchased = SubPurchaseManager.isPurchased()
                // The result is requested as soon as the ad is shown, not when it closes. isReal
                // is the negation of the current subscription state.
                viewModel.requestCartoonResult(viewModel.funcData.styleId, isReal = !purchased)
                super.onAdShowed(adInfoBean)
            }
        }
    }

    /**
     * Views and listeners are set up before the observers, and the observers before initData,
     * because initData posts or requests the result that the result observer renders.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initObserver()
        initData()
    }

    private fun initView() {
        StatusBarUtils.compatStatusBar(requireContext(), binding.titleBar)
        viewModel.funcData.apply {
            binding.titleBar.setTitle(
                EffectConst.getMainTitle(this, requireContext()),
                title
            )
        }
        // With disk and memory caching both off, the file at imagePath is decoded fresh each time
        // instead of being taken from a cached copy.
        Glide.with(this)
            .load(viewModel.imagePath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.ivOriginImg)
        binding.rvRecommend.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)
    }

    private fun initListener() {
        binding.titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                // For VIDEO_CARTOON, back returns to the album page only when the host is an
                // EffectActivity; otherwise nothing happens. Every other function goes back to the
                // camera page.
                if (viewModel.funcData.funcId == FunId.VIDEO_CARTOON) {
                    val activity = activity
                    if (activity is EffectActivity) {
                        activity.toAlbumPage(true, true, true)
                    }
                } else {
                    backToCameraPage()
                }

            }
        })
        binding.ivClose.setOnClickListener {
            activity?.finish()
        }
        binding.tvSave.setOnClickListener {
            // The current result's second value is passed as-is, so it is null if no result has
            // arrived yet.
            saveImage(it.context, viewModel.result.value?.second)
        }
        // The result image is hidden while the original is pressed and made visible again on
        // release, so the two can be compared.
        binding.ivOriginImg.setLongPressListener(object : LongPressImageView.LongPressListener {
            override fun onLongPress() {
                binding.ivResultImg.setVisibility(View.INVISIBLE)
            }

            override fun onRelease() {
                binding.ivResultImg.setVisibility(View.VISIBLE)
            }
        })
        binding.tvRemoveWatermark.setOnClickListener {
            // Subscribers get an immediate re-request with isReal = false, and the button is
            // hidden. Anyone else is sent to the subscription page with 3, and the request then
            // happens through the subscribeSuccess observer. The click is tracked in both cases.
            if (SubPurchaseManager.isPurchased()) {
                viewModel.requestCartoonResult(viewModel.funcData.styleId, isReal = false)
                binding.tvRemoveWatermark.visibility = View.GONE
            } else {
                toSubscribePage(3)
            }
            val json = JSONObject().apply {
                put("recommend",viewModel.fromRecommend)
                // The access value depends only on whether imgFrom is 0.
                put("access",if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                put("module",StatisticExt.getModuleName(viewModel.funcData))
                put("function",StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code",viewModel.funcData.tempCode)
                put("style_code",viewModel.hairStyle)
                put("vip_temp",viewModel.funcData.vip)
                put("format","图片")
            }
            TAStatisticMgr.track("remove_watermark_click",json)
        }
    }

    private fun initObserver() {
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.loadingView.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.result.observe(viewLifecycleOwner) { result ->
            if (result.first == -2) {
                handleImgDownloadFail()
                return@observe
            }
            when (result.first) {
                // Code 0 means success, and second is loaded without caching. Both listener
                // callbacks return false, so Glide still handles display and failure itself.
                0 -> {
                    Glide.with(this)
                        .load(result.second)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: com.bumptech.glide.request.target.Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {

                                // A failed load is not tracked and is not passed to
                                // handleApiFailEvent.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: com.bumptech.glide.request.target.Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                val json = JSONObject().apply {
                                    put("recommend",viewModel.fromRecommend)
                                    put("access",if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                                    put("module",StatisticExt.getModuleName(viewModel.funcData))
                                    put("function",StatisticExt.getFunctionName(viewModel.funcData))
                                    put("temp_code",viewModel.funcData.tempCode)
                                    put("vip_temp",viewModel.funcData.vip)
                                }
                                // This fires on every successful load. For example, a retry
                                // followed by a successful reload tracks result_image_show again.
                                TAStatisticMgr.track("result_image_show",json)
                                return false
                            }
                        })
                        .into(binding.ivResultImg)
                }

                else -> {
                    // Every code other than 0 and -2 ends up here. The retry reads the
                    // subscription state at retry time, not the state at the first request.
                    viewModel.handleApiFailEvent(this, result.first) {
                        viewModel.requestCartoonResult(
                            viewModel.funcData.styleId,
                            isReal = !SubPurchaseManager.isPurchased()
                        )
                    }
                }
            }
        }
        viewModel.saveSuccess.observe(viewLifecycleOwner) {
            // Only true starts the animation; a false value is ignored.
            if (it) {
                showRecommendList()
            }
        }
        viewModel.subscribeSuccess.observe(viewLifecycleOwner) {
            // Any emitted value counts as a subscription. The button is hidden and the result is
            // requested with isReal = false, passed by position.
            binding.tvRemoveWatermark.visibility = View.GONE
            viewModel.requestCartoonResult(viewModel.funcData.styleId, false)
        }
    }

    private fun initData() {
        val purchased = SubPurchaseManager.isPurchased()
        binding.tvRemoveWatermark.visibility = if (purchased) View.GONE else View.VISIBLE
        // A result passed in arguments takes priority over every request path, and the cast
        // assumes it holds a Pair.
        val serializable = arguments?.getSerializable("key_data_result")
        if (serializable != null) {
            viewModel.result.postValue(serializable as Pair<Int, String?>)
            return
        }
        if (viewModel.fromRecommend){
            // Only a VIP template reached from a recommendation, for a user without a
            // subscription, shows the ad first. The request then comes from adListener.onAdShowed.
            if (viewModel.funcData.vip&& !SubPurchaseManager.isPurchased()){
                showRewardAd()
            } else {
                viewModel.requestCartoonResult(viewModel.funcData.styleId, isReal = !purchased)
            }
        } else {
            viewModel.requestCartoonResult(viewModel.funcData.styleId, isReal = !purchased)
        }

    }

    fun showRewardAd() {

        // ad position per function
        val entrance = when (viewModel.funcData.funcId) {
            FunId.AGE_EDITOR -> 3
            FunId.CARTOON -> 4
            FunId.STYLE_MIX -> 5
            FunId.STYLE_HAIR -> 6
            else -> -1
        }
        // The loading state stays on until adListener's onSuccess or onFail clears it.
        viewModel.loading.postValue(true)

        SnapLabAdController.showInterOrRewardAd(requireActivity(),SnapLabAdController.unlockADType,entrance,adListener)
    }

    private fun showRecommendList() {
        binding.flRecommend.visibility = View.VISIBLE

        // Old listeners are removed first, so a repeated saveSuccess does not stack several end
        // handlers on the same view.
        binding.lottieAnimViewComplete.removeAllAnimatorListeners()
        binding.lottieAnimViewComplete.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isAdded || isDetached) return
                // Both scales shrink from 1 to 0.571. The Y target puts the view's top half of
                // lottieEndView's height above that view's top. For example, with an end view at y
                // = 800 and height 100, the target is 750.
                val scaleYAnimator = ObjectAnimator.ofFloat(binding.lottieAnimViewComplete, View.SCALE_Y, 1f, 0.571f)
                val scaleXAnimator = ObjectAnimator.ofFloat(binding.lottieAnimViewComplete, View.SCALE_X, 1f, 0.571f)

                val translationAnimator = ObjectAnimator.ofFloat(
                    binding.lottieAnimViewComplete,
                    View.Y,
                    binding.lottieAnimViewComplete.y,
                    binding.lottieEndView.y - binding.lottieEndView.height/ 2
                )
                val animatorSet = AnimatorSet()
                // Chaining with under play makes the move and both scales start together, all with
                // the 1000 ms duration.
                animatorSet.play(translationAnimator).apply {
                    with(scaleXAnimator)
                    with(scaleYAnimator)
                }
                animatorSet.setDuration(1000).start()


                // show the recommend list once the move is partly done
                translationAnimator.addUpdateListener { valueAnimator ->
                    try {
                        // The listener is added after start, but it still gets the following
                        // frames. After 400 of the 1000 ms, the adapter is attached once, because
                        // the null check skips later frames.
                        val animateValue = valueAnimator.getCurrentPlayTime()
                        if (animateValue>400){
                            if (binding.rvRecommend.adapter==null) {
                                binding.rvRecommend.adapter = recommendAdapter
                                val itemDecoration = GridLayoutManager(this@CartoonResultFragment.requireContext(),2)
                                binding.rvRecommend.layoutManager = itemDecoration
                                binding.rvRecommend.visibility = View.VISIBLE
                            }
                        }
                    } catch (e:Throwable){
                        // ignored: the view may already be gone
                    }
                }

                // Added after start, this listener still receives the end event, because the set
                // finishes later.
                animatorSet.addListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (!isAdded || isDetached) return
                        // saveText appears only after the whole move-and-shrink set ends.
                        binding.saveText.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        });

        binding.lottieAnimViewComplete.playAnimation()
    }

    private fun initRecommendAdapter(): RecommendAdapter {
        val configBean = ABTestManager.getConfigBean(FuncListBean.SID)
        // The cast fails with an exception if the config stored under FuncListBean.SID is not a
        // FuncListBean.
        val funcListBean =configBean as FuncListBean
        // tempRec must be non-null. Full-width commas become ASCII commas before splitting, so
        // "a，b" gives "a" and "b".
        val strings = viewModel.funcData.tempRec!!.replace("，", ",").trim().split(",")
        val funcDataList = ArrayList<FuncData>(strings.size)
        for (string in strings) {
            // Keys with no entry in funcListBeans are dropped, and the rest keep their order from
            // tempRec.
            funcListBean.funcListBeans[string]?.let {
                funcDataList.add(it)
            }
        }
        val recommendAdapter = RecommendAdapter(funcDataList)
        recommendAdapter.clickItemListener = (object : RecommendAdapter.ClickItemListener {
            override fun onClickItem(position: Int, data: FuncData) {
                val json = JSONObject().apply {
                    put("function",StatisticExt.getFunctionName(viewModel.funcData))
                    put("target_temp_code",data.tempCode)
                    put("target_temp_vip",data.vip)
                }
                TAStatisticMgr.track("recommend_click",json)
                // Picking the current template only hides the list. Any other template replaces
                // viewModel.funcData, marks fromRecommend, and asks EffectActivity to go to the
                // analysis page with 2, where initData's recommendation branch applies later.
                if (data.tempCode == viewModel.funcData.tempCode) {
                    binding.flRecommend.visibility = View.GONE
                } else {
                    viewModel.funcData = data
                    viewModel.fromRecommend = true
                    val activity = activity
                    if (activity is EffectActivity) {
                        activity.recommenToAnalysisPage(2)
                    }
                }
            }
        });

        return recommendAdapter;
    }
}
