/*
 * Shows a subscription paywall and closes it with RESULT_OK once the user subscribes or restores a
 * subscription. getStartIntent packs an entrance code, a video entrance code and a start style
 * into the intent. onCreate copies these into SubscribeViewModel, builds either a launch page or
 * an in-app page, picks product ids from the subscribe A/B config, and registers observers. The
 * observers drive the rest of the flow: loading product details, launching billing, reacting to
 * billing error codes, restoring purchases and reporting completed purchases. If the A/B config
 * has not arrived yet, onConfigRetrieved later swaps in the new product ids and re-selects the
 * current product when its id changed.
 */
package com.alnolix.snaplab.sub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.Purchase
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FunctionConfigBean
import com.alnolix.snaplab.abtest.bean.IConfigBean
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.common.BaseActivity
import com.alnolix.snaplab.event.AfEventUtils
import com.alnolix.snaplab.event.FirebaseEventUtils
import com.alnolix.snaplab.splash.SplashActivity
import com.alnolix.snaplab.statistic.Subscribe59Statistic
import com.alnolix.snaplab.sub.page.ISubscribePage
import com.alnolix.snaplab.sub.page.InAppSubscribePage
import com.alnolix.snaplab.sub.page.LaunchSubscribePage
import com.lib.common.buy.TeldeVexMgrNew
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.LogUtils
import com.lib.common.utils.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 订阅页
 */
class SubscribeActivity : BaseActivity(), ABTestManager.ABConfigListener {

