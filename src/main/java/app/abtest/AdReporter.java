/*
 * Receives the ad SDK's statistic callbacks for request, fill, failure, impression, click, close,
 * revenue and reward completion, and sends each one to up to four sinks: a basic StatEvent or
 * AdRequestReporter record, ThinkingAnalytics through ThinkingAnalyticsHolder.sdk, Firebase
 * Analytics and AppsFlyer. The helpers adSource, adType, resolveAdSourceInner, codeBitId and
 * adLocation turn an AdSdkParams and AdInfoBean pair into the TA property set that most callbacks
 * share. Two timing maps keyed by real ad id link callbacks in order: onRequestStatistic stamps
 * requestTimes for the fill delay in onSuccessStatistic, and onAdShowedStatistic stamps
 * rewardTimes for ad_time in onRewardVerifyStatistic. Reward-completion milestones are counted and
 * marked as sent in AbTestPreferenceManager, so the count and the flags persist between calls.
 */
package app.abtest;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.alnolix.snaplab.SnaplabApplication;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.cm.ad.sdk.AdSdkApi;
import com.cm.ad.sdk.TAStatisticCallBack;
import com.cm.ad.sdk.config.AdSdkParams;
import com.cm.ad.sdk.config.AdSource;
import com.cm.ad.sdk.config.AdType;
import com.cm.ad.sdk.sources.AdEcpmData;
import com.cm.ad.sdk.sources.AdInfoBean;
import com.cm.ad.sdk.utils.AdErrorMsg;
import n.s.a.adstat.AdRequestReporter;
import n.s.a.adstat.StatConfig;
import n.s.a.adstat.StatEvent;
import n.s.a.adstat.StatIds;
import com.alnolix.snaplab.event.AdLtvUtils;
import com.lib.common.utils.AbTestPreferenceManager;
import n.s.a.adstat.ThinkingAnalyticsHolder;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 统一广告打点
 */
public final class AdReporter implements TAStatisticCallBack {

    /**
     * Start times per ad id for requests, set in onRequestStatistic and read in onSuccessStatistic to compute the
     * fill delay. Only the latest time per id is kept, so a new request for the same id overwrites
     * the earlier one.
     */
    public final ArrayMap<String, Long> requestTimes = new ArrayMap<>();
    /**
     * Start times per ad id for rewarded ads, set in onAdShowedStatistic for REWARD ads only and read in
     * onRewardVerifyStatistic to compute ad_time.
     */
    public final ArrayMap<String, Long> rewardTimes = new ArrayMap<>();

