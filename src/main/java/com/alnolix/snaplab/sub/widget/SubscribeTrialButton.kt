/*
 * A subscription-screen widget that offers a free-trial choice, either as a switch or as a
 * two-button pair. It turns each choice into a product id, a trial flag and a plan code, and
 * reports them to TrialListener. Assign listener before calling initData, and call initData before
 * any click or updatePrice, because config and listener are lateinit. The countDowning and
 * countDownFinish flags decide the trial flag and the plan code. updatePrice loads prices for both
 * products and writes them into the double button on the main thread.
 */
package com.alnolix.snaplab.sub.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FunctionConfigBean
import com.alnolix.snaplab.abtest.bean.SubscribeConfig
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.alnolix.snaplab.sub.SubTrialCountDownMgr
import com.alnolix.snaplab.sub.SubscribeViewModel
import com.lib.common.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscribeTrialButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {


    interface TrialListener {
        fun onCheckedChanged(isChecked: Boolean, switchPlan: Int, productId: String, trial: Boolean)
        fun onSwitchVisible(switchPlan: Int)
        fun isBuyUser(): Boolean
    }

    /**
     * Must be assigned before initData or any tap, since handleOnCheckedChanged calls it and an
     * unset lateinit throws.
     */
    lateinit var listener: TrialListener
    /**
     * Set only in initData. The double-button click handlers and updatePrice read it.
     */
    private lateinit var config: SubscribeConfig
    private lateinit var switchTrial: SwitchCompat
    private lateinit var countDownTimerView: CountDownTimerView
    private lateinit var tvState: TextView
    private lateinit var tvNotSure: TextView
    private lateinit var doubleButton: SubscribeDoubleButton

    /**
     * Read once when the view is created; only getStatisticSwitchPlan uses it.
     */
    private var functionConfigBean = ABTestManager.getConfigBean(FunctionConfigBean.SID) as FunctionConfigBean
    /**
     * Plan code as computed in handleOnCheckedChanged: 1 while counting down, 2 after the
     * countdown finished, otherwise 0.
     */
    private var switchPlan: Int = 0
    /**
     * True only when initData made the widget visible; it gates startCountDown and
     * cancelCountDown.
     */
    private var hadInitCountDown: Boolean = false
    private var countDowning: Boolean = false
    var countDownFinish: Boolean = false
    private var isDoubleBtnStyle: Boolean = false

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_subscribe_trial_button, this)
        tvNotSure = findViewById(R.id.tv_not_sure)
        tvState = findViewById(R.id.tv_free_trial_state)
        switchTrial = findViewById(R.id.switch_trial)
        countDownTimerView = findViewById(R.id.count_down_timer_view)
        doubleButton = findViewById(R.id.switch_double_btn)
        switchTrial.setOnCheckedChangeListener { _, isChecked -> handleOnCheckedChanged(isChecked) }
        // desTrans is scaled by 100, so a desTrans of 50 passes 0.5f. Picking this button reports
        // the same as turning the switch on.
        doubleButton.findViewById<View>(R.id.sub_double_try).setOnClickListener {
            doubleButton.refreshState(false, config.desTrans / 100f)
            handleOnCheckedChanged(true)
        }
        doubleButton.findViewById<View>(R.id.sub_double_notry).setOnClickListener {
            doubleButton.refreshState(true, config.desTrans / 100f)
            handleOnCheckedChanged(false)
        }
        // The switch layout starts visible and the double button gone; while it stays gone,
        // updatePrice returns at once.
        findViewById<View>(R.id.switch_trial_ly).visibility = View.VISIBLE
        findViewById<View>(R.id.switch_double_btn).visibility = View.GONE
    }

    private fun handleOnCheckedChanged(isChecked: Boolean) {
        if (isChecked) {
            findViewById<View>(R.id.switch_trial_ly).setBackgroundResource(R.drawable.sub_trial_btn_enable_bg)
            tvState.setTextColor(ContextCompat.getColor(context, R.color.sub_free_trial_enable_color))
            if (listener.isBuyUser()) {
                tvState.setText(R.string.free_trial_enable)
            } else {
                tvState.setText(R.string.three_day_free_trial_enable)
            }
            tvNotSure.visibility = View.GONE
        } else {
            findViewById<View>(R.id.switch_trial_ly).setBackgroundResource(R.drawable.sub_trial_btn_disable_bg)
            tvState.setTextColor(ContextCompat.getColor(context, R.color.sub_free_trial_disable_color))
            tvState.setText(R.string.enable_free_trial)
            tvNotSure.visibility = View.VISIBLE
        }

        // A trial applies only while the countdown has not finished. For example, a checked switch
        // with countDownFinish false picks productIdTrial, but once countDownFinish is true even a
        // checked switch picks productIdNoTrial.
        val trial = !countDownFinish && isChecked
        val productId = if (trial) config.productIdTrial else config.productIdNoTrial
        // countDowning is checked first, so if both flags were true the plan would be 1.
        switchPlan = if (countDowning) 1 else if (countDownFinish) 2 else 0
        if (SubTrialCountDownMgr.DEBUG) LogUtils.d("SubTrialCountDownMgr", "switchPlan = $switchPlan")

        listener.onCheckedChanged(isChecked, switchPlan, productId, trial)
    }


    fun initData(
        config: SubscribeConfig,
        checkedTrial: Boolean,
        forceShow: Boolean = false
    ) {
        this.config = config
        // Both flags are reset, so each initData call starts from plan 0.
        countDowning = false
        countDownFinish = false
        // The widget shows when forceShow is set or showOpt is 0; otherwise it is GONE.
        val show = forceShow || config.showOpt == 0
        setVisibility(if (show) View.VISIBLE else View.GONE)
        if (show) {
            showCountDown()
        }
        hadInitCountDown = show
        // The switch listener fires only when the checked state actually changes. When the state
        // already matches, the handler is called directly, so styling and the listener run in
        // either case.
        if (checkedTrial == switchTrial.isChecked) {
            handleOnCheckedChanged(checkedTrial)
        } else {
            switchPlan = 0
            switchTrial.setChecked(checkedTrial)
        }
        // switchPlan here is 0, because the handler just ran with both flags reset.
        if (show) listener.onSwitchVisible(switchPlan)
        updatePrice()
        // Only the trial case refreshes the double button; false leaves it as it was.
        if (checkedTrial) {
            doubleButton.refreshState(false, config.desTrans / 100f)
        }
    }


    private fun showCountDown() {
        countDownTimerView.visibility = View.GONE
    }

    fun startCountDown() {
        if (hadInitCountDown) showCountDown()
    }

    fun cancelCountDown() {
        if (hadInitCountDown) {
            countDownTimerView.cancelCountDown()
            if (SubTrialCountDownMgr.DEBUG) LogUtils.d("SubTrialCountDownMgr", "取消倒计时")
        }
    }

    /**
     * The countdown flags are checked first. If the feature switch is on,
     * SubTrialCountDownMgr.hadCountDownCompleted chooses between the first two labels; otherwise
     * the third label is returned.
     */
    fun getStatisticSwitchPlan(): String {
        return if (countDowning) "倒计时" else if (countDownFinish) "优惠" else if (functionConfigBean.isSubTrialCountDownSwitchOn()) {
            if (SubTrialCountDownMgr.hadCountDownCompleted) "优惠" else "倒计时"
        } else "常规"
    }

    fun hasDiscount(): Boolean {
        return false
    }

    /**
     * Two independent IO coroutines each collect a product-detail flow, one for the trial id and
     * one for the no-trial id. If getProductDetail returns null, that product is skipped. Each
     * emission formats the price on Main, with false for the trial product and true for the
     * no-trial product, and updates the matching button text.
     */
    fun updatePrice() {
        if (doubleButton.visibility != View.VISIBLE) return
        GlobalScope.launch(Dispatchers.IO) {
            SubPurchaseManager.getProductDetail(config.productIdTrial)
                ?.collect { productDetail ->

                    withContext(Dispatchers.Main) {
                        val price: String? =
                            SubscribeViewModel.getPrice(context, productDetail, false)
                        doubleButton.updateTryText(price)
                    }

                }
        }

        GlobalScope.launch(Dispatchers.IO) {
            SubPurchaseManager.getProductDetail(config.productIdNoTrial)
                ?.collect { productDetail ->
                    withContext(Dispatchers.Main) {
                        val price: String? =
                            SubscribeViewModel.getPrice(context, productDetail, true)
                        doubleButton.updateNoTryText(price)
                    }
                }
        }
    }

}