    /**
     * Two separate code sets live here. ENTRANCE_* travel under KEY_ENTRANCE, and ENTRANCE_VIDEO_*
     * travel under VIDEO_ENTRANCE. Their values overlap (both start at 0), so a code from one set
     * must not be passed where the other is expected.
     */
    companion object {
        private const val KEY_ENTRANCE = "key_entrance"
        private const val VIDEO_ENTRANCE = "video_entrance"
        private const val KEY_START_SUB_STYLE = "key_start_sub_style"

        /**
         * These are the only values getStatisticEntrance turns into labels; any other entrance is
         * reported as "unknown".
         */
        const val ENTRANCE_LAUNCH: Int = 0 // 启动页
        const val ENTRANCE_REMOVE_WATERMARK = 1 // 去水印
        const val ENTRANCE_ANALYSIS = 2//功能解锁
        const val ENTRANCE_MAIN_UNLOCK_ALL = 3//首页解锁全部
        const val ENTRANCE_MAIN_BOTTOM_BTN = 4//首页开启三天试用
        const val ENTRANCE_SETTING = 5//去广告

        /**
         * These are only read as the second argument of InAppSubscribePage; the launch page never
         * receives them.
         */
        const val ENTRANCE_VIDEO_MAIN_UNLOCK_ALL = 0//首页解锁全部
        const val ENTRANCE_VIDEO_MAIN_BOTTOM_BTN = 1//首页底部按钮
        const val ENTRANCE_VIDEO_OLD = 2 //兼容老版本
        const val ENTRANCE_VIDEO_CARTOON = 3 //漫画
        const val ENTRANCE_VIDEO_STYLE = 4 //风格
        const val ENTRANCE_VIDEO_HAIR = 5 //头发
        const val ENTRANCE_VIDEO_SETTING = 6 //设置
        const val ENTRANCE_VIDEO_BEARD = 7 //胡子
        const val ENTRANCE_VIDEO_LAUNCH = 100 //启动页


        /**
         * Lives in the companion object, so it outlives any single activity instance for the whole
         * process. onResume sets it after a splash ad is shown, and onBackPressed reads it to
         * decide the result.
         */
        var showSplash: Boolean = false //是否展示过启动Splash(减少某些场景重复展示)

        /**
         * Fire-and-forget start with no result; the start style is left null, so getStartIntent
         * reads it from the function A/B config.
         */
        fun start(context: Context, entrance: Int, videoType: Int) {
            context.startActivity(
                getStartIntent(
                    context,
                    entrance,
                    videoType = videoType
                )
            )
        }

        /**
         * Returns the intent without starting it, so a caller can start it in its own way. Passing
         * a non-null startSubStyle skips the config lookup.
         */
        fun getStartIntent(
            context: Context, entrance: Int,
            startSubStyle: String? = null,
            videoType: Int
        ): Intent {
            val intent = Intent(context, SubscribeActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(KEY_ENTRANCE, entrance)
            intent.putExtra(VIDEO_ENTRANCE, videoType)
            // With no explicit style, the value comes from FunctionConfigBean.startSubStyle at the
            // moment the intent is built, not when the page opens.
            if (startSubStyle == null) {
                val funConfig = ABTestManager.getConfigBean(
                    FunctionConfigBean.SID
                ) as FunctionConfigBean
                intent.putExtra(KEY_START_SUB_STYLE, funConfig.startSubStyle)
            } else {
                intent.putExtra(KEY_START_SUB_STYLE, startSubStyle)
            }
            return intent
        }
    }

    /**
     * 1 only for the launch entrance when TeldeVexMgrNew reports a buying user, otherwise 0. It
     * selects the config variant and the "style" label in every tracked event.
     */
    var style: Int = 0
    /**
     * True while billing runs with switch plan 1 visible and the countdown paused. The errorCode
     * observer uses it to resume the countdown.
     */
    var pauseCountDown = false
    /**
     * Assigned in onCreate before initObserver and before the back callback can fire; every
     * observer and tracked event reads it.
     */
    lateinit var page: ISubscribePage
    lateinit var viewModel: SubscribeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe)
        // The ViewModel survives configuration changes, but onCreate still overwrites its
        // entrance, start style and config from the intent each time.
        viewModel = ViewModelProvider(this).get(SubscribeViewModel::class.java)
        // closePage calls onBackPressed, whose super call in ComponentActivity hands the press to
        // this callback. Any result set in onBackPressed is therefore already in place when finish
        // runs here.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The plan label maps startSubStyle "0" and "2" to their own labels; every
                    // other value gets the trial-play label. The same mapping is repeated in each
                    // event below.
                    TAStatisticMgr.track(
                        "subscription_guide_close",
                        JSONObject()
                            .put("entrance", getStatisticEntrance())
                            .put("style", if (style == 1) "非常规样式" else "常规样式")
                            .put(
                                "plan",
                                if (viewModel.startSubStyle == "0") "默认方案"
                                else if (viewModel.startSubStyle == "2") "无功能介绍页" else "试玩方案"
                            )
                            .put("switch", page.getStatisticSwitchPlan())
                    )
                    finish()
                }
            }
        )

        // A missing style extra falls back to "0", and a missing entrance falls back to
        // ENTRANCE_REMOVE_WATERMARK.
        viewModel.startSubStyle = intent.getStringExtra(KEY_START_SUB_STYLE) ?: "0"
        viewModel.entrance = intent.getIntExtra(KEY_ENTRANCE, ENTRANCE_REMOVE_WATERMARK)
        // SubPurchaseManager is shared state, so the entrance of the most recently created
        // subscribe page is the one it holds.
        SubPurchaseManager.entrance = viewModel.entrance

        page = if (viewModel.entrance == ENTRANCE_LAUNCH) {
            //启动页入口订阅页和应用内的订阅页
            LaunchSubscribePage(this)
        } else {
            // A missing video entrance extra defaults to 0.
            InAppSubscribePage(this, intent.getIntExtra(VIDEO_ENTRANCE, 0))
        }
        StatusBarUtils.transparentStatusBar(this)
        // 将订阅页添加到FrameLayout
        val rootView = findViewById<FrameLayout>(R.id.fl_root)
        // The page must also be a View, or this cast throws. The layout params of -1, -1 are
        // MATCH_PARENT in both directions.
        rootView.addView(page as View, FrameLayout.LayoutParams(-1, -1))
        initObserver()
        val subConfig = ABTestManager.getConfigBean(
            SubscribeConfigBean.SID
        ) as SubscribeConfigBean
        // This is computed again in onConfigRetrieved, because the buying-user check and the
        // config may have changed by then.
        style =
            if (viewModel.entrance == ENTRANCE_LAUNCH && TeldeVexMgrNew.instance.isBuyUser()) 1 else 0
        val subConfigByStyle = subConfig.getConfig(style)
        viewModel.config = subConfigByStyle
        // Both product ids of the chosen variant are registered with the purchase manager before
        // the page starts selecting products.
        SubPurchaseManager.addSubscribeProductId(
            subConfigByStyle.productIdTrial,
            subConfigByStyle.productIdNoTrial
        )
        // onSwitchVisible ignores its argument and reports page.getStatisticSwitchPlan() instead.
        page.initData(lifecycle, viewModel, object : ISubscribePage.ISubscribePageListener {
            override fun onSwitchVisible(switchPlan: Int) {
                TAStatisticMgr.track(
                    "switch_show",
                    JSONObject()
                        .put("entrance", getStatisticEntrance())
                        .put("style", if (style == 1) "非常规样式" else "常规样式")
                        .put(
                            "plan",
                            if (viewModel.startSubStyle == "0") "默认方案"
                            else if (viewModel.startSubStyle == "2") "无功能介绍页" else "试玩方案"
                        )
                        .put("switch", page.getStatisticSwitchPlan())
                )
            }
        })
        // The product field joins the non-trial and trial ids with "#"; for example, ids "w" and
        // "wt" give "w#wt".
        Subscribe59Statistic.onPageShow(
            entrance = viewModel.entrance.toString(),
            productId = "${subConfigByStyle.productIdNoTrial}#${subConfigByStyle.productIdTrial}"
        )
        //增加内购页展示事件
        TAStatisticMgr.track(
            "subscription_guide_show",
            JSONObject()
                .put("entrance", getStatisticEntrance())
                .put("style", if (style == 1) "非常规样式" else "常规样式")
                .put(
                    "plan",
                    if (viewModel.startSubStyle == "0") "默认方案"
                    else if (viewModel.startSubStyle == "2") "无功能介绍页" else "试玩方案"
                )
                .put("switch", page.getStatisticSwitchPlan())
        )
        // Until the config arrives, the defaults chosen above stay in use. onConfigRetrieved then
        // replaces them.
        if (!ABTestManager.isConfigRetrieved) {
            //配置尚未拉取到，注册配置拉取的监听
            ABTestManager.registerABConfigListener(this)
        }
    }

    private fun initObserver() {
        //商品信息观察
        viewModel.currentProductId.observe(this) { productId ->
            page.setLoadingViewVisible(true)
            // Cancelling the previous collection stops a slower, older product flow from filling
            // the page after the user picks another product.
            collectProductDetailsJob?.cancel()
            collectProductDetailsJob = lifecycleScope.launch {
                // A null result means there is no detail flow to collect, so only the spinner is
                // hidden.
                val productDetail = SubPurchaseManager.getProductDetail(productId)
                if (productDetail == null) {
                    withContext(Dispatchers.Main) { page.setLoadingViewVisible(false) }
                } else {
                    // Each emission refills the page. The spinner is hidden after every emission,
                    // so it disappears after the first one.
                    productDetail.collect {
                        page.fillProductDetail(it)
                        withContext(Dispatchers.Main) { page.setLoadingViewVisible(false) }
                    }
                }
            }
        }
        //关闭页面
        viewModel.closePage.observe(this) {
            // Closing goes through onBackPressed, so the launch result and the close event are the
            // same as for a back press.
            if (it) {
                onBackPressed()
            }
        }

        //购买结果
        SubPurchaseManager.errorCode.observe(this) { errorCode ->
            if (pauseCountDown) {
                // Any billing result resumes the countdown that the launch paused, but only if the
                // switch is still visible with real plan 1.
                if (page.isSwitchVisible() && page.getRealSwitchPlan() == 1) {
                    //恢复倒计时
                    SubTrialCountDownMgr.markBillingComplete()
                    page.startCountDown()
                }
            }
            when (errorCode) {
                // Code 0 leaves the spinner as it is. Code 1 is treated as a user cancel and is
                // the only code that reaches page.handleUserCancel and the give-up event; every
                // other code only hides the spinner.
                0 -> {

                }
                -1 -> {
                    page.setLoadingViewVisible(false)
                }
                1 -> {
                    page.setLoadingViewVisible(false)
                    page.handleUserCancel()
                    //subscription_give_up  用户取消订阅
                    TAStatisticMgr.track(
                        "subscription_give_up",
                        JSONObject()
                            .put("entrance", getStatisticEntrance())
                            .put("style", if (style == 1) "非常规样式" else "常规样式")
                            .put("trial", viewModel.currentProductId.value == viewModel.config.productIdTrial)
                            .put(
                                "plan",
                                if (viewModel.startSubStyle == "0") "默认方案"
                                else if (viewModel.startSubStyle == "2") "无功能介绍页" else "试玩方案"
                            )
                            .put("discount", page.hasDiscount())
                            .put("switch", page.getStatisticSwitchPlan())
                    )
                }
                else -> {
                    page.setLoadingViewVisible(false)
                }
            }
        }

        //点击开始购买流程
        viewModel.launchBillingProductId.observe(this) {
            page.setLoadingViewVisible(true)
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                // The buy statistic is logged at click time, with result 0 and an empty order id.
                Subscribe59Statistic.buy(
                    entrance = viewModel.entrance.toString(),
                    productId = viewModel.currentProductId.value!!,
                    result = 0,
                    orderId = ""
                )
                //订阅按钮点击
                TAStatisticMgr.track(
                    "subscription_click",
                    JSONObject()
                        .put("entrance", getStatisticEntrance())
                        .put("style", if (style == 1) "非常规样式" else "常规样式")
                        .put("trial", viewModel.currentProductId.value == viewModel.config.productIdTrial)
                        .put(
                            "plan",
                            if (viewModel.startSubStyle == "0") "默认方案"
                            else if (viewModel.startSubStyle == "2") "无功能介绍页" else "试玩方案"
                        )
                        .put("discount", page.hasDiscount())
                        .put("switch", page.getStatisticSwitchPlan())
                )
                // If a restorable subscription already exists, the page closes with RESULT_OK and
                // billing is never launched.
                if (withContext(Dispatchers.Default) {
                        //判断当前有可用的订阅，直接返回页面
                        SubPurchaseManager.restorePurchase()
                    }) {
                    page.setLoadingViewVisible(false)
                    setResult(RESULT_OK)
                    finish()
                    return@launch
                }
                // The countdown is paused only for switch plan 1; for any other plan or a hidden
                // switch, the flag is cleared so a later billing result does not resume a
                // countdown.
                if (page.isSwitchVisible()) {
                    pauseCountDown = page.getRealSwitchPlan() == 1
                    if (pauseCountDown) {
                        page.cancelCountDown()
                        SubTrialCountDownMgr.markBillingStart()
                    }
                } else {
                    pauseCountDown = false
                }

                // Billing is launched off the main thread. A non-zero return hides the spinner
                // right away; with 0, the spinner stays until the errorCode observer hides it.
                val subRet = withContext(Dispatchers.Default) {
                    SubPurchaseManager.launchBillingFlow(
                        this@SubscribeActivity, viewModel.entrance, viewModel.currentProductId.value!!
                    )
                }
                if (subRet != 0) {
                    page.setLoadingViewVisible(false)
                }
            }

        }

        //内购恢复订阅
        viewModel.restoreSub.observe(this) { error ->
            page.setLoadingViewVisible(true)
            TAStatisticMgr.track("restore_click", JSONObject().put("entrance", getStatisticEntrance()))
            viewModel.viewModelScope.launch {
                // The result label starts as the failure label and changes only when
                // restorePurchase returns true.
                var result = "失败"
                val isSub = SubPurchaseManager.restorePurchase()
                if (!isSub) {
                    withContext(Dispatchers.Main) {
                        page.setLoadingViewVisible(false)
                        Toast.makeText(baseContext, R.string.restore_fail, Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    result = "成功"
                    withContext(Dispatchers.Main) {
                        page.setLoadingViewVisible(false)
                        Toast.makeText(baseContext, R.string.restore_success, Toast.LENGTH_SHORT)
                            .show()
                    }
                    // The activity closes on success, but the coroutine still continues to send
                    // restore_result.
                    setResult(RESULT_OK)
                    finish()
                }
                TAStatisticMgr.track("restore_result", JSONObject().put("result", result))

            }
        }

        // A null purchase, or one with no products, is ignored; only the first product id is
        // checked.
        SubPurchaseManager.curSubscribedPurchase.observe(this) { purchase: Purchase? ->
            val productId = purchase?.products?.getOrNull(0) ?: return@observe
            val event: String //af打点上传事件
            //判断是否是试用商品
            if (productId == viewModel.config.productIdTrial) {
                // The trial check compares against viewModel.config, which onConfigRetrieved may
                // have updated. The event goes to each analytics service at most once, as the
                // uploadEventOnlyOnce name indicates.
                event = "subscription_week_with_trial"
            } else {
                event = "subscription_week_without_trial"
            }
            AfEventUtils.uploadEventOnlyOnce(event)
            FirebaseEventUtils.uploadEventOnlyOnce(event)
            //subscription_done  订阅购买确认成功
            TAStatisticMgr.track(
                "subscription_done",
                JSONObject()
                    .put("entrance", getStatisticEntrance())
                    .put("style", if (style == 1) "非常规样式" else "常规样式")
                    .put("trial", productId == viewModel.config.productIdTrial)
                    .put(
                        "plan",
                        if (viewModel.startSubStyle == "0") "默认方案"
                        else if (viewModel.startSubStyle == "2") "无功能介绍页" else "试玩方案"
                    )
                    .put("discount", page.hasDiscount())
                    .put("switch", page.getStatisticSwitchPlan())
            )
        }
    }

    //协程collect对象
    private var collectProductDetailsJob: Job? = null

    /**
     * Runs the base handling first, then closes the page with RESULT_OK.
     */
    override fun onSubSuccess(productId: String) {
        super.onSubSuccess(productId)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Only ENTRANCE_* codes are mapped; a video entrance code is never looked up here.
     */
    fun getStatisticEntrance(): String {
        when (viewModel.entrance) {
            ENTRANCE_LAUNCH -> {
                return "初次启动"
            }
            ENTRANCE_REMOVE_WATERMARK -> {
                return "去水印按钮"
            }
            ENTRANCE_ANALYSIS -> {
                return "功能解锁"
            }
            ENTRANCE_MAIN_UNLOCK_ALL -> {
                return "首页解锁全部"
            }
            ENTRANCE_MAIN_BOTTOM_BTN -> {
                return "首页开启三天试用"
            }
            ENTRANCE_SETTING -> {
                return "去广告按钮"
            }
            else -> return "unknown"
        }
    }

    /**
     * The current selection is swapped only if it matched an old id that the new config changes.
     * For example, if the current product is the old trial "a" and the new trial is "b", switchId
     * becomes 1 and currentProductId becomes "b", which makes the product observer reload details.
     */
    override fun onConfigRetrieved() {
        LogUtils.d(BillingDataSource.TAG, "abtest------onConfigRetrieved")
        val subConfig = ABTestManager.getConfigBean(
            SubscribeConfigBean.SID
        ) as SubscribeConfigBean
        style =
            if (viewModel.entrance == ENTRANCE_LAUNCH && TeldeVexMgrNew.instance.isBuyUser()) 1 else 0
        val subConfigByStyle = subConfig.getConfig(style)

        var switchId = 0

        // These checks must run before the config fields are overwritten below, or the old ids
        // would no longer be available to compare.
        if (viewModel.currentProductId.value == viewModel.config.productIdTrial
            && viewModel.config.productIdTrial != subConfigByStyle.productIdTrial
        ) {
            LogUtils.d(BillingDataSource.TAG, "1----preId=${viewModel.config.productIdTrial}---afterId=${subConfigByStyle.productIdTrial}")
            switchId = 1
        } else if (viewModel.currentProductId.value == viewModel.config.productIdNoTrial
            && viewModel.config.productIdNoTrial != subConfigByStyle.productIdNoTrial
        ) {
            LogUtils.d(BillingDataSource.TAG, "2---preId=${viewModel.config.productIdNoTrial}---afterId=${subConfigByStyle.productIdNoTrial}")
            switchId = 2
        }
        // The existing config object is updated in place, not replaced, so later reads of
        // viewModel.config see the new ids.
        viewModel.config.productIdTrial = subConfigByStyle.productIdTrial
        viewModel.config.productIdNoTrial = subConfigByStyle.productIdNoTrial
        SubPurchaseManager.addSubscribeProductId(
            subConfigByStyle.productIdTrial,
            subConfigByStyle.productIdNoTrial
        )
        // currentProductId is updated only after the new ids are registered with
        // SubPurchaseManager. With switchId 0 the current selection is left alone.
        if (switchId == 1) {
            viewModel.currentProductId.value = subConfigByStyle.productIdTrial

        } else if (switchId == 2) {
            viewModel.currentProductId.value = subConfigByStyle.productIdNoTrial
        }

    }

    override fun onBackPressed() {
        // RESULT_OK is set only for the launch entrance after a splash ad has been shown in this
        // process. Otherwise the result stays at whatever was set before, which is RESULT_CANCELED
        // by default.
        if (showSplash) {
            if (viewModel.entrance == ENTRANCE_LAUNCH) {
                //启动页入口且已展示过Splash时返回成功
                setResult(RESULT_OK)
            }
        }
        super.onBackPressed()
    }

    override fun onResume() {
        LogUtils.d(SplashActivity.TAG, "onResume${SplashActivity.isAppBg}")
        super.onResume()
        //从后台返回时处理开屏广告展示
        if (SplashActivity.isAppBg) {
            if (viewModel.entrance == ENTRANCE_LAUNCH && !showSplash) {
                //启动页入口且未展示过Splash时展示开屏广告
                if (SnapLabAdController.showSplashAd(this)) {
                    showSplash = true
                }
            }
        }
        // The flag is cleared on every resume, so the next resume without a trip to the background
        // shows no ad.
        SplashActivity.isAppBg = false
    }
}
