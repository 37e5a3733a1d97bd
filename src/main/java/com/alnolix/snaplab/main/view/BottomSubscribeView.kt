package com.alnolix.snaplab.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FunctionConfigBean
import com.alnolix.snaplab.sub.SubTrialCountDownMgr

/**
 * The home screen's bottom trial button (MainFragment opens the paywall on its click).
 * switchPlan is the trial countdown's state as the paywall counts it: 0 without a countdown,
 * 1 while it runs, 2 once it has finished; refreshed on each resume.
 */
class BottomSubscribeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), LifecycleEventObserver {

    var switchPlan = 0

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            val countDownOn = (ABTestManager.getConfigBean(FunctionConfigBean.SID) as FunctionConfigBean).isSubTrialCountDownSwitchOn()
            switchPlan = if (!countDownOn) 0 else if (SubTrialCountDownMgr.hadCountDownCompleted) 2 else 1
        }
    }
}
