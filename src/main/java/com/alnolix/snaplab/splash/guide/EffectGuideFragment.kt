/*
 * Plays a three-video feature guide in a ViewPager2 that the user cannot swipe, then hands off to
 * the activity's purchase page. The style argument read in onViewCreated picks the plan: "0" is
 * the default, "1" is the trial plan, whose adapter listener drives before/after steps, titles and
 * Lottie overlays, and any other value takes the non-trial paths. initData must run before
 * initView and initListener, because they read videoList and adapter. One click listener, set on
 * two views, moves the shared position field, reports statistics, and then either plays the next
 * page or ends the guide once position passes the last video.
 */
package com.alnolix.snaplab.splash.guide

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alnolix.snaplab.R
import com.alnolix.snaplab.constant.AppConstant
import com.alnolix.snaplab.databinding.FragmentEffectGuideBinding
import com.alnolix.snaplab.ext.ResExt
import com.alnolix.snaplab.splash.SplashActivity
import com.alnolix.snaplab.splash.VideoItem
import com.alnolix.snaplab.statistic.TaStatisticKey
import com.lib.common.buy.TeldeVexMgrNew
import com.lib.common.utils.DrawUtils
import com.lib.common.utils.PackageUtil
import kotlin.math.max

class EffectGuideFragment : Fragment(R.layout.fragment_effect_guide){

    private val binding by viewBinding(FragmentEffectGuideBinding::bind)