    //激励视频完成打点
    @SneakyThrows
    @Override
    public void onRewardVerifyStatistic(boolean isValid, @NotNull AdSdkParams adSdkParams, @NotNull AdInfoBean adInfoBean) {
        //region Appsflyer验证打点
        int index = AbTestPreferenceManager.INSTANCE.getValue("key_int_af_reward_verify_count", 0) + 1;
        // Stays null when the switch matches nothing, as for indexes 4, 6 to 9 and 11; the counter
        // still advances but nothing is sent for those calls.
        String eventName = null;
        // The counter stops at 11: once 11 is stored, each later call computes 12, fails this test
        // and neither writes the counter nor reports, so the stored value stays 11.
        if (index <= 11) {
            eventName = null;
            // Worked example: the first verified reward reads 0, gets index 1 and maps to
            // rewarded_finished; the fifth reads 4, gets index 5 and maps to rewarded_finished_5.
            switch (index) {
                case 1:
                    eventName = "rewarded_finished";
                    break;
                case 2:
                    eventName = "rewarded_finished_2";
                    break;
                case 3:
                    eventName = "rewarded_finished_3";
                    break;
                case 5:
                    eventName = "rewarded_finished_5";
                    break;
                case 10:
                    eventName = "rewarded_finished_10";
                    break;
            }
            // The counter is written whether or not a name matched, so the unnamed indexes still
            // count toward the next milestone.
            AbTestPreferenceManager.INSTANCE.putValue("key_int_af_reward_verify_count", index);
            if (eventName != null) {
                // 每个事件只上报一次
                String uploadedKey = "key_had_upload_af_event_" + eventName;
                // The per-name flag is read before and set after the send, so a name already
                // marked is not sent again even if the same index comes up a second time.
                if (!AbTestPreferenceManager.INSTANCE.getValue(uploadedKey, Boolean.FALSE)) {
                    // A null value map sends the AppsFlyer event with no properties.
                    AppsFlyerLib.getInstance().logEvent(SnaplabApplication.getAppContext(), eventName, null);
                    AbTestPreferenceManager.INSTANCE.putValue(uploadedKey, Boolean.TRUE);
                }
            }
        }
        //endregion

        //region Firebase验证打点
        int firebaseIndex = AbTestPreferenceManager.INSTANCE.getValue("key_int_firebase_reward_verify_count", 0) + 1;
        String firebaseEventName = null;
        if (firebaseIndex <= 11) {
            firebaseEventName = null;
            switch (firebaseIndex) {
                case 1:
                    firebaseEventName = "rewarded_finished";
                    break;
                case 2:
                    firebaseEventName = "rewarded_finished_2";
                    break;
                case 3:
                    firebaseEventName = "rewarded_finished_3";
                    break;
                case 5:
                    firebaseEventName = "rewarded_finished_5";
                    break;
                case 10:
                    firebaseEventName = "rewarded_finished_10";
                    break;
            }
            AbTestPreferenceManager.INSTANCE.putValue("key_int_firebase_reward_verify_count", firebaseIndex);
            if (firebaseEventName != null) {
                // 每个事件只上报一次
                String uploadedKey = "key_had_upload_firebase_event_" + firebaseEventName;
                // Same once-only rule as for AppsFlyer, using the Firebase flag key for this name.
                if (!AbTestPreferenceManager.INSTANCE.getValue(uploadedKey, Boolean.FALSE)) {
                    FirebaseAnalytics.getInstance(SnaplabApplication.getAppContext()).logEvent(firebaseEventName, null);
                    AbTestPreferenceManager.INSTANCE.putValue(uploadedKey, Boolean.TRUE);
                }
            }
        }
        //endregion

        //region TA激励广告结束打点
        JSONObject param = new JSONObject();
        param.put("ad_source", adSource(adSdkParams));
        param.put("ad_source_inner", resolveAdSourceInner(adInfoBean));
        param.put("ad_type", adType(adSdkParams));
        param.put("adsense_id", adSdkParams.getAdRealId());
        param.put("code_bit_id", codeBitId(adInfoBean));
        param.put("ad_location", adLocation(adSdkParams));
        try {
            long finishTime = System.currentTimeMillis();
            // When no impression was stamped for this id, get returns null and unboxing in the
            // subtraction throws NullPointerException; the catch then leaves ad_time out. The
            // entry is not removed, so a later verify without a new impression measures from the
            // old stamp.
            Long startTime = rewardTimes.get(adSdkParams.getAdRealId());
            // Worked example: start 10000 ms and finish 12345 ms give 2345 / 1000f = 2.345,
            // formatted as "2.3"; the format uses the default locale, so the decimal separator can
            // differ.
            String timeConsumes = String.format("%.1f", (finishTime - startTime) / 1000f);
            param.put("ad_time", timeConsumes);
        } catch (Exception ignore) {
        }
        // When the holder's sdk is not set yet, the TA event is dropped without error while the
        // AppsFlyer and Firebase events above have already been sent.
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
        if (sdk != null) {
            sdk.track("ad_end", param);
        }
        //endregion
    }

    //统一广告消失打点
    @SneakyThrows
    @Override
    public void onAdClosedStatistic(@NotNull AdSdkParams adSdkParams, @NotNull AdInfoBean adInfoBean) {
        //region 预加载广告
        try {
            // Closing an ad triggers a preload for the same module id so the next show can use a
            // fresh ad; the activity is held weakly, and if it is gone no preload happens.
            WeakReference<Activity> activityWeakReference = adSdkParams.getActivityRef();
            if (activityWeakReference != null) {
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    // Only the closing ad's module id is passed, so other modules' caches are left
                    // alone.
                    AdSdkApi.getInstance().preloadAllAd(activity, new Integer[]{adSdkParams.getMModuleId()});
                }
            }
        } catch (Throwable ignore) {
        }
        //endregion

