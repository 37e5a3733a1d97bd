/*
 * Declares what a subscription page exposes to its host: setup through initData with a Lifecycle,
 * the SubscribeViewModel and a listener, display of Play Billing ProductDetails, loading state,
 * countdown start and cancel, and queries on switch plan and discount state.
 */
package com.alnolix.snaplab.sub.page

import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.ProductDetails
import com.alnolix.snaplab.sub.SubscribeViewModel

interface ISubscribePage {
    fun initData(lifecycle: Lifecycle, viewModel: SubscribeViewModel, listener: ISubscribePageListener)
    fun setLoadingViewVisible(visible: Boolean)
    /**
     * Implementations must accept a null ProductDetails.
     */
    fun fillProductDetail(productDetails: ProductDetails?)

    // 切换按钮是否显示
    fun isSwitchVisible(): Boolean

    // 是否有折扣
    fun hasDiscount(): Boolean

    fun startCountDown()
    fun cancelCountDown()

    // 切换按钮实际的方案
    fun getRealSwitchPlan(): Int

    // 获取统计展示的时候切换按钮的界面状态
    fun getStatisticSwitchPlan(): String

    // 点击了关闭按钮
    fun handleUserCancel()

    interface ISubscribePageListener {
        // 切换按钮显示时回调当前方案
        fun onSwitchVisible(switchPlan: Int)
    }

    companion object {
        const val SWITCH_PLAN_NORMAL = 0

        const val SWITCH_PLAN_COUNT_DOWN = 1

        // 显示 Discount 选项
        const val SWITCH_PLAN_DISCOUNT = 2
    }
}
