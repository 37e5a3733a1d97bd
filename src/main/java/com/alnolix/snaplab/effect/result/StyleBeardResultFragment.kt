/*
 * Shows the result screen for a beard-style effect: the source photo, a horizontal strip of style
 * thumbnails and the processed image, with save and watermark-removal buttons. onViewCreated reads
 * the face index and gender from the arguments, then builds the views, wires the listeners and
 * observes the inherited view model's loading, result, save and subscription LiveData, in that
 * order. Tapping a thumbnail asks the view model for a styled result. The result observer either
 * shows the image or, for a VIP style that is still locked and not purchased, sends the user to a
 * reward ad or the subscribe page first. The adapter's selectPosition and lastSelectPosition are
 * shared by click handling, failure rollback and result display.
 */
package com.alnolix.snaplab.effect.result

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdType
import com.cm.ad.sdk.sources.AdInfoBean
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.abtest.bean.HairData
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.databinding.FragmentStyleBeardResultBinding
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

class StyleBeardResultFragment :
    BaseResultFragment(R.layout.fragment_style_beard_result) {
    companion object {
        /**
         * Packs the arguments into a Bundle under fixed keys. onViewCreated reads back the face
         * index and gender keys, so a key renamed here must also be renamed there.
         */
        fun newInstance(
            funcData: FuncData,
            imagePath: String,
            faceIndex: Int,
            isFemale: Boolean
        ): StyleBeardResultFragment {
            return StyleBeardResultFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_func_data", funcData)
                    putString("key_image_path", imagePath)
                    putInt("key_face_index", faceIndex)
                    putBoolean("key_face_gender", isFemale)
                }
            }
        }
    }

    private val binding: FragmentStyleBeardResultBinding by viewBinding(FragmentStyleBeardResultBinding::bind)
    private var itemFAdapter: ResultItemAdapter? = null
    private var itemMAdapter: ResultItemAdapter? = null
    private lateinit var itemAdapter: ResultItemAdapter
    /**
     * Written only by checkLastSelect, which also copies it into the view model's
     * hairMaleSwitchOption.
     */
    private var lastHairBearSelect = 0
    /**
     * Cleared before each ad is shown and again when an ad appears. onRewardVerify sets it, and
     * onAdClosed reads it to decide whether the locked result may be shown.
     */
    internal var rewardVerify: Boolean = false
    /**
     * -1 means no index was passed; onViewCreated forwards the value to the view model only when
     * it differs from -1.
     */
    private var faceIndex = -1
    private var isFemale = true;
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            faceIndex = it.getInt("key_face_index", -1)
            if (faceIndex != -1) {
                viewModel.setFaceIndex(faceIndex)
            }
            isFemale = it.getBoolean("key_face_gender", true)
        }
        // Set before the views are built; checkLastSelect may overwrite it later.
        viewModel.hairMaleSwitchOption = 2
        initView()
        initListener()
        initObserver()
    }

    private fun initView() {
        StatusBarUtils.compatStatusBar(requireContext(), binding.titleBar)
        val funcData = viewModel.funcData
        binding.titleBar.setTitle(
            EffectConst.getMainTitle(funcData, requireContext()),
            funcData.title,
        )
        // Both Glide caches are skipped, so an image rewritten at the same path is reloaded
        // instead of being served stale.
        Glide.with(this)
            .load(viewModel.imagePath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.ivOriginImg)
        // Subscribers never see the watermark button; for others it stays visible until a purchase
        // or subscription hides it.
        binding.tvRemoveWatermark.isVisible = !SubPurchaseManager.isPurchased()
        binding.hairRecycleview.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Both action buttons use isSelected to mean a style result is on screen. Their click
        // handlers show a toast while it is false, and showResultImg sets it.
        binding.tvSave.isSelected = false;
        binding.tvRemoveWatermark.isSelected = false
        viewModel.funcData.tempRec
        // Called with its defaults, so tempRec is null and the thumbnail list comes from
        // viewModel.funcData alone.
        itemAdapter = initItemAdapter()
        binding.hairRecycleview.adapter = itemAdapter
    }

    private fun initListener() {
        binding.titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                backToCameraPage()
            }
        })

        binding.ivClose.setOnClickListener {
            this.activity?.finish()
        }

        binding.tvSave.setOnClickListener {
            if (!binding.tvSave.isSelected) {
                Toast.makeText(requireContext(), R.string.beard_toast_select, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Passes the second value of the latest result pair, which is null if no result has
            // been posted yet.
            saveImage(it.context, viewModel.result.value?.second)
        }

        binding.ivResultImg.setLongPressListener(object : LongPressImageView.LongPressListener {
            override fun onLongPress() {
                binding.ivResultImg.visibility = View.INVISIBLE
            }

            override fun onRelease() {
                binding.ivResultImg.visibility = View.VISIBLE
            }
        })
        binding.tvRemoveWatermark.setOnClickListener {
            if (!binding.tvRemoveWatermark.isSelected) {
                Toast.makeText(requireContext(), R.string.beard_toast_select, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A subscriber gets the current style requested again with false as the second
            // argument, where selectItem passes !isPurchased(), and the button is hidden. A
            // non-subscriber is sent to the subscribe page with entrance 7.
            if (SubPurchaseManager.isPurchased()) {
                viewModel.requestStyleHairResult(viewModel.hairStyle,false)
                binding.tvRemoveWatermark.isVisible = false
            } else {
                toSubscribePage(7)
            }
            //统计 remove_watermark_click
            val trackParams = JSONObject()
            trackParams.put("recommend", viewModel.fromRecommend)
            trackParams.put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
            trackParams.put("module", StatisticExt.getModuleName(viewModel.funcData))
            trackParams.put("function", StatisticExt.getFunctionName(viewModel.funcData))
            trackParams.put("temp_code", viewModel.funcData.tempCode)
            trackParams.put("style_code", viewModel.hairStyle)
            trackParams.put("vip_temp", viewModel.funcData.vip)
            trackParams.put("switch_option", "仅胡子")
            trackParams.put("format", "图片")
            TAStatisticMgr.track("remove_watermark_click", trackParams)
        }
    }
    

    private fun initObserver() {
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.loadingView.isVisible = it
        }

        // The pair's first value is a status code; 0 means success and anything else goes to the
        // view model's failure handling.
        viewModel.result.observe(viewLifecycleOwner) {
            if (it.first == 0) {
                // toString turns a null second value into the text "null" rather than failing.
                viewModel.resultImagePath = it.second.toString()
                // The VIP gate applies only when the selected item is VIP, has not been unlocked
                // by an earlier showResultImg, and the user has not purchased.
                if (itemAdapter.dataList[itemAdapter.selectPosition].isVip&&!itemAdapter.dataList[itemAdapter.selectPosition].unLock&&!SubPurchaseManager.isPurchased()) {
                    // The branch depends on the view model's hasShowAd flag. When it is set, a
                    // reward ad gates the result; otherwise a subscribe listener is registered
                    // before the subscribe page opens.
                    if (viewModel.hasShowAd) {
                        showRewardAd()
                    } else {
                        SubPurchaseManager.addListener(subscribeListener)
                        (activity as EffectActivity).toSubscribePage(7)
                    }
                } else {
                    showResultImg()
                }
            } else {
                // On failure, going back restores the previous thumbnail through backToLastSelect,
                // and retrying requests the same hairStyle again.
                viewModel.handleApiFailEvent(
                    this,
                    it.first,
                    backOtherCallback = {
                        backToLastSelect()
                    },
                    tryAgainCall = {
                        viewModel.requestStyleHairResult(viewModel.hairStyle, SubPurchaseManager.isPurchased().not())
                    })
            }
        }
        // Fades the save banner in over 600 ms and plays the completion animation. Old animator
        // listeners are removed first, so repeated saves do not stack extra hide callbacks.
        viewModel.saveSuccess.observe(viewLifecycleOwner) {
            if (it) {
                binding.hairSaveComplete.visibility = View.VISIBLE
                val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
                alphaAnimation.duration = 600
                binding.hairSaveComplete.clearAnimation()
                binding.hairSaveComplete.setAnimation(alphaAnimation)
                binding.hairSaveViewComplete.removeAllAnimatorListeners()
                binding.hairSaveViewComplete.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // The animation can end after the fragment leaves, so the banner is hidden
                        // 500 ms later only while it is still added.
                        if (isAdded && !isDetached) {
                            binding.hairSaveComplete.postDelayed({
                                binding.hairSaveComplete.visibility = View.GONE
                            }, 500)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                binding.hairSaveViewComplete.playAnimation()
            }
        }
        // Any subscription success hides the watermark button and requests the current style again
        // with false as the second argument.
        viewModel.subscribeSuccess.observe(viewLifecycleOwner) {
            binding.tvRemoveWatermark.isVisible = false
            viewModel.requestStyleHairResult(viewModel.hairStyle, false)
        }
    }

    /**
     * Splits the comma lists of style codes and thumbnail URLs, accepting full-width commas as
     * separators. A non-null tempRec that matches an entry in the A/B config replaces both lists.
     * urls must have at least as many entries as codes, and each code must parse as an Int.
     * Example: codes "101,102" and urls "a,b" give [origin, (a,101), (b,102)].
     */
    private fun initItemAdapter(isFemale:Boolean=true,tempRec:String?=null): ResultItemAdapter {
        var codes = viewModel.funcData.listCode!!.replace("，", ",").trim().split(",")
        var urls = viewModel.funcData.listImgUrl!!.replace("，", ",").trim().split(",")
        if (tempRec!=null) {
            var funcListBean = ABTestManager.getConfigBean(FuncListBean.SID) as FuncListBean
            var tempFuncData = funcListBean.funcListBeans[tempRec]
            if (tempFuncData!=null) {
                codes = tempFuncData.listCode!!.replace("，", ",").trim().split(",")
                urls = tempFuncData.listImgUrl!!.replace("，", ",").trim().split(",")
            }
        }

        var dataList = ArrayList<HairData>(codes.size)
        for (i in codes.indices) {
            // The first style (i = 0) gets the flags false and true; every later style gets true
            // and false.
            dataList.add(HairData(urls[i], codes[i].toInt(), i > 0, i < 1, false))
        }
        var originData = HairData(
            "android.resource://" + requireContext().packageName + "/" + R.drawable.ic_origin,
            0,
            false,
            true
        )
        // Puts the origin entry at index 0, so adapter position p maps to codes[p - 1].
        dataList.add(0,originData)
        val adapter = ResultItemAdapter(dataList)
        adapter.clickItemListener = (object : ResultItemAdapter.ClickItemListener {
            override fun onClickItem(position: Int, data: HairData) {
                // Selecting the origin posts the source image path as a successful result, so the
                // same result observer displays it. lastSelectPosition is left unchanged here.
                if (position == 0) {
                    itemAdapter.selectPosition =position
                    itemAdapter.notifyDataSetChanged()
                    viewModel.result.postValue(Pair(0, viewModel.srcImagePath))
                    val trackParams2 = JSONObject()
                    trackParams2.put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                    trackParams2.put("style_code", "原图")
                    trackParams2.put("vip_temp", false)
                    TAStatisticMgr.track("beardstyle_click", trackParams2)
                } else {
                    selectItem(position,data)

                    val trackParams2 = JSONObject()
                    trackParams2.put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                    trackParams2.put("style_code", viewModel.hairStyle)
                    // Reported as VIP for every style after the first, which matches the flags set
                    // in the loop above.
                    trackParams2.put("vip_temp", position > 1)
                    TAStatisticMgr.track("beardstyle_click", trackParams2)
                }
            }
        })
        return adapter
    }

    /**
     * Saves the old position before moving, so backToLastSelect can undo the selection if the
     * request fails.
     */
    private fun selectItem(position: Int,hairData: HairData) {
        itemAdapter.lastSelectPosition = itemAdapter.selectPosition
        itemAdapter.selectPosition = position
        itemAdapter.notifyDataSetChanged()
        viewModel.requestStyleHairResult(hairData.stype, !SubPurchaseManager.isPurchased())
    }

    fun backToLastSelect() {
        itemAdapter.selectPosition = itemAdapter.lastSelectPosition
        itemAdapter.notifyDataSetChanged()
    }

    /**
     * The save and watermark buttons become active only for a non-origin selection, and the
     * watermark button only if it is still visible. Marking the item unlocked lets later results
     * for it pass the VIP gate without another ad.
     */
    fun showResultImg() {
        binding.tvSave.isSelected = itemAdapter.selectPosition != 0

        if (binding.tvRemoveWatermark.isVisible) {
            binding.tvRemoveWatermark.isSelected = itemAdapter.selectPosition != 0
        }
        itemAdapter.dataList[itemAdapter.selectPosition].unLock = true
        // The listener returns false in both callbacks, so Glide still sets the image; a
        // successful load also sends the result_image_show event.
        Glide.with(this).load(viewModel.resultImagePath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean,
                ): Boolean = false

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    val trackParams = JSONObject()
                    trackParams.put("recommend", viewModel.fromRecommend)
                    trackParams.put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                    trackParams.put("module", StatisticExt.getModuleName(viewModel.funcData))
                    trackParams.put("function", StatisticExt.getFunctionName(viewModel.funcData))
                    trackParams.put("temp_code", viewModel.funcData.tempCode)
                    trackParams.put("style_code", viewModel.hairStyle)
                    trackParams.put("vip_temp", viewModel.funcData.vip)
                    TAStatisticMgr.track("result_image_show", trackParams)
                    return false
                }
            }).into(binding.ivResultImg)
    }

    fun checkLastSelect(position: Int) {
        lastHairBearSelect = position
        viewModel.hairMaleSwitchOption = lastHairBearSelect
    }

    /**
     * Maps the function id to the ad entrance number, with -1 for any other function, and shows
     * the loading overlay until the ad appears or fails.
     */
    fun showRewardAd() {
        rewardVerify = false
        val entrance = when (viewModel.funcData.funcId) {
            FunId.AGE_EDITOR -> 3
            FunId.CARTOON -> 4
            FunId.STYLE_MIX -> 5
            FunId.STYLE_HAIR -> 6
            FunId.STYLE_BEARD -> 8
            else -> -1
        }
        binding.loadingAdView.isVisible = true
        SnapLabAdController.showInterOrRewardAd(
            requireActivity(),
            SnapLabAdController.getUnlockADType(),
            entrance,
            adListener
        )
    }

    /**
     * Lazy, so one listener instance serves every showRewardAd call from this fragment. Each
     * callback moves UI work to the main dispatcher with GlobalScope.launch.
     */
    private val adListener by lazy {
        object :
            AdSdkListener() {
            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                GlobalScope.launch(Dispatchers.Main) {
                    // Swallows any exception thrown while touching the view or the failure dialog.
                    // Retrying calls showRewardAd, which resets rewardVerify.
                    runCatching {
                        binding.loadingAdView.isVisible = false
                        viewModel.handleApiFailEvent(
                            fragment = this@StyleBeardResultFragment,
                            code = ErrorCode.AD_ERROR,
                            tryAgainCall = {
                                showRewardAd()
                            })
                    }
                }
            }

            override fun onRewardVerify(isVerified: Boolean, adInfoBean: AdInfoBean) {
                super.onRewardVerify(isVerified, adInfoBean)
                rewardVerify = isVerified
            }

            override fun onAdShowed(adInfoBean: AdInfoBean) {
                // Clears any earlier verification, so only an onRewardVerify for this showing can
                // unlock the result.
                rewardVerify = false
                GlobalScope.launch(Dispatchers.Main) {
                    binding.loadingAdView.isVisible = false
                }
                super.onAdShowed(adInfoBean)
            }

            override fun onAdClosed(adInfoBean: AdInfoBean) {
                super.onAdClosed(adInfoBean)
                GlobalScope.launch(Dispatchers.Main) {
                    // A closed ad that is not a reward ad counts as verified. For a reward ad, the
                    // result appears only if onRewardVerify reported true; otherwise a toast says
                    // the video was not fully watched.
                    if (adInfoBean.adSdkParams?.adType != AdType.REWARD) rewardVerify = true
                    if (rewardVerify) {
                        showResultImg()
                    } else {
                        context?.run {
                            Toast.makeText(
                                this,
                                R.string.reward_video_had_not_fully_watched,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }
}