    /**
     * Filled once in initData. Its size sets the indicator count and the point where a click ends
     * the guide.
     */
    private val videoList = ArrayList<VideoItem>()
    private lateinit var adapter: EffectGuideAdapter
    private lateinit var imageIndicator: ImageIndicator
    /**
     * Page the click listener plays next. It is kept apart from the pager callback's position
     * argument and only grows.
     */
    private var position = 0
    /**
     * Makes the trial plan's onPrepare start page 0 only once.
     */
    private var hasStart = false
    /**
     * Tip height added above the subscription links for non-buyers. It keeps -1 when the user has
     * bought.
     */
    private var bottomEmptyShowHeight = -1
    /**
     * Set in onViewCreated before anything reads it. "0", "1" and other values select the plan.
     */
    private lateinit var startSubStyle : String


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to "0" both when there are no arguments and when the key is absent.
        startSubStyle  = arguments?.getString(KEY_START_SUB_STYLE,"0") ?: "0"
        // Order matters: initView needs videoList.size and initListener needs adapter, and both
        // are created here.
        initData()
        initView()
        initListener()
    }

    fun initData() {
        // With swiping off, pages change only from code, driven by the click listener and
        // onPrepare.
        binding.vpVideo.isUserInputEnabled = false
        // With three pages, a limit of 2 keeps every page attached from any current page.
        binding.vpVideo.offscreenPageLimit = 2
        // One entry per video. The default plan passes -1 for each, and every other style gets the
        // numbers set below. The adapter alone uses them.
        val minVlist = longArrayOf(-1, -1, -1)
        // Both branches add the same three videos. Only minVlist differs.
        if(startSubStyle == "0"){
            videoList.apply {
                add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_old)))
                add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_hair_man)))
                add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_cartoon)))
            }
        }else{
            videoList.apply {
                add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_old)))
                add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_hair_man)))
                add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_cartoon)))
            }
            minVlist[0] = 1400
            minVlist[1] = 1600
            minVlist[2] = 700
        }

        adapter = EffectGuideAdapter(videoList,minVlist,startSubStyle)
        if(startSubStyle == "0"){
            // Only the default plan forwards every lifecycle event to the adapter. Other styles
            // release it through adapter.onDestroy on the last click.
            lifecycle.addObserver(adapter)
        } else {
            // They are also released at destroy when the fragment goes before the last click. A
            // resume is not forwarded, since it would play the trial plan's video past the point
            // where it waits for the click.
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) adapter.onDestroy()
            })
        }
        binding.vpVideo.adapter = adapter
    }

    private fun initView() {
        // Only the trial plan reshapes the bottom shadow to a 360:121 ratio.
        if(startSubStyle == "1"){
            //调整底部背景比例
            val layoutParams = binding.viewBottomShadow.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "360:121"
            binding.viewBottomShadow.layoutParams = layoutParams
        }
        //初始化指示器
        imageIndicator = ImageIndicator(
            binding.effectGuideIndicator,
            DrawUtils.dip2px(16f),
            DrawUtils.dip2px(7f),
            videoList.size,
            R.drawable.effect_guide_indacitor_select,
            R.drawable.effect_guide_indacitor_unselect,
        )
        // 非订阅用户抬高到订阅条款之上,订阅用户不需要抬高
        if (!TeldeVexMgrNew.instance.isBuyUser()) {
            // For example, a lineHeight of 40px and a line-count string of "2" add 80px to the
            // bottom margin and store 80. toFloat throws if the string is not a number.
            val layoutParams = binding.subPriveLy.layoutParams as ViewGroup.MarginLayoutParams
            // 获取行数
            val lines =
                requireContext().getString(R.string.subscribe_bottom_tip_show_line).toFloat()
            val tipHeight = binding.tvBottomTip.lineHeight * lines
            layoutParams.bottomMargin = layoutParams.bottomMargin + tipHeight.toInt()
            binding.subPriveLy.layoutParams = layoutParams
            bottomEmptyShowHeight = tipHeight.toInt()
        }

        // Titles stay hidden for the default plan. Only the trial branch of onPageSelected shows
        // them.
        if(startSubStyle == "0"){
            binding.effectGuideBtn.startBreath()
            binding.tvTitle.visibility = View.GONE
            binding.tvSubTitle.visibility = View.GONE
        }
    }

    /**
     * Pages outside 0..2 return early, before SplashActivity.page is touched. Otherwise page 0, 1
     * or 2 maps to 2, 3 or 4 there, and one feature_guide_show event is sent with a feature label,
     * a plan label and the state.
     */
    private fun statisticGuideShow(page : Int, state: String = ""){
        if(page < 0 || page > 2) return
        SplashActivity.page = (
            when (page) {
                0 -> 2
                1 -> 3
                2 -> 4
                else -> -1
            }
        )

        val feature = when (page) {
            0 -> "功能1"
            1 -> "功能2"
            2 -> "功能3"
            else -> "unknown"
        }
        // Any style other than "0" and "2" is reported as the trial plan.
        val plan = when {
            startSubStyle == "0" -> "默认方案"
            startSubStyle == "2" -> "无功能介绍页"
            else -> "试玩方案"
        }


        TaStatisticKey.Common.commonStatistic(
            "feature_guide_show",
            arrayOf("feature", "plan", "state"),
            arrayOf(feature, plan, state)
        )
    }

    /**
     * Called from the pager callback for every selected page. The trial plan swaps the title
     * texts, and any position past 1 uses the cartoon texts. The other plans show the guide button
     * and report the show here, with an empty state.
     */
    private fun onPageSelected(position: Int){
        //试玩方案
        if (startSubStyle == "1") {
            binding.lottieAnimView.visibility = View.GONE
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvSubTitle.visibility = View.VISIBLE
            val (title, subTitle, tryText) = when (position) {
                0 -> Triple(
                    R.string.time_machine,
                    R.string.time_machine_sub_title,
                    R.string.try_old_filter
                )
                1-> Triple(
                    R.string.back_to_your_childhood,
                    R.string.back_to_your_childhood_sub_title,
                    R.string.try_young_filter
                )
                else -> Triple(
                    R.string.cartoon_yourself,
                    R.string.cartoon_yourself_sub_title,
                    R.string.try_cartoon_effect
                )
            }
            binding.tvTitle.setText(title)
            binding.tvSubTitle.setText(subTitle)
            binding.tvTry.setText(tryText)
            imageIndicator.updateSelected(position)
        } else {
            //非试玩方案：显示引导按钮并上报展示
            binding.cslTry.visibility = View.GONE
            binding.effectGuideBtn.visibility = View.VISIBLE

            // The trial plan reports its shows from onChange instead, with a before or after
            // state.
            when(position){
                0 -> {
                    statisticGuideShow(0)
                }
                1 -> {
                    statisticGuideShow(1)
                }
                2 -> {
                    statisticGuideShow(2)
                }
            }
            imageIndicator.updateSelected(position)
        }
    }

    private fun initListener() {

        //视频切换监听
        binding.vpVideo.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                this@EffectGuideFragment.onPageSelected(position)
            }
        })

        // Only the trial plan listens to the adapter, so the other plans get no overlays, no
        // resizing and no start from onPrepare.
        if(startSubStyle == "1"){
            //试玩方案监听了视频进度
            adapter.listener = (object : EffectGuideAdapter.Listener{
                override fun videoHeightChange(height: Int) {
                    // Posted to cslRoot, so the heights are read later on the UI thread rather
                    // than inside the adapter callback.
                    binding.cslRoot.post(Runnable {
                        val empty = if(startSubStyle == "1"){
                            DrawUtils.dip2px(166f)
                        }else{
                            DrawUtils.dip2px(160f)
                        }
                        // 最小显示高度  非订阅用户再加 实际bottomEmptyShowHeight
                        val minbottomHeight = empty + bottomEmptyShowHeight
                        val cslRootHeight = binding.cslRoot.height
                        // For example, with cslRoot at 2000px, videoHeight at 1600px, dip2px(166f)
                        // giving 498 and a tip of 80, the minimum is 578, so the background gets
                        // 578 rather than 400.
                        val bottomHeight = max(cslRootHeight - adapter.videoHeight, minbottomHeight) // 取最大，确保内容可见
                        val layoutParams = binding.viewBottomBg.layoutParams
                        // 当前高度与已确定的高度一致时，不需要执行task
                        if (layoutParams.height > 0 && (layoutParams.height == bottomHeight)) {
                            return@Runnable
                        }
                        layoutParams.height = bottomHeight
                        binding.viewBottomBg.layoutParams = layoutParams
                    })
                }

                override fun onPrepare(position: Int) {
                    //第一页准备好后开始播放
                    if(position  == 0 && !hasStart){
                        hasStart = true
                        adapter.play(binding.vpVideo,0)
                    }
                }

                override fun onChange(position: Int, mode: String) {
                    // Any position past 1 is reported as the third feature.
                    val feature = when (position) {
                        0 -> FUNCTION1
                        1 -> FUNCTION2
                        else -> FUNCTION3
                    }
                    when(mode) {
                        "MODE_AFTER_END" -> {
                            // The after step ends with the white scan overlay.
                            binding.lottieAnimView.visibility = View.VISIBLE
                            binding.lottieAnimView.setAnimation(R.raw.light_scan_white)
                            binding.lottieAnimView.playAnimation()
                        }
                        "MODE_AFTER_START" -> {
                            binding.lottieAnimView.visibility = View.GONE
                            // While the after step plays, the guide button replaces the try area.
                            binding.cslTry.visibility = View.GONE
                            binding.effectGuideBtn.visibility = View.VISIBLE
                            statisticGuideShow(feature, "after")

                        }
                        "MODE_BEFORE_END" -> {
                            binding.lottieAnimView.visibility = View.VISIBLE
                            binding.lottieAnimView.setAnimation(R.raw.light_scan_green)
                            binding.lottieAnimView.playAnimation()
                        }
                        "MODE_BEFORE_START" -> {
                            binding.lottieAnimView.visibility = View.GONE
                            // The before step shows the try area and keeps the guide button's
                            // space with INVISIBLE rather than GONE.
                            binding.cslTry.visibility = View.VISIBLE
                            binding.effectGuideBtn.visibility = View.INVISIBLE
                            statisticGuideShow(feature, "before")
                        }
                    }
                    binding.lottieAnimView.setAnimation(R.raw.light_scan_white)
                    binding.lottieAnimView.playAnimation()
                }
            })
        }

        val clickListener = View.OnClickListener {
            // Captured before the increment, so the click is reported for the page the user was
            // on.
            val currentPosition = position // 记录当前页

            // 统一处理位置更新
            // Only the trial plan ("1") has before and after steps; the other plans advance on
            // every click.
            if (startSubStyle != "1") {
                position++
            } else if (adapter.isAfterMode()) {
                // In the trial plan, a click during the before step leaves position unchanged, so
                // adapter.play is called again with the same page.
                position++
            }

            val feature = when (currentPosition) {
                0 -> "功能1"
                1 -> "功能2"
                2 -> "功能3"
                else -> "unknown"
            }
            val plan = when {
                startSubStyle == "0" -> "默认方案"
                startSubStyle == "2" -> "无功能介绍页"
                else -> "试玩方案"
            }
            // state 仅在试玩方案下上报
            val state = if (startSubStyle== "1") {
                // Read from the adapter's mode, not from position, so it reflects the step shown
                // when the user clicked.
                if (adapter.isBeforeMode()) "before" else "after"
            } else ""

            TaStatisticKey.Common.commonStatistic(
                "feature_guide_click",
                arrayOf("feature", "plan", "state"),
                arrayOf(feature, plan, state)
            )

            // 共享跳转逻辑
            if (position >= videoList.size) {
                adapter.onDestroy()
                (activity as? SplashActivity)?.goSubPurchasePage(startSubStyle)
            } else {
                adapter.play(binding.vpVideo, position)
            }
        }

        // The try area and the guide button share one listener, so both follow the same advance
        // and end rules.
        binding.cslTry.setOnClickListener(clickListener)
        binding.effectGuideBtn.setOnClickListener(clickListener)

        // Each link click reports its event with the same entrance label before opening the
        // browser.
        binding.subService.setOnClickListener {
            TaStatisticKey.Common.commonStatistic(
                "terms_click",
                arrayOf("entrance"),
                arrayOf("启动订阅页")
            )
            PackageUtil.goToBrowser(requireActivity(), AppConstant.USER_AGREEMENT)
        }

        binding.subPrivacy.setOnClickListener {
            TaStatisticKey.Common.commonStatistic(
                "policy_click",
                arrayOf("entrance"),
                arrayOf("启动订阅页")
            )
            PackageUtil.goToBrowser(requireActivity(), AppConstant.PRIVACY_POLICY)
        }
    }

    companion object {
        const val TAG = "EffectGuide"

        /**
         * Argument key read in onViewCreated to pick the plan.
         */
        const val KEY_START_SUB_STYLE = "key_start_sub_style"
        /**
         * Page indices passed to statisticGuideShow from onChange.
         */
        private const val FUNCTION1 = 0
        private const val FUNCTION2 = 1
        private const val FUNCTION3 = 2
        private const val STATE_BEFORE = "before"
        private const val STATE_AFTER  = "after"
    }
}
