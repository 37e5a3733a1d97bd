/*
 * Compound view with two selectable purchase options, "notry" and "try", whose children are
 * inflated into itself on construction. When inflation finishes, it selects the notry option and
 * sets the tip alpha from a config bean read through AbTestConfigManager. refreshState swaps which
 * option looks selected and hides both tips when the config position is 1. Callers fill in the
 * prices with updateNoTryText and updateTryText.
 */
package com.alnolix.snaplab.sub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean;

import faceapp.snaplab.magikoly.ai.android.R;

import app.abtest.config.AbTestConfigManager;

public final class SubscribeDoubleButton extends ConstraintLayout {

    public final void initView() {
        // desTrans is treated as a percentage and turned into an alpha, so 80 gives 0.8; the cast
        // requires getBean to return a SubscribeConfigBean.
        refreshState(true, ((SubscribeConfigBean) AbTestConfigManager.getBean(1493))
                .getConfig(0).getDesTrans() / 100f);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public  void _$_clearFindViewByIdCache() {
    }

    public SubscribeDoubleButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the children directly to this layout lets the findViewById calls below reach
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_double_button, this,
                true);
    }

    public SubscribeDoubleButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeDoubleButton(final Context context) {
        this(context, null);
    }


    /**
     * true gives the notry group the enabled background, selected icon and title at 17sp, and a
     * visible tip, while the try group gets a transparent background, a 15sp title and a hidden
     * tip; false mirrors this exactly.
     */
    public final void refreshState(boolean trySelected, float textAlpha) {
        if (trySelected) {
            ((ConstraintLayout) findViewById(R.id.sub_double_notry)).setBackgroundResource(R.drawable.sub_trial_btn_enable_bg);
            ((ImageView) findViewById(R.id.sub_double_icon)).setSelected(true);
            ((TextView) findViewById(R.id.sub_double_title)).setSelected(true);
            ((TextView) findViewById(R.id.sub_double_title)).setTextSize(17f);
            ((TextView) findViewById(R.id.sub_double_tips)).setVisibility(VISIBLE);
            ((ConstraintLayout) findViewById(R.id.sub_double_try)).setBackgroundResource(android.R.color.transparent);
            ((ImageView) findViewById(R.id.sub_double_icon_try)).setSelected(false);
            ((TextView) findViewById(R.id.sub_double_title_try)).setSelected(false);
            ((TextView) findViewById(R.id.sub_double_title_try)).setTextSize(15f);
            ((TextView) findViewById(R.id.sub_double_tips_try)).setVisibility(GONE);

        } else {

            ((ConstraintLayout) findViewById(R.id.sub_double_notry)).setBackgroundResource(android.R.color.transparent);
            ((ImageView) findViewById(R.id.sub_double_icon)).setSelected(false);
            ((TextView) findViewById(R.id.sub_double_title)).setSelected(false);
            ((TextView) findViewById(R.id.sub_double_title)).setTextSize(15f);
            ((TextView) findViewById(R.id.sub_double_tips)).setVisibility(GONE);
            ((ConstraintLayout) findViewById(R.id.sub_double_try)).setBackgroundResource(R.drawable.sub_trial_btn_enable_bg);
            ((ImageView) findViewById(R.id.sub_double_icon_try)).setSelected(true);
            ((TextView) findViewById(R.id.sub_double_title_try)).setSelected(true);
            ((TextView) findViewById(R.id.sub_double_title_try)).setTextSize(17f);
            ((TextView) findViewById(R.id.sub_double_tips_try)).setVisibility(VISIBLE);
        }


        ((TextView) findViewById(R.id.sub_double_tips)).setAlpha(textAlpha);
        ((TextView) findViewById(R.id.sub_double_tips_try)).setAlpha(textAlpha);
        // Alpha is set on both tips either way, and a config position of 1 then hides both
        // regardless of trySelected.
        if (((SubscribeConfigBean) AbTestConfigManager.getBean(1493))
                .getConfig(0).getPosition() == 1) {
            ((TextView) findViewById(R.id.sub_double_tips)).setVisibility(GONE);
            ((TextView) findViewById(R.id.sub_double_tips_try)).setVisibility(GONE);
        }
    }

    /**
     * Puts the price straight into the notry title.
     */
    public final void updateNoTryText(String skuPrice) {
        ((TextView) findViewById(R.id.sub_double_title)).setText(skuPrice);

    }

    /**
     * Formats the price into the trial tip string and shows it in the try tip view, not in the try
     * title.
     */
    public final void updateTryText(String skuPrice) {

        ((TextView) findViewById(R.id.sub_double_tips_try)).setText(getResources().getString(R.string.three_day_free_trial_tips, skuPrice));

    }
}
