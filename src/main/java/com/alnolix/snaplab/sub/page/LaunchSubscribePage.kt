/*
 * Builds the launch subscription screen: it inflates its layout, sizes a placeholder once the root
 * is measured, and runs an auto-advancing video pager tied to the hosting activity's lifecycle.
 * User actions mostly become values set on SubscribeViewModel, such as restore, close and launch
 * billing, and the trial switch reports plan and product changes back through onTrialSwitchChange.
 * initData must run before anything reads viewModel or listener, because both are lateinit and
 * stay unset until then. The ISubscribePage methods near the end mostly forward to the trial
 * button or the view model.
 */
package com.alnolix.snaplab.sub.page

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.ProductDetails
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.SubscribeConfig
import com.alnolix.snaplab.constant.AppConstant
import com.alnolix.snaplab.databinding.LayoutLaunchSubscribeBinding
import com.alnolix.snaplab.splash.VideoItem
import com.alnolix.snaplab.splash.ZoomOutPageTransformer
import com.alnolix.snaplab.statistic.TaStatisticKey
import com.alnolix.snaplab.sub.SubscribeViewModel
import com.alnolix.snaplab.sub.widget.SubVideoPageAdapter
import com.alnolix.snaplab.sub.widget.SubscribeTrialButton
import com.lib.common.buy.TeldeVexMgrNew
import com.lib.common.utils.PackageUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LaunchSubscribePage : ConstraintLayout, ISubscribePage {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    lateinit var binding: LayoutLaunchSubscribeBinding
    private lateinit var viewModel: SubscribeViewModel
    private lateinit var listener: ISubscribePage.ISubscribePageListener

    /**
     * The buyer flag is read once, on first use, and cached for the life of this view, so a later
     * purchase does not change what this page shows.
     */
    private val buyUserLazy by lazy { TeldeVexMgrNew.instance.isBuyUser() }
    private fun isBuyUser(): Boolean {
        return buyUserLazy
    }

    private fun init(context: Context) {
        // attachToParent is true, so the inflated layout becomes a child of this ConstraintLayout.
        binding = LayoutLaunchSubscribeBinding.inflate(LayoutInflater.from(context), this, true)

        binding.tvBottomTip.isVisible = !isBuyUser()
        // Runs after the first layout pass, since flRoot reports a height of 0 before it is
        // measured.
        post {
            val params = binding.viewPlaceHolder.layoutParams
            val h = binding.flRoot.height
            if (isBuyUser()) {
                params.height = h
            } else {
                // The line count comes from a string resource and is parsed as a float, which
                // throws if the text is not numeric; for example, h = 2000, lineHeight = 40 and
                // "2.5" give a placeholder height of 2000 - 100 = 1900.
                val tipLine = context.getString(R.string.subscribe_bottom_tip_show_line)
                val maxLine = tipLine.toFloat()
                params.height =
                    (h - binding.tvBottomTip.lineHeight * maxLine).toInt()
            }

            binding.viewPlaceHolder.layoutParams = params

            // When the pager is taller than the root, it is given a ratio of its width to 90% of
            // the root height; for example, width 1080 and h 2000 give "1080:1800.0".
            if (binding.videoPager.height > h) {
                val pagerParams = binding.videoPager.layoutParams as ConstraintLayout.LayoutParams
                pagerParams.dimensionRatio =
                    "${binding.videoPager.width}:${(h * 0.9)}"
                binding.videoPager.layoutParams = pagerParams
            }
        }

        //init subscribe trial button
        binding.subTrialButton.listener = object : SubscribeTrialButton.TrialListener {
            override fun isBuyUser(): Boolean {
                return this@LaunchSubscribePage.isBuyUser()
            }

            override fun onCheckedChanged(
                isChecked: Boolean,
                switchPlan: Int,
                productId: String,
                isTrial: Boolean
            ) {
                // The listener is only assigned in initData, and initData sets it before calling
                // subTrialButton.initData, so callbacks raised from there can reach it.
                onTrialSwitchChange(isChecked, switchPlan, productId, isTrial)
            }

            override fun onSwitchVisible(switchPlan: Int) {
                listener.onSwitchVisible(switchPlan)
            }
        }

        //init protocol clicks
        binding.tvPrivacy.setOnClickListener {
            //隐私政策点击事件统计
            TaStatisticKey.Common.commonStatistic(
                "policy_click", arrayOf("entrance"), arrayOf("启动订阅页")
            )
            // The click is logged with the launch-page entrance value before the browser opens.
            PackageUtil.goToBrowser(context, AppConstant.PRIVACY_POLICY)
        }

        binding.tvService.setOnClickListener {
            //服务条款
            TaStatisticKey.Common.commonStatistic(
                "terms_click", arrayOf("entrance"), arrayOf("启动订阅页")
            )
            PackageUtil.goToBrowser(context, AppConstant.USER_AGREEMENT)
        }

        //恢复购买
        binding.tvRestoreSubscription.setOnClickListener {
            // This throws UninitializedPropertyAccessException if it is clicked before initData
            // has set viewModel.
            viewModel.restoreSub.value = true
        }

        // Swiping is disabled, so pages change only from code.
        binding.videoPager.isUserInputEnabled = false
        // 限制预加载页面数量
        binding.videoPager.offscreenPageLimit = 2
        // 设置切换动画
        binding.videoPager.setPageTransformer(ZoomOutPageTransformer())
        val videos = ArrayList<VideoItem>()
        // The adapter gets whatever SubsVideoUtils.getLaunchVideoRaw returns for the freshly
        // created list.
        val adapter = SubVideoPageAdapter(SubsVideoUtils.getLaunchVideoRaw(videos))
        binding.videoPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Page 4 also shows and starts the Lottie view; playback of the selected page
                // starts 100 ms after selection.
                MainScope().launch {
                    if (position == 4) {
                        //show lottie anim view
                        binding.lottieAnimView.visibility = View.VISIBLE
                        binding.lottieAnimView.playAnimation()
                    }

                    delay(100)
                    adapter.play(binding.videoPager, position)
                }
            }
        })
        (context as ComponentActivity).lifecycle.addObserver(adapter)
        binding.videoPager.adapter = adapter
    }

    private fun onTrialSwitchChange(
        isChecked: Boolean, switchPlan: Int, productId: String, isTrial: Boolean
    ) {
        // The stored plan is what getRealSwitchPlan later returns.
        viewModel.switchPlan = switchPlan
        // The label reads "start free trial" only when a trial product is checked and the user is
        // not a buyer; every other case shows "continue".
        if (isTrial && isChecked) {
            if (isBuyUser()) {
                binding.btnContinue.setText(R.string.effect_guide_continue)
            } else {
                binding.btnContinue.setText(R.string.start_free_trial)
            }
        } else {
            binding.btnContinue.setText(R.string.effect_guide_continue)
        }
        // The product id is written only when it changes, so observers are not notified again for
        // the same product.
        if (viewModel.currentProductId.value != productId) {
            viewModel.currentProductId.value = productId
        }

        // This repeats the layout choice from initData: position 0 shows the group near the close
        // button, and any other value shows the group away from it.
        if (viewModel.config.position == 0) {
            binding.groupCloseBtn.isVisible = true
            binding.groupFarFromBtn.isVisible = false
        } else {
            binding.groupCloseBtn.isVisible = false
            binding.groupFarFromBtn.isVisible = true
        }
    }

    override fun initData(
        lifecycle: Lifecycle, viewModel: SubscribeViewModel, listener: ISubscribePage.ISubscribePageListener
    ) {
        //启动订阅页 breath animation
        if (viewModel.startSubStyle == "0") {
            binding.btnContinue.startBreath()
            binding.tvService.isVisible = true
            binding.tvPrivacy.isVisible = true
        } else {
            binding.tvService.isVisible = false
            binding.tvPrivacy.isVisible = false
        }

        this.viewModel = viewModel
        val config: SubscribeConfig = viewModel.config
        this.listener = listener

        //init trial switch button data
        binding.subTrialButton.initData(config, false)

        //delay to show
        this.postDelayed({
            // config.delay is in seconds; for example, 3 shows the close icon after 3000 ms.
            binding.ivClose.isVisible = true
            //after show, need to request layout
            this.requestLayout()
        }, (config.delay * 1000L))

        //close button config
        binding.ivClose.alpha = config.btnTrans / 100f

        if (config.position == 0) {
            binding.groupCloseBtn.isVisible = true
            binding.groupFarFromBtn.isVisible = false
        } else {
            binding.groupCloseBtn.isVisible = false
            binding.groupFarFromBtn.isVisible = true
        }

        //price trans config
        binding.tvPriceTipCloseBtn.alpha = config.desTrans / 100f
        // desTrans, like btnTrans for the close icon, is treated as a percentage; for example, 80
        // gives an alpha of 0.8.
        binding.tvPriceTipFarFromBtn.alpha = config.desTrans / 100f

        //init close btn click event
        binding.ivClose.setOnClickListener {
            viewModel.closePage.value = true
        }

        //init pay event
        binding.btnContinue.setOnClickListener {
            viewModel.launchBillingProductId.value = true
        }
    }

    override fun fillProductDetail(productDetails: ProductDetails?) {
        // The same tip goes to both price labels, because config.position decides which of the two
        // groups is visible.
        val priceTip = viewModel.getPriceTip(context, productDetails)
        binding.tvPriceTipCloseBtn.text = priceTip
        binding.tvPriceTipFarFromBtn.text = priceTip
    }

    override fun handleUserCancel() {
        // Only showOpt 1 reacts to a cancelled billing flow, and only when the switch is still
        // hidden; it then forces the switch to show, unchecked.
        if (viewModel.config.showOpt != 1) return
        //已经展示trial switch 不再处理
        if (binding.subTrialButton.isVisible) return
        //user canceled the billing flow
        binding.subTrialButton.initData(viewModel.config, checkedTrial = false, forceShow = true)
    }

    override fun setLoadingViewVisible(visible: Boolean) {
        binding.loadingView.isVisible = visible
    }

    override fun isSwitchVisible(): Boolean {
        return binding.subTrialButton.isVisible
    }

    override fun getRealSwitchPlan(): Int {
        // Returns the plan last stored by onTrialSwitchChange.
        return viewModel.switchPlan
    }

    override fun getStatisticSwitchPlan(): String {
        return binding.subTrialButton.getStatisticSwitchPlan()
    }

    override fun hasDiscount(): Boolean {
        return binding.subTrialButton.hasDiscount()
    }

    /**
     * The countdown is owned by the trial button, and this page only forwards the start and cancel
     * calls.
     */
    override fun startCountDown() {
        binding.subTrialButton.startCountDown()
    }

    override fun cancelCountDown() {
        binding.subTrialButton.cancelCountDown()
    }
}
