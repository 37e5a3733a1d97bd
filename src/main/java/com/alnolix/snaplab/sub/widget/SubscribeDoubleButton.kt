/*
 * A ConstraintLayout that inflates a pair of subscription options, the notry views and the try
 * views, and highlights one of them. After XML inflation, initView selects the notry option and
 * takes the tips' opacity from the ABTestManager config. refreshState swaps backgrounds, selected
 * state, title size and tip visibility between the pair, then hides both tips if the config's
 * position is 1. The two update methods only set text, so callers pass prices already formatted.
 */
package com.alnolix.snaplab.sub.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean

class SubscribeDoubleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * onFinishInflate runs only when this view comes from XML, so one built in code needs initView
     * called by hand.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * The child layout is inflated first, because initView and refreshState look up its views.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_double_button, this, true)
    }

    fun initView() {
        val configBean = ABTestManager.getConfigBean(
            SubscribeConfigBean.SID
        ) as SubscribeConfigBean
        val config = configBean.getConfig(0)
        // desTrans is a percentage turned into alpha: 60 becomes 0.6.
        refreshState(true, config.desTrans / 100f)
    }

    /**
     * true gives the notry option the enabled background, selected state, a 17sp title and visible
     * tips, while the try option gets a transparent background, no selection, 15sp and hidden
     * tips; false is the mirror image.
     */
    fun refreshState(selectNotry: Boolean, alpha: Float) {
        if (selectNotry) {
            findViewById<View>(R.id.sub_double_notry).setBackgroundResource(R.drawable.sub_trial_btn_enable_bg)
            findViewById<View>(R.id.sub_double_icon).setSelected(true)
            findViewById<View>(R.id.sub_double_title).setSelected(true)
            (findViewById<View>(R.id.sub_double_title) as TextView).setTextSize(17f)
            findViewById<View>(R.id.sub_double_tips).setVisibility(VISIBLE)
            findViewById<View>(R.id.sub_double_try).setBackgroundResource(android.R.color.transparent)
            findViewById<View>(R.id.sub_double_icon_try).setSelected(false)
            findViewById<View>(R.id.sub_double_title_try).setSelected(false)
            (findViewById<View>(R.id.sub_double_title_try) as TextView).setTextSize(15f)
            (findViewById<View>(R.id.sub_double_tips_try)).setVisibility(GONE)
        } else {
            findViewById<View>(R.id.sub_double_notry).setBackgroundResource(android.R.color.transparent)
            findViewById<View>(R.id.sub_double_icon).setSelected(false)
            findViewById<View>(R.id.sub_double_title).setSelected(false)
            (findViewById<View>(R.id.sub_double_title) as TextView).setTextSize(15f)
            findViewById<View>(R.id.sub_double_tips).setVisibility(GONE)
            findViewById<View>(R.id.sub_double_try).setBackgroundResource(R.drawable.sub_trial_btn_enable_bg)
            findViewById<View>(R.id.sub_double_icon_try).setSelected(true)
            findViewById<View>(R.id.sub_double_title_try).setSelected(true)
            (findViewById<View>(R.id.sub_double_title_try) as TextView).setTextSize(17f)
            (findViewById<View>(R.id.sub_double_tips_try)).setVisibility(VISIBLE)
        }
        // Alpha is set on both tips whether shown or not, so a later switch keeps the same
        // opacity.
        findViewById<View>(R.id.sub_double_tips).alpha = alpha
        findViewById<View>(R.id.sub_double_tips_try).alpha = alpha
        val configBean = ABTestManager.getConfigBean(
            SubscribeConfigBean.SID
        ) as SubscribeConfigBean
        val config = configBean.getConfig(0)
        // Because this runs after the branch above, position 1 overrides it and hides both tips
        // whatever is selected.
        if (config.position == 1) {
            findViewById<TextView>(R.id.sub_double_tips).visibility = GONE
            findViewById<TextView>(R.id.sub_double_tips_try).visibility = GONE
        }
    }

    fun updateTryText(price: String?) {
        // The price fills the format argument of the trial tips string.
        findViewById<TextView>(R.id.sub_double_tips_try).text = resources.getString(R.string.three_day_free_trial_tips, price)
    }

    fun updateNoTryText(price: String?) {
        // The price replaces the whole notry title rather than being formatted into a string.
        findViewById<TextView>(R.id.sub_double_title).text = price
    }

}
