/*
 * Shows the result screen for a hair style effect: the user picks a style from a horizontal list,
 * the view model renders it, and the result appears over the source photo. The style lists come
 * from comma-separated codes and image URLs in the function data. When a second template is
 * configured, there is a male list and a female list, each with its own adapter behind a gender
 * tab. Each pick is sent to the view model, and its `result` LiveData comes back to
 * `initObserver`. There the code shows the image, or first gates it behind a reward ad or the
 * subscribe page. `itemAdapter`, `rewardVerify` and `lastHairBearSelect` carry the selection, ad
 * and rollback state between these callbacks.
 */
package com.alnolix.snaplab.effect.result

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.alnolix.snaplab.databinding.FragmentStyleHairResultBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.ErrorCode
import com.alnolix.snaplab.effect.FunId
import com.alnolix.snaplab.effect.widget.LongPressImageView
import com.alnolix.snaplab.effect.widget.TitleBar
import com.alnolix.snaplab.ext.StatisticExt
import com.alnolix.snaplab.statistic.TaStatisticKey
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A result fragment whose layout is fixed by the resource passed to the base class; `viewModel`
 * and the helpers used below come from `BaseResultFragment`.
 */
class StyleHairResultFragment :
    BaseResultFragment(R.layout.fragment_style_hair_result) {

    /**
     * Bound lazily to the fragment's view by the delegate, so it may only be read while that view
     * exists, which is why the delayed and asynchronous callbacks below check or guard access.
     */
    private val binding: FragmentStyleHairResultBinding by viewBinding(
        FragmentStyleHairResultBinding::bind
    )

    /**
     * The male and female adapters are both created only when `tempRec` is non-empty; otherwise
     * only `itemAdapter` is assigned and the gender tab stays hidden.
     */
    private lateinit var itemMAdapter: ResultItemAdapter
    private lateinit var itemFAdapter: ResultItemAdapter
    /**
     * The adapter currently attached to the recycler view; every selection, rollback and result
     * check reads this one, so switching tabs must reassign it before touching the selection.
     */
    private lateinit var itemAdapter: ResultItemAdapter
    /**
     * The male switch option in effect before the latest `checkLastSelect` call;
     * `backToLastSelect` restores it after a failed request.
     */
    private var lastHairBearSelect = 0

    /**
     * Reset to false in `showRewardAd` and `onAdShowed`, then set by `onRewardVerify`;
     * `onAdClosed` reads it to decide between showing the result and a toast.
     */
    private var rewardVerify = false

    /**
     * -1 means no face index was passed; only other values are forwarded to the view model.
     */
    private var faceIndex = -1
    /**
     * Gender of the detected face; it picks the initial tab and decides whether a tab counts as
     * "default" in the click statistics.
     */
    private var isFemale = true

    /**
     * Lazy, so one listener instance is reused by every `showRewardAd` call.
     */
    private val adListener by lazy {
        object : AdSdkListener() {


            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)

                // Hops to the main thread before touching views; `runCatching` swallows any
                // exception raised inside, so a failure while updating the UI does not propagate.
                GlobalScope.launch(Dispatchers.Main) {
                    runCatching {
                        binding.loadingAdView.visibility = View.GONE
                        // The trailing lambda calls `showRewardAd` again, giving
                        // `handleApiFailEvent` a way to retry the ad.
                        viewModel.handleApiFailEvent(
                            this@StyleHairResultFragment,
                            ErrorCode.AD_ERROR, showAgain = false,
                            backCameraPage = false,
                            backOtherCallback = null
                        ) {
                            showRewardAd()
                        }
                    }
                }
            }

            override fun onRewardVerify(isVerified: Boolean, adInfoBean: AdInfoBean) {
                super.onRewardVerify(isVerified, adInfoBean)
                // Records whether the reward was earned; it is read when the ad closes.
                rewardVerify = isVerified
            }

            override fun onAdShowed(adInfoBean: AdInfoBean) {
                // Clears any earlier verification, so only a verification that arrives after this
                // showing counts.
                rewardVerify = false
                GlobalScope.launch(Dispatchers.Main) {
                    binding.loadingAdView.visibility = View.GONE
                }
                super.onAdShowed(adInfoBean)
            }

            override fun onAdClosed(adInfoBean: AdInfoBean) {
                super.onAdClosed(adInfoBean)
                GlobalScope.launch(Dispatchers.Main) {
                    // Only reward ads report verification, so closing any other ad type counts as
                    // completion. For example, a closed interstitial shows the result, while a
                    // closed reward ad without verification shows the not-fully-watched toast.
                    if (adInfoBean.adSdkParams?.adType != AdType.REWARD)
                        rewardVerify = true
                    if (rewardVerify) {
                        showResultImg()
                    } else {
                        context?.let {
                            Toast.makeText(
                                it,
                                R.string.reward_video_had_not_fully_watched,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read before `initView`, because `initView` uses `isFemale` to choose
        // the starting tab.
        arguments?.let {
            faceIndex = it.getInt("key_face_index", -1)
            if (faceIndex != -1)
                viewModel.setFaceIndex(faceIndex)
            isFemale = it.getBoolean("key_face_gender", true)
        }
        initView()
        initListener()
        initObserver()
    }

    /**
     * Sets the title, loads the source photo, then builds the adapters and wires the gender tabs.
     */
    private fun initView() {
        StatusBarUtils.compatStatusBar(
            requireContext(),
            binding.titleBar
        )

        val funcData = viewModel.funcData
        binding.titleBar.setTitle(
            EffectConst.getMainTitle(
                funcData, requireContext()
            ), funcData.title
        )

        // Both Glide caches are skipped, so the image is decoded from `imagePath` each time
        // instead of being reused from a cached copy for that path.
        Glide.with(this).load(viewModel.imagePath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.ivOriginImg)

        // Subscribers never see the remove-watermark button.
        binding.tvRemoveWatermark.visibility =
            if (SubPurchaseManager.isPurchased()) GONE else VISIBLE
        binding.hairRecycleview.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The save and remove-watermark buttons start unselected; `showResultImg` selects them
        // once a non-origin style is shown, and until then their click handlers only show a toast.
        binding.tvSave.isSelected = false
        binding.tvRemoveWatermark.isSelected = false

        // A non-empty `tempRec` names a second template. The current list goes to the gender that
        // matches the `tempCode` prefix ("M" means male), and the `tempRec` list goes to the other
        // gender.
        if (viewModel.funcData.tempRec!!.isNotEmpty()) {
            if (viewModel.funcData.tempCode!!.startsWith("M")) {
                itemMAdapter = initItemAdapter(false)
                itemFAdapter = initItemAdapter(true, viewModel.funcData.tempRec)
            } else {
                itemFAdapter = initItemAdapter(true)
                itemMAdapter = initItemAdapter(false, viewModel.funcData.tempRec)
            }
            // The tab that matches the face's gender is selected first.
            if (!isFemale) {
                itemAdapter = itemMAdapter
                binding.hairMan.isSelected = true
                binding.hairLady.isSelected = false
                binding.hairLadyBar.visibility = GONE
                binding.hairManBar.visibility = VISIBLE
            } else {
                binding.hairMan.isSelected = false
                binding.hairLady.isSelected = true
                binding.hairLadyBar.visibility = VISIBLE
                binding.hairManBar.visibility = GONE
                itemAdapter = itemFAdapter
            }
            binding.hairTab.visibility = View.VISIBLE
        } else {
            binding.hairTab.visibility = View.GONE
            itemAdapter = initItemAdapter()
        }
        binding.hairRecycleview.adapter = itemAdapter
        // Switching to the male tab keeps that adapter's own `selectPosition`, so each tab
        // remembers its pick. Position 0 re-posts the source photo as a successful result; any
        // other position re-requests that style.
        binding.hairMan.setOnClickListener {
            TaStatisticKey.Common.commonStatistic(
                "hair_tab_click",
                arrayOf("gender", "option"),
                *arrayOf(if (isFemale) "女" else "男", if (isFemale) "非默认Tab" else "默认Tab")
            )
            binding.hairLadyBar.visibility = GONE
            binding.hairManBar.visibility = VISIBLE
            itemAdapter = itemMAdapter
            binding.hairMan.isSelected = true
            binding.hairLady.isSelected = false
            binding.hairRecycleview.adapter = itemAdapter

            if (itemAdapter.selectPosition == 0) {
                itemAdapter.notifyDataSetChanged()
                // A code of 0 marks success in the `result` observer, so the origin image goes
                // through the same display path as a rendered style.
                Pair(0, viewModel.srcImagePath).run {
                    viewModel.result.postValue(this)
                }
            } else {
                selectItem(
                    itemAdapter.selectPosition,
                    itemAdapter.dataList[itemAdapter.selectPosition]
                )
            }
        }

        // Mirrors the male tab handler for the female list, including how the remembered selection
        // is restored.
        binding.hairLady.setOnClickListener {
            TaStatisticKey.Common.commonStatistic(
                "hair_tab_click",
                arrayOf("gender", "option"),
                *arrayOf(if (isFemale) "女" else "男", if (isFemale) "默认Tab" else "非默认Tab")
            )
            binding.hairLadyBar.visibility = VISIBLE
            binding.hairManBar.visibility = GONE
            binding.hairMan.isSelected = false
            binding.hairLady.isSelected = true
            itemAdapter = itemFAdapter
            binding.hairRecycleview.adapter = itemAdapter
            if (itemAdapter.selectPosition == 0) {
                itemAdapter.notifyDataSetChanged()
                Pair(0, viewModel.srcImagePath).run {
                    viewModel.result.postValue(this)
                }
            } else {
                selectItem(
                    itemAdapter.selectPosition,
                    itemAdapter.dataList[itemAdapter.selectPosition]
                )
            }
        }
    }

    private fun initListener() {
        binding.titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                backToCameraPage()
            }
        })

        // Closes the whole activity, unlike the title bar's back action.
        binding.ivClose.setOnClickListener {
            activity?.finish()
        }

        // Saving needs a rendered, non-origin style; it saves the path from the last posted
        // result, which may be null.
        binding.tvSave.setOnClickListener {
            if (!binding.tvSave.isSelected) {
                Toast.makeText(requireContext(), R.string.hair_toast_select, Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            saveImage(it.context, viewModel.result.value?.second)
        }

        // The result is hidden only while it is pressed; INVISIBLE keeps its layout space, so
        // nothing around it moves.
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
                Toast.makeText(requireContext(), R.string.hair_toast_select, Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // Subscribers re-request the current style with the flag false, the same value
            // `!isPurchased()` gives them elsewhere, and the button is hidden. Non-subscribers are
            // sent to the subscribe page instead.
            if (SubPurchaseManager.isPurchased()) {
                viewModel.requestStyleHairResult(
                    viewModel.hairStyle,
                    false
                )
                binding.tvRemoveWatermark.visibility = GONE
            } else {
                toSubscribePage(5)
            }
            TAStatisticMgr.track(
                "remove_watermark_click", JSONObject().apply {
                    put("recommend", viewModel.fromRecommend)
                    put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                    put("module", StatisticExt.getModuleName(viewModel.funcData))
                    put("function", StatisticExt.getFunctionName(viewModel.funcData))
                    put("temp_code", viewModel.funcData.tempCode)
                    put("style_code", viewModel.hairStyle)
                    put("vip_temp", viewModel.funcData.vip)
                    // Maps the male switch option to a statistics label; -1 gets the same label as
                    // 1, and any other unknown value gets the same label as 0.
                    put(
                        "switch_option", when (viewModel.hairMaleSwitchOption) {
                            0 -> "头发和胡子"
                            1 -> "仅头发"
                            2 -> "仅胡子"
                            -1 -> "仅头发"
                            else -> "头发和胡子"
                        }
                    )
                    put("format", "图片")
                })
        }
    }

    private fun initObserver() {
        // The progress overlay follows the view model's loading flag.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.loadingView.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The first value is a status code, where 0 means success, and the second is the image
        // path. On success, a VIP item that is still locked for a non-subscriber is gated: it
        // shows a reward ad if `hasShowAd` is set, otherwise the subscribe page. Everything else
        // is shown directly. On failure, the selection is rolled back and the retry lambda
        // re-requests the current style.
        viewModel.result.observe(viewLifecycleOwner) { pair: Pair<Int, String?> ->
            if (pair.first == 0) {
                viewModel.resultImagePath = pair.second.toString()
                // `unLock` is set in `showResultImg`, so an item is gated at most once while this
                // adapter lives.
                if (itemAdapter.dataList[itemAdapter.selectPosition].isVip && !itemAdapter.dataList[itemAdapter.selectPosition].unLock && !SubPurchaseManager.isPurchased()) {
                    if (viewModel.hasShowAd) {
                        showRewardAd()
                    } else {
                        // The listener is registered before leaving for the subscribe page, so the
                        // outcome of the purchase can be reported back.
                        SubPurchaseManager.addListener(subscribeListener)
                        (activity as EffectActivity).toSubscribePage(5)
                    }
                } else {
                    showResultImg()
                }
            } else {
                viewModel.handleApiFailEvent(
                    this, pair.first,
                    backOtherCallback = {
                        backToLastSelect()
                    }
                ) {
                    viewModel.requestStyleHairResult(
                        viewModel.hairStyle, !SubPurchaseManager.isPurchased()
                    )
                }
            }
        }

        // Fades the completion overlay in over 600 ms, plays the completion animation, and hides
        // the overlay 500 ms after the animation ends.
        viewModel.saveSuccess.observe(viewLifecycleOwner) {
            if (it) {
                binding.hairSaveComplete.visibility = View.VISIBLE
                val animation = AlphaAnimation(0f, 1f)
                animation.duration = 600
                binding.hairSaveComplete.clearAnimation()
                binding.hairSaveComplete.animation = animation
                // Old listeners are removed first, so repeated saves don't stack end callbacks.
                binding.hairSaveViewComplete.removeAllAnimatorListeners()
                binding.hairSaveViewComplete.addAnimatorListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Skips the delayed hide once the fragment is no longer attached, because
                        // `binding` is tied to the view.
                        if (isAdded && !isDetached){
                            binding.hairSaveComplete.postDelayed({
                                binding.hairSaveComplete.visibility = GONE
                            },500)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
                binding.hairSaveViewComplete.playAnimation()
            }
        }

        // After a successful subscription, it hides the remove-watermark button and re-requests
        // the current style with the flag false, as the subscriber path in that button's handler
        // does.
        viewModel.subscribeSuccess.observe(viewLifecycleOwner) {
            binding.tvRemoveWatermark.visibility = GONE
            viewModel.requestStyleHairResult(
                viewModel.hairStyle, false
            )
        }
    }

    /**
     * Builds one adapter's items from `listCode` and `listImgUrl`, which are split on either ASCII
     * or full-width commas. `listImgUrl` must have at least as many entries as `listCode`, because
     * URLs are indexed by code position.
     */
    private fun initItemAdapter(
        isFemale: Boolean = true,
        tempRec: String? = null
    ): ResultItemAdapter {
        var itemList =
            viewModel.funcData.listCode!!.replace("，", ",").trim().split(",")
        var itemUrlList =
            viewModel.funcData.listImgUrl!!.replace("，", ",").trim().split(",")
        // With a `tempRec`, the lists come from that template in the A/B config; if the lookup
        // misses, the current function's lists are kept.
        if (tempRec != null) {
            val funcListBean =
                ABTestManager.getConfigBean(FuncListBean.SID) as FuncListBean
            val funcData =
                funcListBean.funcListBeans[tempRec]
            if (funcData != null) {
                itemList = funcData.listCode!!.replace("，", ",").trim().split(",")
                itemUrlList = funcData.listImgUrl!!.replace("，", ",").trim().split(",")
            }
        }


        // The fifth argument is true only for codes above 1000. For example, "101,1102" gives 101
        // → false and 1102 → true, and `showResultImg` treats that flag as a group style.
        val data = itemList.mapIndexed { index, str ->
            HairData(
                itemUrlList[index], str.toInt(), index > 0, index < 1, str.toInt() > 1000
            )
        }.toMutableList()
        // An origin entry with `stype` 0 is inserted at position 0, using a drawable that depends
        // on gender. From here on, adapter position = list index + 1.
        if (isFemale)
            data.add(
                0,
                HairData("android.resource://${requireContext().packageName}/${R.drawable.hair_origin}", 0, false, true)
            )
        else
            data.add(
                0,
                HairData("android.resource://${requireContext().packageName}/${R.drawable.hair_origin_man}", 0, false, true)
            )

        return ResultItemAdapter(data).apply {
            // The click handler works on `itemAdapter`, the adapter currently attached. A tab
            // counts as "default" when the selected tab matches the face's gender.
            clickItemListener = (object : ResultItemAdapter.ClickItemListener {
                override fun onClickItem(position: Int, hairData: HairData) {
                    val fragmentIsFemale = this@StyleHairResultFragment.isFemale
                    val option =
                        if (if (binding.hairLady.isSelected) fragmentIsFemale else !fragmentIsFemale) "默认Tab" else "非默认Tab"

                    // Position 0 shows the source photo locally, with no render request.
                    if (position == 0) {
                        itemAdapter.selectPosition = position
                        itemAdapter.notifyDataSetChanged()
                        Pair(0, viewModel.srcImagePath).run {
                            viewModel.result.postValue(this)
                        }
                        TAStatisticMgr.track("hairstyle_click", JSONObject().apply {
                            put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                            put("gender", if (fragmentIsFemale) "女" else "男")
                            put("option", option)
                            put("style_code", "原图")
                            put("vip_temp", false)
                        })
                    } else {
                        selectItem(position, hairData)
                        TAStatisticMgr.track("hairstyle_click", JSONObject().apply {
                            put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                            put("gender", if (fragmentIsFemale) "女" else "男")
                            put("option", option)
                            put("style_code", viewModel.hairStyle)
                            // Position 1 is the first real style, so only positions above 1 are
                            // reported as VIP templates.
                            put("vip_temp", position > 1)
                        })
                    }
                }
            })
        }
    }

    /**
     * Saves the previous position for `backToLastSelect`, then requests the style. For a group
     * style, the code mapping depends on the sub-option remembered in `lastPosition`.
     */
    private fun selectItem(position: Int, hairData: HairData) {
        itemAdapter.lastSelectPosition = itemAdapter.selectPosition
        itemAdapter.selectPosition = position
        itemAdapter.notifyDataSetChanged()

        // Group styles: stype is hair and beard, stype - 1000 hair only, stype - 1000 + 10000 beard only
        if (hairData.lastPosition == 1) {
            // For example, `stype` 1102 requests 102 here, 10102 in the next branch, and 1102
            // otherwise.
            viewModel.requestStyleHairResult(
                hairData.stype.minus(1000), !SubPurchaseManager.isPurchased()
            )
        } else if (hairData.lastPosition == 2) {
            viewModel.requestStyleHairResult(
                hairData.stype.minus(1000).plus(10000), !SubPurchaseManager.isPurchased()
            )
        } else
            viewModel.requestStyleHairResult(
                hairData.stype, !SubPurchaseManager.isPurchased()
            )
    }

    /**
     * Undoes the UI side of a failed request without re-requesting. When the male sub-tab is open,
     * it restores the hair/beard buttons and the view model option. Otherwise it restores the
     * adapter's previous position.
     */
    fun backToLastSelect() {
        if (binding.hairMan.isSelected && binding.maleSecondTab.visibility == View.VISIBLE) {
            when (lastHairBearSelect) {
                0 -> {
                    binding.maleHairbearDefault.isSelected = true
                    binding.maleHairbearHair.isSelected = false
                    binding.maleHairbearBear.isSelected = false
                    viewModel.hairMaleSwitchOption = 0
                }

                1 -> {
                    binding.maleHairbearDefault.isSelected = false
                    binding.maleHairbearHair.isSelected = true
                    binding.maleHairbearBear.isSelected = false
                    viewModel.hairMaleSwitchOption = 1
                }

                2 -> {
                    binding.maleHairbearDefault.isSelected = false
                    binding.maleHairbearHair.isSelected = false
                    binding.maleHairbearBear.isSelected = true
                    viewModel.hairMaleSwitchOption = 2
                }
            }
        } else {
            itemAdapter.selectPosition = itemAdapter.lastSelectPosition
            itemAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Enables save and remove-watermark only for non-origin styles. It opens the hair/beard
     * sub-tab for group styles on the male tab, marks the item unlocked so it is not gated again,
     * and loads the result.
     */
    fun showResultImg() {
        binding.tvSave.isSelected = itemAdapter.selectPosition != 0
        if (binding.tvRemoveWatermark.visibility == VISIBLE) {
            binding.tvRemoveWatermark.isSelected = itemAdapter.selectPosition != 0

        }
        if (binding.hairMan.isSelected && itemAdapter.dataList[itemAdapter.selectPosition].isGroup) {
            showMaleSecondTab(itemAdapter.dataList[itemAdapter.selectPosition])
        }
        itemAdapter.dataList[itemAdapter.selectPosition].unLock = true
        Glide.with(this).load(viewModel.resultImagePath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide carry on with its default handling, so the
                    // listener only observes.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The result-shown statistic is sent only after the image has decoded
                    // successfully.
                    TAStatisticMgr.track("result_image_show", JSONObject().apply {
                        put("recommend", viewModel.fromRecommend)
                        put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                        put("module", StatisticExt.getModuleName(viewModel.funcData))
                        put("function", StatisticExt.getFunctionName(viewModel.funcData))
                        put("temp_code", viewModel.funcData.tempCode)
                        put("style_code", viewModel.hairStyle)
                        put("vip_temp", viewModel.funcData.vip)
                    })
                    return false
                }
            })
            .into(binding.ivResultImg)
    }

    fun showMaleSecondTab(data: HairData) {
        // Returns early while the sub-tab is visible, so its click listeners keep the `HairData`
        // they were bound to until it is hidden and shown again.
        if (binding.maleSecondTab.visibility == View.VISIBLE) {
            return
        }
        binding.maleSecondTab.visibility = View.VISIBLE
        binding.maleSecondTabTop.visibility = View.VISIBLE
        // Highlights the sub-option this item last used.
        checkLastSelect(data.lastPosition)
        // Each sub-option button updates the highlight, stores its choice on the item so
        // `selectItem` maps the code the same way later, and requests the mapped code.
        binding.maleHairbearDefault.setOnClickListener {
            checkLastSelect(0)
            data.lastPosition = 0
            viewModel.requestStyleHairResult(
                data.stype,
                !SubPurchaseManager.isPurchased()
            )
            TAStatisticMgr.track("hair_switch_click", JSONObject().apply {
                put("switch_option", "头发和胡子")
            })
        }

        // Swallow clicks so they don't reach the views below the tab
        binding.maleSecondTab.setOnClickListener {

        }

        binding.maleHairbearHair.setOnClickListener {
            checkLastSelect(1)
            data.lastPosition = 1
            viewModel.requestStyleHairResult(
                data.stype.minus(1000),
                !SubPurchaseManager.isPurchased()
            )
            TAStatisticMgr.track("hair_switch_click", JSONObject().apply {
                put("switch_option", "仅头发")
            })
        }

        binding.maleHairbearBear.setOnClickListener {
            checkLastSelect(2)
            data.lastPosition = 2
            viewModel.requestStyleHairResult(
                data.stype.minus(1000).plus(10000),
                !SubPurchaseManager.isPurchased()
            )
            TAStatisticMgr.track("hair_switch_click", JSONObject().apply {
                put("switch_option", "仅胡子")
            })
        }

        // Tapping the area above the sub-tab or its close button only hides it; the current result
        // and option stay as they are.
        binding.maleSecondTabTop.setOnClickListener {
            hideMaleSecondTab()
        }

        binding.maleSecondTabClose.setOnClickListener {
            hideMaleSecondTab()
        }
    }

    /**
     * Highlights one of the three sub-option buttons. Values other than 0–2 leave the highlights
     * unchanged but are still stored as the option.
     */
    fun checkLastSelect(position: Int) {
        when (position) {
            0 -> {
                binding.maleHairbearDefault.isSelected = true
                binding.maleHairbearHair.isSelected = false
                binding.maleHairbearBear.isSelected = false
            }

            1 -> {
                binding.maleHairbearDefault.isSelected = false
                binding.maleHairbearHair.isSelected = true
                binding.maleHairbearBear.isSelected = false
            }

            2 -> {
                binding.maleHairbearDefault.isSelected = false
                binding.maleHairbearHair.isSelected = false
                binding.maleHairbearBear.isSelected = true
            }
        }
        // Takes the option that was in effect before this change. For example, moving from 0 to 2
        // stores 0, so a failed request for 2 rolls back to 0.
        lastHairBearSelect = viewModel.hairMaleSwitchOption
        // Keeps the previous option for backToLastSelect and the view model's switch option in
        // step with the highlighted button.
        viewModel.hairMaleSwitchOption = position
    }

    fun hideMaleSecondTab() {
        binding.maleSecondTab.visibility = View.GONE
        binding.maleSecondTabTop.visibility = GONE
    }

    /**
     * Clears the verification flag and shows the ad loading overlay, which `onAdShowed` or
     * `onFail` hides. It then asks the ad controller for an ad tagged with this function's
     * entrance number.
     */
    fun showRewardAd() {
        rewardVerify = false
        // For example, `STYLE_HAIR` maps to 6, and any function not listed maps to -1.
        val entrance = when (viewModel.funcData.funcId) {
            FunId.AGE_EDITOR -> 3
            FunId.CARTOON -> 4
            FunId.STYLE_MIX -> 5
            FunId.STYLE_HAIR -> 6
            else -> -1
        }
        binding.loadingAdView.visibility = View.VISIBLE
        SnapLabAdController.showInterOrRewardAd(
            requireActivity(),
            SnapLabAdController.unlockADType,
            entrance,
            adListener
        )
    }

    companion object {
        /**
         * `key_face_index` and `key_face_gender` are read back in `onViewCreated` under these
         * exact keys; the other two keys are not read in this class.
         */
        fun newInstance(
            funcData: FuncData,
            imagePath: String,
            faceIndex: Int,
            isFemale: Boolean
        ) = StyleHairResultFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key_func_data", funcData)
                putString("key_image_path", imagePath)
                putInt("key_face_index", faceIndex)
                putBoolean("key_face_gender", isFemale)
            }
        }
    }
}
