/*
 * A subscription page view that inflates its layout, sizes a placeholder and a video pager once
 * the first layout is done, and autoplays a pager of videos the user cannot swipe. Taps on
 * restore, close and continue are turned into value writes on the SubscribeViewModel. The trial
 * button reports plan and product changes back through onTrialSwitchChange, which updates the view
 * model and the continue button text. initData must run before any of these callbacks or clicks,
 * because viewModel and listener are lateinit and only assigned there. Most remaining overrides
 * delegate to the trial button or the view model.
 */
package com.alnolix.snaplab.sub.page

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.ProductDetails
import com.alnolix.snaplab.R
import com.alnolix.snaplab.databinding.LayoutInAppSubscribeBinding
import com.alnolix.snaplab.splash.VideoItem
import com.alnolix.snaplab.splash.ZoomOutPageTransformer
import com.alnolix.snaplab.sub.SubscribeViewModel
import com.alnolix.snaplab.sub.widget.SubVideoPageAdapter
import com.alnolix.snaplab.sub.widget.SubscribeTrialButton
import com.lib.common.buy.TeldeVexMgrNew
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InAppSubscribePage : ConstraintLayout, ISubscribePage {

    /**
     * Only the two-argument constructor sets this, and it does so before init runs, so it takes
     * effect on which videos are loaded; the other constructors leave it 0.
     */
    var videoType: Int = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, videoType: Int) : super(context) {
        this.videoType = videoType
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        init(context)
    }

    lateinit var binding: LayoutInAppSubscribeBinding
    /**
     * Read once on first access, in init, and cached for the page's lifetime.
     */
    private val isBuyUser by lazy { TeldeVexMgrNew.instance.isBuyUser() }
    private lateinit var listener: ISubscribePage.ISubscribePageListener
    private lateinit var viewModel: SubscribeViewModel

    private fun init(context: Context) {
        // attachToRoot is true, so the inflated views become children of this layout.
        binding = LayoutInAppSubscribeBinding.inflate(LayoutInflater.from(context), this, true)
        binding.tvBottomTip.visibility = if (isBuyUser) View.GONE else View.VISIBLE
        // Deferred with post so that flRoot has been measured; reading its height directly in init
        // would give 0.
        post {
            // Leave room for the bottom tip lines unless the user is a buy user
            val layoutParams = binding.viewPlaceHolder.layoutParams
            val rootViewHeight = binding.flRoot.height
            if (isBuyUser) {
                layoutParams.height = rootViewHeight
            } else {
                val lines =
                    context.getString(R.string.subscribe_bottom_tip_show_line).toFloat()
                layoutParams.height =
                    (rootViewHeight - binding.tvBottomTip.lineHeight * lines).toInt()
            }
            binding.viewPlaceHolder.layoutParams = layoutParams

            // When the pager is taller than the root, its ratio becomes width to 90% of the root
            // height; e.g. width 1080 and root 2000 give "1080:1800.0".
            if (binding.videoPager.height > rootViewHeight) {
                val videoPagerLayoutParams = binding.videoPager.layoutParams
                (videoPagerLayoutParams as LayoutParams).dimensionRatio =
                    "${binding.videoPager.width}:${rootViewHeight * 0.9}"
                binding.videoPager.layoutParams = videoPagerLayoutParams
            }
        }

        binding.subTrialButton.listener = object : SubscribeTrialButton.TrialListener {
            override fun isBuyUser(): Boolean {
                return this@InAppSubscribePage.isBuyUser
            }

            override fun onCheckedChanged(
                isChecked: Boolean,
                switchPlan: Int,
                productId: String,
                isTrial: Boolean
            ) {
                this@InAppSubscribePage.onTrialSwitchChange(
                    isChecked, switchPlan, productId, isTrial
                )
            }

            // Uses listener, which is only assigned in initData.
            override fun onSwitchVisible(switchPlan: Int) {
                listener.onSwitchVisible(switchPlan)
            }
        }

        binding.tvRestoreSubscription.setOnClickListener {
            viewModel.restoreSub.value = true
        }
        // Paging is driven only by code, and two pages on each side are kept alive for the
        // zoom-out transform.
        binding.videoPager.isUserInputEnabled = false
        binding.videoPager.offscreenPageLimit = 2
        binding.videoPager.setPageTransformer(ZoomOutPageTransformer())
        // The video list is built from a fresh empty list and videoType.
        val adapter = SubVideoPageAdapter(
            SubsVideoUtils.getInPageVideoRaw(ArrayList<VideoItem>(), videoType),
        )
        binding.videoPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each selection starts a new main-thread coroutine that is not bound to any
                // lifecycle; at position 4 the Lottie view is shown and played, then after 100 ms
                // the adapter plays the selected page.
                MainScope().launch {
                    if (position == 4) {
                        binding.lottieAnimView.visibility = VISIBLE
                        binding.lottieAnimView.playAnimation()
                    }
                    delay(100)
                    adapter.play(binding.videoPager, position)
                }
            }
        })
        binding.videoPager.adapter
        (context as ComponentActivity).lifecycle?.addObserver(adapter)
        binding.videoPager.adapter = adapter
    }

    /**
     * The continue button reads "start free trial" only when the trial option is checked and the
     * user is not a buy user; every other case uses the continue text.
     */
    private fun onTrialSwitchChange(
        isChecked: Boolean,
        switchPlan: Int,
        productId: String,
        isTrial: Boolean
    ) {
        viewModel.switchPlan = switchPlan
        if (isTrial && isChecked) {
            if (isBuyUser) {
                binding.btnContinue.setText(R.string.effect_guide_continue)
            } else {
                binding.btnContinue.setText(R.string.start_free_trial)
            }
        } else {
            binding.btnContinue.setText(R.string.effect_guide_continue)
        }
        // The product id is written only when it differs, so an unchanged id is not set again.
        if (viewModel.currentProductId.value != productId) {
            viewModel.currentProductId.value = productId
        }
        // Same position rule as initData: 0 shows the group near the close button, and any other
        // value shows the group far from it.
        if (viewModel.config.position == 0) {
            binding.groupCloseBtn.visibility = View.VISIBLE
            binding.groupFarFromBtn.visibility = View.GONE
        } else {
            binding.groupCloseBtn.visibility = View.GONE
            binding.groupFarFromBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Intentionally empty for this page.
     */
    override fun handleUserCancel() {

    }

    override fun initData(
        lifecycle: Lifecycle,
        viewModel: SubscribeViewModel,
        listener: ISubscribePage.ISubscribePageListener
    ) {
        // The breathing animation runs only when startSubStyle is exactly "0".
        if (viewModel.startSubStyle == "0") {
            binding.btnContinue.startBreath()
        }
        this.viewModel = viewModel
        this.listener = listener
        val config = viewModel.config
        // The trial button's second flag is true only when showOpt is 0 and the entrance is 4.
        binding.subTrialButton.initData(config, config.showOpt == 0 && viewModel.entrance == 4)
        // The close icon appears after config.delay seconds; e.g. a delay of 3 gives 3000 ms.
        postDelayed(
            {
                binding.ivClose.visibility = View.VISIBLE
                requestLayout()
            },
            (config.delay * 1000).toLong()
        )
        // Transparency settings are percentages; e.g. 50 becomes an alpha of 0.5.
        binding.ivClose.alpha = config.btnTrans / 100f
        if (config.position == 0) {
            binding.groupCloseBtn.visibility = View.VISIBLE
            binding.groupFarFromBtn.visibility = View.GONE
        } else {
            binding.groupCloseBtn.visibility = View.GONE
            binding.groupFarFromBtn.visibility = View.VISIBLE
        }
        val priceTipTransparency = config.desTrans / 100f
        binding.tvPriceTipCloseBtn.alpha = priceTipTransparency
        binding.tvPriceTipFarFromBtn.alpha = priceTipTransparency
        binding.ivClose.setOnClickListener {
            viewModel.closePage.value = true
        }

        binding.btnContinue.setOnClickListener {
            viewModel.launchBillingProductId.value = true
        }
    }

    override fun fillProductDetail(productDetails: ProductDetails?) {
        // Both price tip views get the same text, so whichever group is visible shows it.
        val priceTip = viewModel.getPriceTip(context, productDetails)
        binding.tvPriceTipCloseBtn.text = priceTip
        binding.tvPriceTipFarFromBtn.text = priceTip
    }

    override fun setLoadingViewVisible(visible: Boolean) {
        binding.loadingView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun isSwitchVisible(): Boolean {
        return binding.subTrialButton.visibility == View.VISIBLE
    }

    /**
     * Returns the plan last stored by onTrialSwitchChange; this needs initData to have run first.
     */
    override fun getRealSwitchPlan(): Int {
        return viewModel.switchPlan
    }

    override fun getStatisticSwitchPlan(): String {
        return binding.subTrialButton.getStatisticSwitchPlan()
    }

    override fun hasDiscount(): Boolean {
        return binding.subTrialButton.hasDiscount()
    }

    override fun startCountDown() {
        binding.subTrialButton.startCountDown()
    }

    override fun cancelCountDown() {
        binding.subTrialButton.cancelCountDown()
    }
}
