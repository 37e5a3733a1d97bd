/*
 * Handles the outcome of the A/B test request. On a successful response it stores the returned
 * data, marks the shared RemoteConfigManager as loaded and schedules listener notification on the
 * main thread. Each outcome builds one "ab_return" analytics event with the same five properties;
 * only the result label changes. The failure outcomes are a transport error, a response whose
 * success flag is not true, or a body that cannot be parsed. They also store false under
 * is_firstTime, so later events report the non-first-time label.
 */
package app.remoteconfig;

import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import n.s.a.adstat.ThinkingAnalyticsHolder;
import n.s.a.devinfo.FeatureFlags;
import n.s.a.devinfo.PrefsHelper;
import n.s.a.devinfo.SpHelper;
import com.net.request.callback.RequestCallback;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * abtest 请求的成功与失败回调
 */
public final class AbTestCallback implements RequestCallback {
    /**
     * Shared manager whose loaded flag and listener list are updated on success.
     */
    public final RemoteConfigManager manager;
    /**
     * Start time in milliseconds, read when the callback fires to compute the reported duration.
     */
    public final Ref.LongRef startTime;

    public AbTestCallback(RemoteConfigManager manager, Ref.LongRef startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    // abtest 回调错误的时候
    @Override
    public void onError(@Nullable String it, int p1) {
        try {
            // 埋点
            String[] propertyNames = {"result", "result_from", "is_first_time", "duration", "scene"};
            // isFirstTime is read here, before the flag is cleared below, so the first failed
            // request still reports the first-time label. The duration uses long division: a start
            // at 10000 ms and a callback at 12700 ms give 2700 / 1000 = 2, and requests under a
            // second report 0.
            Object[] values = {
                    "失败",
                    "从后台返回",
                    RemoteConfigManager.companion.isFirstTime() ? "首次" : "非首次",
                    (System.currentTimeMillis() - startTime.element) / 1000,
                    RemoteConfigManager.isLaunchPage ? "启动页" : "非启动页"};
            JSONObject properties = new JSONObject();
            for (int i = 0; i < propertyNames.length; i++) {
                properties.put(propertyNames[i], values[i]);
            }
            // The event is dropped when no analytics instance has been placed in the holder.
            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.instance;
            if (sdk != null) {
                sdk.track("ab_return", properties);
            }
            SpHelper.INSTANCE.put("is_firstTime", false);
            String log = "abtest onError = " + it + "---------p1=" + p1;
            if (FeatureFlags.enabled) {
                if (!TextUtils.isEmpty(log)) {
                    // 此处不输出日志
                }
            }
        } catch (JSONException e) {
            // A JSONException can only come from building the properties; it leaves this method
            // unchecked because the method has no throws clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onResponse(@NotNull String response) {
        try {
            try {
                // abtest
                JSONObject json = new JSONObject(response);
                // optBoolean yields false when the key is missing or not boolean-like, so such
                // responses take the failure path below.
                if (json.optBoolean("success")) {
                    String message = "abtest successful = " + response;
                    if (FeatureFlags.enabled) {
                        if (!TextUtils.isEmpty(message)) {
                            // 此处不输出日志
                        }
                    }
                    // Data and timestamp are saved before the loaded flag flips and notification
                    // is scheduled, so they are in place before any listener is called.
                    PrefsHelper.INSTANCE.put("key_datas", json.optString("datas"));
                    SpHelper.INSTANCE.put("key_last_ab_time", System.currentTimeMillis());
                    // Once this is true, a listener that registers later gets its own notification
                    // from registerRemoteConfigListener.
                    manager.isConfigLoaded = true;
                    // launch returns at once, and the listeners run later on the main dispatcher
                    // rather than inside this call.
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AbTestNotifier(manager, null));//launch 主线程
                    String[] propertyNames = {"result", "result_from", "is_first_time", "duration", "scene"};
                    Object[] values = {
                            "成功",
                            "从后台返回",
                            RemoteConfigManager.companion.isFirstTime() ? "首次" : "非首次",
                            (System.currentTimeMillis() - startTime.element) / 1000,
                            RemoteConfigManager.isLaunchPage ? "启动页" : "非启动页"};
                    JSONObject properties = new JSONObject();
                    for (int i = 0; i < propertyNames.length; i++) {
                        properties.put(propertyNames[i], values[i]);
                    }
                    ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.instance;
                    if (sdk != null) {
                        sdk.track("ab_return", properties);
                    }
                    // Returning skips the shared failure event below; unlike the failure paths,
                    // this path does not write is_firstTime.
                    return;
                }
                String message = "abtest unsuccessful";
                if (FeatureFlags.enabled) {
                    if (!TextUtils.isEmpty(message)) {
                        // 此处不输出日志
                    }
                }
            } catch (Exception e) {
                String message = " abtest parse config format error " + e.getMessage();
                if (FeatureFlags.enabled) {
                    if (!TextUtils.isEmpty(message)) {
                        // 此处不输出日志
                    }
                }
            }
            // Reached when success is not true or an exception was caught; it builds the same
            // properties as onError, with the failure label.
            String[] propertyNames = {"result", "result_from", "is_first_time", "duration", "scene"};
            Object[] values = {
                    "失败",
                    "从后台返回",
                    RemoteConfigManager.companion.isFirstTime() ? "首次" : "非首次",
                    (System.currentTimeMillis() - startTime.element) / 1000,
                    RemoteConfigManager.isLaunchPage ? "启动页" : "非启动页"};
            JSONObject properties = new JSONObject();
            for (int i = 0; i < propertyNames.length; i++) {
                properties.put(propertyNames[i], values[i]);
            }
            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.instance;
            if (sdk != null) {
                sdk.track("ab_return", properties);
            }
            SpHelper.INSTANCE.put("is_firstTime", false);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