        //region TA广告关闭打点
        JSONObject param = new JSONObject();
        param.put("ad_source", adSource(adSdkParams));
        param.put("ad_source_inner", resolveAdSourceInner(adInfoBean));
        param.put("ad_type", adType(adSdkParams));
        param.put("adsense_id", adSdkParams.getAdRealId());
        param.put("code_bit_id", codeBitId(adInfoBean));
        param.put("ad_location", adLocation(adSdkParams));
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
        if (sdk != null) {
            sdk.track("ad_close", param);
        }
        //endregion
    }

    //统一广告点击打点
    @SneakyThrows
    @Override
    public void onAdClickedStatistic(@NotNull AdSdkParams adSdkParams, @NotNull AdInfoBean adInfoBean) {
        //region 基础打点
        AdRequestReporter reporter = AdRequestReporter.instance;
        // Each requireNonNull below throws NullPointerException on a null value, which ends the
        // method before any basic or TA click event is sent.
        int moduleId = adSdkParams.getMModuleId();
        String adId = Objects.requireNonNull(adSdkParams.getAdRealId());
        AdType type = Objects.requireNonNull(adSdkParams.getAdType());
        AdSource source = Objects.requireNonNull(adSdkParams.getAdSource());
        // The entrance int becomes its decimal text, for example 3 becomes "3".
        String remark = String.valueOf(adSdkParams.getMEntrance());
        // The StatConfig instance must exist; a null one throws here and stops the event.
        Objects.requireNonNull(StatConfig.getInstance());
        int productId = StatIds.statId;
        // AdRequestReporter turns the type and source enums into the codes carried by the event.
        String typeName = reporter.getAdTypeCode(type);
        String sourceName = reporter.getAdSourceCode(source);
        StatEvent event = new StatEvent();
        // Protocol 105 with result -1 is shared by every basic StatEvent in this class. Only
        // eventName, adTypeCode, requestCode and remark tell them apart.
        event.eventType = 105;
        event.statId = productId;
        event.adTypeCode = typeName;
        // The module id is written to both requestCode and requestCodeDup; the revenue event sets
        // requestCode to "-1", so there only requestCodeDup carries it.
        event.requestCode = String.valueOf(moduleId);
        event.eventName = "a000";
        event.flag = -1;
        System.currentTimeMillis();
        event.requestCodeDup = String.valueOf(moduleId);
        event.remark = remark;
        // The real ad id travels in statObj while the adId field is set to "-1".
        event.statObj = adId;
        event.sourceCode = sourceName;
        event.adId = "-1";
        event.extraA = null;
        event.extraB = null;
        event.extraC = "-1";
        // send dispatches the filled event; each callback builds a new StatEvent, so no fields
        // carry over between events.
        event.send();
        //endregion

        //region TA广告点击打点
        JSONObject param = new JSONObject();
        param.put("ad_source", adSource(adSdkParams));
        param.put("ad_source_inner", resolveAdSourceInner(adInfoBean));
        param.put("ad_type", adType(adSdkParams));
        param.put("adsense_id", adSdkParams.getAdRealId());
        param.put("code_bit_id", codeBitId(adInfoBean));
        param.put("ad_location", adLocation(adSdkParams));
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
        if (sdk != null) {
            sdk.track("ad_click", param);
        }
        //endregion
    }

    //统一广告请求打点
    @Override
    public void onRequestStatistic(@NotNull AdSdkParams adSdkParams) {
        //region 基础打点
        requestTimes.put(adSdkParams.getAdRealId(), System.currentTimeMillis());
        AdRequestReporter reporter = AdRequestReporter.instance;
        int moduleId = adSdkParams.getMModuleId();
        String adId = Objects.requireNonNull(adSdkParams.getAdRealId());
        AdType type = Objects.requireNonNull(adSdkParams.getAdType());
        AdSource source = Objects.requireNonNull(adSdkParams.getAdSource());
        String remark = String.valueOf(adSdkParams.getMEntrance());
        Objects.requireNonNull(StatConfig.getInstance());
        // The product id comes from the static StatIds.statId, not from the request parameters.
        int productId = StatIds.statId;
        String typeName = reporter.getAdTypeCode(type);
        String sourceName = reporter.getAdSourceCode(source);
        StatEvent event = new StatEvent();
        event.eventType = 105;
        event.statId = productId;
        event.adTypeCode = typeName;
        event.requestCode = String.valueOf(moduleId);
        // The name is sent with this exact spelling, so the request events are keyed by it on the
        // receiving side.
        event.eventName = "ad_requst";
        event.flag = -1;
        System.currentTimeMillis();
        event.requestCodeDup = String.valueOf(moduleId);
        event.remark = remark;
        event.statObj = adId;
        event.sourceCode = sourceName;
        event.adId = "-1";
        event.extraA = null;
        event.extraB = null;
        event.extraC = "-1";
        event.send();
        //endregion

        //region TA打点
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
        if (sdk != null) {
            // The TA request event carries no properties, unlike the other TA events in this
            // class.
            sdk.track("ad_request", null);
        }
        //endregion
    }

    //统一广告eCPM数据上报
    @SneakyThrows
    @Override
    public void onRevenueStatistic(@NotNull AdSdkParams adSdkParams,
                               @NotNull AdEcpmData ecpmData,
                               @NotNull AdInfoBean adInfoBean) {
        // The SDK value is scaled by 1000; for example getEcpm() of 0.0025 gives ecpm 2.5, while
        // the TA event below also sends the unscaled value as ad_revenue.
        final double ecpm = ecpmData.getEcpm() * 1000;

        //region 基础打点
        AdRequestReporter reporter = AdRequestReporter.instance;
        int moduleId = adSdkParams.getMModuleId();
        String adId = Objects.requireNonNull(adSdkParams.getAdRealId());
        // String.valueOf on a double always keeps a decimal part, so 3 becomes "3.0".
        String ecpmText = String.valueOf(ecpm);
        AdSource source = Objects.requireNonNull(adSdkParams.getAdSource());
        String remark = String.valueOf(adSdkParams.getMEntrance());
        Objects.requireNonNull(StatConfig.getInstance());
        int productId = StatIds.statId;
        String sourceName = reporter.getAdSourceCode(source);
        StatEvent event = new StatEvent();
        event.eventType = 105;
        event.statId = productId;
        // For revenue events, adTypeCode holds the order and remark holds the ecpm text, which is the
        // reverse of the other basic events.
        event.adTypeCode = remark;
        // Revenue events carry "-1" here instead of the module id.
        event.requestCode = "-1";
        event.eventName = "adv_revenue";
        event.flag = -1;
        System.currentTimeMillis();
        event.requestCodeDup = String.valueOf(moduleId);
        event.remark = ecpmText;
        event.statObj = adId;
        event.sourceCode = sourceName;
        event.adId = "-1";
        event.extraA = null;
        event.extraB = null;
        event.extraC = "-1";
        event.send();
        //endregion

        //region 谷歌与Appsflyer收益打点
        if (adSdkParams.getAdSource() == AdSource.APPLOVIN) {
            MaxAd maxAd = adInfoBean.getApplovinMaxAd();
            if (maxAd != null) {
                double revenue = maxAd.getRevenue();
                AppLovinSdk.getInstance(SnaplabApplication.getAppContext()).getConfiguration().getCountryCode();
                String networkName = maxAd.getNetworkName();
                maxAd.getAdUnitId();
                MaxAdFormat format = maxAd.getFormat();
                // A revenue of zero or below skips Firebase, AppsFlyer and the LTV check, but the
                // TA revenue event at the end is still sent.
                if (revenue > 0.0) {
                    String label = format.getLabel();
                    Bundle bundle = new Bundle();
                    bundle.putDouble("value", revenue);
                    // The currency is fixed to USD on this path, and the same value is passed to
                    // AdLtvUtils.checkUpload below.
                    bundle.putString("currency", "USD");
                    bundle.putString("adNetwork", networkName);
                    bundle.putString("adFormat", label);
                    FirebaseAnalytics.getInstance(SnaplabApplication.getAppContext()).logEvent("ad_impression_revenue", bundle);
                    String afLabel = format.getLabel();
                    Map<String, Object> values = new LinkedHashMap<>();
                    values.put("value", revenue);
                    values.put("currency", "USD");
                    values.put("adNetwork", networkName);
                    values.put("adFormat", afLabel);
                    AppsFlyerLib.getInstance().logEvent(SnaplabApplication.getAppContext(), "ad_impression_revenue", values);
                    // Each positive impression revenue is handed to AdLtvUtils with its currency.
                    AdLtvUtils.checkUpload(revenue, "USD");
                }
            }
        } else if (adSdkParams.getAdSource() == AdSource.ADMOB) {
            Object adObj = adInfoBean.getAdData();
            // These early returns leave the whole method, so for AdMob ads without an ad object or
            // AdValue the TA ad_impression_revenue event is not sent either.
            if (adObj == null) return;
            AdValue adValue = ecpmData.getAdValue();
            if (adValue == null) return;
            long valueMicros = adValue.getValueMicros();
            int precisionType = adValue.getPrecisionType();
            String currencyCode = adValue.getCurrencyCode();
            String adNetwork;
            // The network name is the mediation adapter class name taken from the ResponseInfo of
            // whichever ad kind this is; AdView and NativeAd tolerate a null ResponseInfo, while
            // the other three kinds call through directly.
            if (adObj instanceof AdView) {
                AdView view = (AdView) adObj;
                view.getAdUnitId();
                ResponseInfo responseInfo = view.getResponseInfo();
                adNetwork = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
            } else if (adObj instanceof InterstitialAd) {
                InterstitialAd ad = (InterstitialAd) adObj;
                ad.getAdUnitId();
                adNetwork = ad.getResponseInfo().getMediationAdapterClassName();
            } else if (adObj instanceof RewardedAd) {
                RewardedAd ad = (RewardedAd) adObj;
                ad.getAdUnitId();
                adNetwork = ad.getResponseInfo().getMediationAdapterClassName();
            } else if (adObj instanceof AppOpenAd) {
                AppOpenAd ad = (AppOpenAd) adObj;
                ad.getAdUnitId();
                adNetwork = ad.getResponseInfo().getMediationAdapterClassName();
            } else if (adObj instanceof NativeAd) {
                ResponseInfo responseInfo = ((NativeAd) adObj).getResponseInfo();
                adNetwork = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
            } else {
                // For any other ad kind the network is null; Firebase then gets a null string
                // while AppsFlyer gets "".
                adNetwork = null;
            }
            // Micros convert to currency units, so 1500000 micros give 1.5.
            double value = valueMicros / 1E06;
            if (value > 0.0) {
                Bundle bundle = new Bundle();
                bundle.putDouble("value", value);
                bundle.putString("currency", currencyCode);
                // AdMob's precision type is passed along as an int so receivers can tell estimated
                // from exact values.
                bundle.putInt("precisionType", precisionType);
                bundle.putString("adNetwork", adNetwork);
                FirebaseAnalytics.getInstance(SnaplabApplication.getAppContext()).logEvent("ad_impression_revenue", bundle);
                Map<String, Object> values = new LinkedHashMap<>();
                values.put("value", value);
                values.put("currency", currencyCode);
                values.put("precisionType", precisionType);
                values.put("adNetwork", adNetwork == null ? "" : adNetwork);
                AppsFlyerLib.getInstance().logEvent(SnaplabApplication.getAppContext(), "ad_impression_revenue", values);
                // Unlike the AppLovin path, the currency here is the code AdMob reports, not a
                // fixed USD.
                AdLtvUtils.checkUpload(value, currencyCode);
            }
        }
        //endregion

        //region TA ecpm打点
        JSONObject param = new JSONObject();
        // ecpm holds the scaled value and ad_revenue the raw one, so both scales are sent in the
        // same event.
        param.put("ecpm", ecpm);
        param.put("ad_revenue", ecpmData.getEcpm());
        param.put("ad_source", adSource(adSdkParams));
        param.put("ad_source_inner", resolveAdSourceInner(adInfoBean));
        param.put("ad_type", adType(adSdkParams));
        param.put("adsense_id", adSdkParams.getAdRealId());
        param.put("code_bit_id", codeBitId(adInfoBean));
        param.put("ad_location", adLocation(adSdkParams));
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
        if (sdk != null) {
            sdk.track("ad_impression_revenue", param);
        }
        //endregion
    }

    //统一广告奖励回调打点
    @Override
    public void onAdSkipStatistic(@NotNull AdSdkParams adSdkParams, @NotNull AdInfoBean adInfoBean) {
    }

    //统一广告填充打点
    @SneakyThrows
    @Override
    public void onSuccessStatistic(@NotNull AdSdkParams adSdkParams, @NotNull AdInfoBean adInfoBean) {
        //region 基础打点
        AdRequestReporter.instance.reportAdRequest(adSdkParams.getMModuleId(),
                Objects.requireNonNull(adSdkParams.getAdRealId()),
                Objects.requireNonNull(adSdkParams.getAdType()),
                Objects.requireNonNull(adSdkParams.getAdSource()),
                "1",
                String.valueOf(adSdkParams.getMEntrance()));
        //endregion

        //region TA打点
        JSONObject param = new JSONObject();
        // The fill event has no ad_location, so adLocation is not run here and the entrance is not
        // changed on fill.
        param.put("ad_source", adSource(adSdkParams));
        param.put("ad_source_inner", resolveAdSourceInner(adInfoBean));
        param.put("ad_type", adType(adSdkParams));
        param.put("adsense_id", adSdkParams.getAdRealId());
        param.put("code_bit_id", codeBitId(adInfoBean));
        try {
            long fillTime = System.currentTimeMillis();
            // A fill with no prior request stamp for this id yields null, the unboxing throws and
            // time_consumes is left out. Example: request at 5000 ms, fill at 5800 ms gives "0.8".
            Long startTime = requestTimes.get(adSdkParams.getAdRealId());
            String timeConsumes = String.format("%.1f", (fillTime - startTime) / 1000f);
            param.put("time_consumes", timeConsumes);
        } catch (Exception ignore) {
        }
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
        if (sdk != null) {
            sdk.track("ad_fill", param);
        }
        //endregion
    }

    //统一广告加载失败打点
    @Override
    public void onFailStatistic(int errCode,
                           @Nullable String errMsg,
                           @NotNull AdSdkParams adSdkParams) {

        // Result codes sent to AdRequestReporter: "-2" for a timeout, "-1" for any other failure,
        // while the fill path sends "1".
        String result = "-1";
        // Only the TIMEOUT error code is told apart; errMsg is not part of the report.
        if (errCode == AdErrorMsg.TIMEOUT) {
            result = "-2";
        }

        //region 基础打点
        AdRequestReporter.instance.reportAdRequest(adSdkParams.getMModuleId(),
                Objects.requireNonNull(adSdkParams.getAdRealId()),
                Objects.requireNonNull(adSdkParams.getAdType()),
                Objects.requireNonNull(adSdkParams.getAdSource()),
                result,
                String.valueOf(adSdkParams.getMEntrance()));
        //endregion
    }

    //统一广告信息加载完成打点
    @Override
    public void onVideoPlayFinishedStatistic(@NotNull AdSdkParams adSdkParams, @NotNull AdInfoBean adInfoBean) {

    }

    //统一广告曝光打点
    @SneakyThrows
    @Override
    public void onAdShowedStatistic(@NotNull AdSdkParams adSdkParams, @NotNull AdInfoBean adInfoBean) {
        //region 基础打点
        if (adSdkParams.getAdType() == AdType.REWARD) {
            // Only rewarded ads record a start time, so ad_time in onRewardVerifyStatistic exists only when
            // an impression was seen first for the same id.
            rewardTimes.put(adSdkParams.getAdRealId(), System.currentTimeMillis());
        }
        // The basic impression event follows the same layout as the click event, with its own
        // event name.
        AdRequestReporter reporter = AdRequestReporter.instance;
        int moduleId = adSdkParams.getMModuleId();
        String adId = Objects.requireNonNull(adSdkParams.getAdRealId());
        AdType type = Objects.requireNonNull(adSdkParams.getAdType());
        AdSource source = Objects.requireNonNull(adSdkParams.getAdSource());
        String remark = String.valueOf(adSdkParams.getMEntrance());
        // A null StatConfig instance throws here, after the reward stamp above has already been
        // stored.
        Objects.requireNonNull(StatConfig.getInstance());
        int productId = StatIds.statId;
        String typeName = reporter.getAdTypeCode(type);
        String sourceName = reporter.getAdSourceCode(source);
        StatEvent event = new StatEvent();
        event.eventType = 105;
        event.statId = productId;
        event.adTypeCode = typeName;
        event.requestCode = String.valueOf(moduleId);
        // Impression events are told apart from clicks and requests by this name.
        event.eventName = "f000";
        event.flag = -1;
        System.currentTimeMillis();
        event.requestCodeDup = String.valueOf(moduleId);
        event.remark = remark;
        event.statObj = adId;
        event.sourceCode = sourceName;
        event.adId = "-1";
        event.extraA = null;
        event.extraB = null;
        event.extraC = "-1";
        event.send();
        //endregion

        //region 谷歌打点
        FirebaseAnalytics.getInstance(SnaplabApplication.getAppContext()).logEvent("ad_impression", null);
        AppsFlyerLib.getInstance().logEvent(SnaplabApplication.getAppContext(), "ad_impression", null);
        //endregion

        //region TA广告展示打点
        JSONObject param = new JSONObject();
        param.put("ad_source", adSource(adSdkParams));
        param.put("ad_source_inner", resolveAdSourceInner(adInfoBean));
        param.put("ad_type", adType(adSdkParams));
        param.put("adsense_id", adSdkParams.getAdRealId());
        param.put("code_bit_id", codeBitId(adInfoBean));
        // adLocation can set order to 1 for SPLASH ads with an unlisted order. Because it runs
        // before the switch below, such ads are then tagged 冷启动.
        param.put("ad_location", adLocation(adSdkParams));
        // Entrance values other than 1 and 2 add no app_open_ad_type property.
        switch (adSdkParams.getMEntrance()) {
            case 1:
                param.put("app_open_ad_type", "冷启动");
                break;
            case 2:
                param.put("app_open_ad_type", "home键退出后进入");
                break;
        }
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
        if (sdk != null) {
            sdk.track("ad_show", param);
        }
        //endregion
    }

    /**
     * TTAD, MBAD and FBAD sources map to "unknown" here, while resolveAdSourceInner names them.
     */
    public final String adSource(AdSdkParams adParams) {
        if (adParams.getAdSource() == AdSource.APPLOVIN) {
            return "applovin";
        } else if (adParams.getAdSource() == AdSource.ADMOB) {
            return "admob";
        } else {
            return "unknown";
        }
    }

    /**
     * Only SPLASH, REWARD and INTERSTITIAL are named. Other types and null give "unknown".
     */
    public final String adType(AdSdkParams adParams) {
        // The null test is needed because a switch on a null enum throws NullPointerException.
        if (adParams.getAdType() == null) {
            return "unknown";
        }
        switch (adParams.getAdType()) {
            case SPLASH:
                return "开屏";
            case REWARD:
                return "激励视频";
            case INTERSTITIAL:
                return "插屏";
            default:
                return "unknown";
        }
    }

    /**
     * Returns "" when there is no MaxAd or its network name is null, and also when the chosen id
     * below is null; AdMob-only ads without a MaxAd therefore always give "".
     */
    public final String codeBitId(AdInfoBean adInfoBean) {
        String codeBitId = "";
        MaxAd maxAd = adInfoBean.getApplovinMaxAd();
        String networkName;
        // The network name is lowercased with Locale.ROOT so the check below is case-insensitive
        // regardless of device locale.
        String sourceInner = maxAd != null && (networkName = maxAd.getNetworkName()) != null
                ? networkName.toLowerCase(Locale.ROOT)
                : null;
        if (sourceInner == null) return codeBitId;
        // Example: a network named "AppLovin" becomes "applovin" and returns the MAX ad unit id; a
        // name like "Google AdMob" takes the other branch and returns the network placement.
        if (sourceInner.contains("applovin")) {
            MaxAd ttAd = adInfoBean.getApplovinMaxAd();
            if (ttAd == null) return codeBitId;
            String optString = ttAd.getAdUnitId();
            if (optString == null) return codeBitId;
            return optString;
        } else {
            MaxAd ttAd = adInfoBean.getApplovinMaxAd();
            if (ttAd == null) return codeBitId;
            String optString = ttAd.getNetworkPlacement();
            if (optString == null) return codeBitId;
            return optString;
        }
    }

    /**
     * Entrance 1 and 2 share one label and 3 to 6 name unlock points; any other entrance falls
     * back to the ad type, and only SPLASH gets a label there.
     */
    public final String adLocation(AdSdkParams adParams) {
        switch (adParams.getMEntrance()) {
            case 1:
            case 2:
                return "开屏";

            case 3:
                return "年龄编辑解锁";

            case 4:
                return "卡通解锁";

            case 5:
                return "混合风格解锁";

            case 6:
                return "发型切换解锁";

            default:
                // Example: entrance 0 with a SPLASH ad returns 开屏 and rewrites the entrance;
                // entrance 0 with a REWARD ad returns "unknown" and leaves it unchanged.
                if (adParams.getAdType() == null) {
                    return "unknown";
                }
                switch (adParams.getAdType()) {
                    case SPLASH:
                        // This writes to the request, so later calls and the app_open_ad_type
                        // switch in onAdShowedStatistic see order 1.
                        adParams.setMEntrance(1);
                        return "开屏";
                    case INTERSTITIAL:
                    case REWARD:
                    default:
                        return "unknown";
                }
        }
    }

    /**
     * With a MaxAd the mediated network name is used, lowercased, or "unKnown" with that casing if
     * null; without one the source comes from the AdSdkParams stored on adInfoBean, not from the
     * callback's own parameters.
     */
    public final String resolveAdSourceInner(AdInfoBean adInfoBean) {
        //当MaxAd对象存在表示使用 applovin具体孵化层数据
        if (adInfoBean.getApplovinMaxAd() != null) {
            MaxAd maxAd = Objects.requireNonNull(adInfoBean.getApplovinMaxAd());
            String adNetWorkName = maxAd.getNetworkName();
            if (adNetWorkName == null) {
                adNetWorkName = "unKnown";
            } else {
                adNetWorkName = adNetWorkName.toLowerCase(Locale.ROOT);
            }
            return adNetWorkName;
        } else {
            // A bean without its own parameters gives "unknown" before any source test.
            if (adInfoBean.getAdSdkParams() == null) return "unknown";
            if (adInfoBean.getAdSdkParams().getAdSource() == AdSource.APPLOVIN) {
                return "applovin";
            } else if (adInfoBean.getAdSdkParams().getAdSource() == AdSource.ADMOB) {
                return "admob";
            } else if (adInfoBean.getAdSdkParams().getAdSource() == AdSource.TTAD) {
                // The non-MAX sources TTAD, MBAD and FBAD return upper-case names, unlike the
                // lower-case applovin and admob.
                return "TTAD";
            } else if (adInfoBean.getAdSdkParams().getAdSource() == AdSource.MBAD) {
                return "MBAD";
            } else if (adInfoBean.getAdSdkParams().getAdSource() == AdSource.FBAD) {
                return "FBAD";
            } else {
                return "unknown";
            }
        }
    }
}
