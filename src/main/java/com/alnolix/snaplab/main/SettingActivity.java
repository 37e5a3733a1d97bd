/*
 * Builds the settings screen. It has a back button, user agreement and privacy links that record
 * analytics, an ad-removal row and switch that open SubscribeActivity, a link to the store's
 * subscription management page, and a version label. onCreate inflates the layout before initView
 * and initListener, because both look up views in it. initView requests a native ad into
 * setting_native_ad once. onResume refreshes the ad row on every return: it is hidden with the
 * switch checked when resetPurchaseFlag is true, and shown with the switch unchecked otherwise.
 */
package com.alnolix.snaplab.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alnolix.snaplab.R.id;
import com.alnolix.snaplab.common.BaseActivity;
import com.alnolix.snaplab.sub.SubscribeActivity;
import com.lib.common.utils.AppUtils;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.text.StringsKt;

import ad.sdk.AdSdkApi;
import app.ad.core.model.AdRequest2;
import app.ads.forward.AdCodes;
import lib.app.core.ads.ForwardAdListener;
import app.snaplab.sub.SubPurchaseManager;
import app.privacy.PrivacyLinks;
import lib.common.util.ConfigXmlReader;
import n.s.a.adstat.ThinkingAnalyticsHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    /**
     * The version label is built by appending the installed package's version to the localized prefix.
     */
    public final void initView() {
        ((TextView) findViewById(id.setting_version)).setText(getString(R.string.setting_version) + AppUtils.getVersionName(this));
        // The frame is handed to the ad listener as the place where the loaded ad is shown.
        FrameLayout layout = (FrameLayout) findViewById(id.setting_native_ad);
        // The native ad is only requested for users without an active subscription.
        if (!SubPurchaseManager.INSTANCE.resetPurchaseFlag()) {
            AdRequest2 request = new AdRequest2(this, new ForwardAdListener(this, layout, true));
            request.adCode = AdCodes.code1004;
            // The request asks for slot code1004 at index 0.
            request.adIndex = 0;
            AdSdkApi.Holder.instance.loadAd(request);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initListener() {
        ((ImageView) findViewById(id.setting_back)).setOnClickListener(view -> finish());
        ((ConstraintLayout) findViewById(id.setting_service)).setOnClickListener(view -> {
            JSONObject properties = new JSONObject();
            try {
                // JSONObject.put only throws for a null name or a non-finite number, and neither
                // can occur with this literal pair. The catch rethrows any JSONException unchanged
                // through sneakyThrow.
                properties.put("entrance", "设置页");
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
            if (sdk != null) {
                sdk.track("policy_click", properties);
            }
            // Both link rows record the same entrance property and differ only in the event name
            // and the URL they open.
            ConfigXmlReader.openUrl(this, PrivacyLinks.userAgreementUrl);
        });
        ((ConstraintLayout) findViewById(id.setting_privacy)).setOnClickListener(view -> {
            JSONObject properties = new JSONObject();
            try {
                properties.put("entrance", "设置页");
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
            if (sdk != null) {
                sdk.track("terms_click", properties);
            }
            ConfigXmlReader.openUrl(this, PrivacyLinks.privacyPolicyUrl);
        });
        // The touch listener returns true on every event, so the switch never toggles itself.
        // Only the down event of a touch fires tracking and opens SubscribeActivity.
        View.OnTouchListener onTouchListener = (view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
                if (sdk != null) {
                    sdk.track("remove_ad_switch_click", null);
                }
                SubscribeActivity.Companion.start(this, 5, 6);
            }
            return true;
        };
        ((ConstraintLayout) findViewById(id.setting_ad)).setOnTouchListener(onTouchListener);
        ((SwitchCompat) findViewById(id.switch_ad)).setOnTouchListener(onTouchListener);

        ((ConstraintLayout) findViewById(id.setting_subscription_management)).setOnClickListener(view -> {
            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
            if (sdk != null) {
                sdk.track("subscription_management_click", new JSONObject());
            }
            // getValue can be null if the repository has not published an id yet; the value is
            // cast to String.
            String productId = (String) SubPurchaseManager.purchaseRepository.getSubscribedProductId().getValue();
            String url;
            // A blank id such as "  " is treated like null and opens the general subscriptions
            // list. Any other id fills the first %s, and the fixed package name fills the second,
            // to open that product's page.
            if (productId == null || StringsKt.isBlank(productId)) {
                url = "https://play.google.com/store/account/subscriptions"; //取不到id，跳订阅管理列表界面
            } else {
                url = String.format(
                        "https://play.google.com/store/account/subscriptions?product=%s&package=%s",
                        productId,
                        "faceapp.snaplab.magikoly.ai.android"
                );
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });

        ((TextView) findViewById(id.setting_version)).setOnClickListener(view -> {
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so a change in resetPurchaseFlag made while another
        // screen was in front shows up when the user returns.
        if (SubPurchaseManager.INSTANCE.resetPurchaseFlag()) {
            ((ConstraintLayout) findViewById(id.setting_ad)).setVisibility(View.GONE);
            ((SwitchCompat) findViewById(id.switch_ad)).setChecked(true);
        } else {
            // The show event is tracked on every resume in which the row is visible, not just
            // once.
            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
            if (sdk != null) {
                sdk.track("remove_ad_switch_show", null);
            }
            ((ConstraintLayout) findViewById(id.setting_ad)).setVisibility(View.VISIBLE);
            ((SwitchCompat) findViewById(id.switch_ad)).setChecked(false);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as an unchecked type, so the compiler requires no throws
        // clause. The cast is erased, so the original exception object is thrown. The
        // RuntimeException return type lets callers write throw sneakyThrow(e) and satisfy flow
        // analysis.
        throw (T) thrown;
    }

    /**
     * Like MainActivity's Companion, it has no members and only a private constructor.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
