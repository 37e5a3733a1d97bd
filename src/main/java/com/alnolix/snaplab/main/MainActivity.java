/*
 * Hosts MainFragment in R.id.fl_container and passes it the "entrance" intent extra. It also
 * listens for A/B test configuration. onCreate reuses the fragment restored after recreation, or
 * otherwise creates and adds a new one, so mainFragment is set on either path. onResume and
 * onConfigRetrieved preload ad slots unless resetPurchaseFlag returns true. onConfigRetrieved also
 * registers the subscription product ids from config bean 1493.
 */
package com.alnolix.snaplab.main;

import android.content.Intent;
import android.os.Bundle;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alnolix.snaplab.abtest.bean.SubscribeConfig;
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean;
import com.alnolix.snaplab.common.BaseActivity;
import com.leeapk.msg.ads;

import faceapp.snaplab.magikoly.ai.android.R;

import ad.sdk.AdSdkApi;
import app.abtest.config.AbTestConfigManager;
import app.ads.forward.AdCodes;
import app.snaplab.sub.SubPurchaseManager;
import lib.common.util.ConfigXmlReader;
import n.s.a.adstat.ThinkingAnalyticsHolder;
import lib.ui.core.home.HomeRemindNotificationReceiver;

/**
 * 主页面activity
 */
public final class MainActivity extends BaseActivity implements AbTestConfigManager.ConfigListener {

    public static final Companion Companion = new Companion();

    /**
     * entrance is 0 when the launching intent has no "entrance" extra.
     */
    private int entrance;
    public MainFragment mainFragment;

    public final int getEntrance() {
        return entrance;
    }

    public final void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public final MainFragment getMainFragment() {
        return mainFragment;
    }

    public final void setMainFragment(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // This writes a process-wide static field, so the value persists beyond this activity.
        ConfigXmlReader.targetActivityClass = HomeRemindNotificationReceiver.class;
        entrance = getIntent().getIntExtra("entrance", 0);
        // The container is searched only when state is being restored. On a first launch there is
        // nothing to find.
        MainFragment fragment = savedInstanceState == null ? null
                : (MainFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null) {
            setMainFragment(fragment);
        } else {
        fragment = new MainFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("entrance", entrance);
        fragment.setArguments(arguments);
        setMainFragment(fragment);
        // The fragment is added only when no instance was restored after a configuration
        // change.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, getMainFragment())
                .commit();
        }
        // Registering here is what makes AbTestConfigManager call onConfigRetrieved on this
        // activity.
        AbTestConfigManager.addListener(this);
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
        if (sdk != null) {
            sdk.track("main_show", null);
        }
    }

    @Override
    public void onResume() {
        ads.ShowMyMsg(this);
        // onResume preloads three slots, while onConfigRetrieved preloads four, adding code1001.
        if (!SubPurchaseManager.INSTANCE.resetPurchaseFlag()) {
            AdSdkApi.Holder.instance.preloadAllAd(this,
                    new Integer[]{AdCodes.code1003, AdCodes.code1004, AdCodes.code1002});
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mainFragment is assigned on both branches of onCreate, so it is set by the time results
        // arrive.
        getMainFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigRetrieved() {
        if (!SubPurchaseManager.INSTANCE.resetPurchaseFlag()) {
            AdSdkApi.Holder.instance.preloadAllAd(this,
                    new Integer[]{AdCodes.code1001, AdCodes.code1003, AdCodes.code1002, AdCodes.code1004});
        }
        // The cast requires bean 1493 to be a SubscribeConfigBean. getConfig(0) takes its first
        // config, whose trial and no-trial product ids are then added.
        SubscribeConfig config = ((SubscribeConfigBean) AbTestConfigManager.getBean(1493)).getConfig(0);
        SubPurchaseManager.INSTANCE.addSubscribeProductIds(config.getProductIdTrial(), config.getProductIdNoTrial());
    }

    /**
     * Companion has only a private constructor and no members, so the static Companion field is
     * its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
