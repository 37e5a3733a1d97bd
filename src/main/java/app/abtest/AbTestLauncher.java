/*
 * Reacts to a buy-user status update by setting Firebase user properties for campaign and user
 * source, then either requests fresh A/B test configuration or reuses the cached result. The six
 * sids are joined into a key and compared with the key saved in SpHelper. If the saved result is
 * stale or UserInfo.cache is set, a validated AbTestClient request is sent with an AbTestCallback
 * bound to the RemoteConfigManager singleton. Otherwise an "ab_return" cache-hit event goes to
 * ThinkingAnalytics, the manager is marked loaded and an InitNotifier is handed on. Builder
 * validation failures leave the method as IllegalArgumentException.
 */
package app.abtest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import abtestsdk.AbTestClient;
import abtestsdk.exception.AbTestException;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alnolix.snaplab.SnaplabApplication;

import commonsdk.util.LocaleUtils;

import f.a.a.m_2;
import f.a.o0;
import f.a.z0;

import java.util.Objects;

import n.l.a.r_2;
import n.s.a.adstat.ThinkingAnalyticsHolder;
import app.seldevel.TeldeVexManager;
import app.seldevel.BuyUserListener;
import app.seldevel.BuyUserService;
import n.s.a.devinfo.AppContext;
import n.s.a.devinfo.DeviceInfo;
import n.s.a.devinfo.FeatureFlags;
import n.s.a.devinfo.SpHelper;
import app.devinfo.UserInfo;
import app.remoteconfig.AbTestCallback;
import app.remoteconfig.InitNotifier;
import app.remoteconfig.RemoteConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import q.q.c.u;
import q.q.c.w;

public final class AbTestLauncher implements BuyUserListener  {

    @Override
    public void onUserUpdate(boolean isBuyUser, int buyUserType) throws JSONException {
        String msg = "buy---onGetSuccess----isBuyUser-=" + isBuyUser
                + "--buyUserType=" + buyUserType;
        if (FeatureFlags.enabled && !TextUtils.isEmpty(msg)) {
            Intrinsics.checkNotNull(msg);
        }
        SnaplabApplication application = SnaplabApplication.instance;
        SnaplabApplication.readyFlow.c(Boolean.TRUE);

        // Both literals are identical, so entrance is always MAIN_PACKAGE; TEST is reachable only
        // if one of the two strings changes.
        AbTestClient.Builder.Entrance entrance = Intrinsics.areEqual(
                "faceapp.snaplab.magikoly.ai.android",
                "faceapp.snaplab.magikoly.ai.android") ?
                AbTestClient.Builder.Entrance.MAIN_PACKAGE : AbTestClient.Builder.Entrance.TEST;

        // The sid order is used twice: in the concatenated cache key and in the comma-joined sid
        // sent to the server. Reordering the array therefore no longer matches the saved key and
        // forces a new request.
        int[] sids = {1511, 1491, 1497, 1495, 1493, 1499};

        RemoteConfigManager remoteConfigManager =
                RemoteConfigManager.Companion.getInstance();

        Objects.requireNonNull(remoteConfigManager);
        Intrinsics.checkNotNullParameter(entrance, "entrance");
        Intrinsics.checkNotNullParameter(sids, "sids");
        Intrinsics.checkNotNullParameter(
                AppContext.getContext(), "context");
        TeldeVexManager teldeVexManager = TeldeVexManager.getInstance();
        String campaign = teldeVexManager.getCampaign2();
        // A null campaign throws here. An empty one only skips the two properties below, so
        // teldevex is reported only alongside a non-empty campaign.
        Intrinsics.checkNotNull(campaign);
        if (campaign.length() > 0) {
            remoteConfigManager.firebaseAnalytics.setUserProperty("campaign_source", campaign);
            TeldeVexManager teldeVexManager2 = TeldeVexManager.getInstance();
            String teldeVex = teldeVexManager2.getSeldeVel();
            if (teldeVex != null) {
                remoteConfigManager.firebaseAnalytics.setUserProperty("teldevex", teldeVex);
            }
        }
        // user_from is set on every call, whatever the campaign value.
        remoteConfigManager.firebaseAnalytics.setUserProperty("user_from",
                String.valueOf(TeldeVexManager.getInstance().getSecondUserType2()));
        long lastAbTestTime = (long) SpHelper.get("key_last_ab_time", 0L);
        String lastAbTestSid = SpHelper.get("key_last_ab_sid", "");
        StringBuilder builder = new StringBuilder();
        // Digits are joined with no separator, giving "151114911497149514931499", which is the
        // value stored under key_last_ab_sid.
        for (int i = 0; i < sids.length; i++) {
            builder.append(String.valueOf(sids[i]));
        }
        // saveTime stays 0 when the stored key differs or is absent. The elapsed time then equals
        // the current epoch millis, which is always more than an hour.
        long saveTime = 0L;
        if (TextUtils.equals(lastAbTestSid, builder.toString())) {
            saveTime = lastAbTestTime;
        }
        // The cached result is reused when the same sids were requested within the last hour
        boolean isOdOneHour = System.currentTimeMillis() - saveTime > 60 * 60 * 1000L;
        // This is equivalent to isOdOneHour || UserInfo.cache. A fresh request runs when more than
        // 3,600,000 ms have passed or the flag is set; only a recent matching key with the flag
        // off takes the else branch.
        if (!(!isOdOneHour && !UserInfo.cache)) {
            // The key is saved before the builder is validated or the request is sent, so it is
            // stored even when those steps fail.
            SpHelper.put("key_last_ab_sid", builder.toString());
            Intrinsics.checkNotNullParameter(entrance, "entrance");
            Intrinsics.checkNotNullParameter(sids, "sids");
            Context context = AppContext.getContext();
            AbTestClient.Builder abTestBuilder = new AbTestClient.Builder();
            {
                String s;
                StringBuilder builder2 = new StringBuilder();
                // The fixed bound 6 matches sids.length. The trailing comma is cut off next,
                // giving "1511,1491,1497,1495,1493,1499".
                for (int i = 0; i < 6; i++) {
                    builder2.append(sids[i]).append(",");
                }
                String sidString = builder2.toString();
                s = sidString.substring(0, sidString.length() - 1);
                abTestBuilder.sid = s;
            }
            abTestBuilder.cid = 865;
            abTestBuilder.cid2 = 5020;
            Context appContext = AppContext.getContext();
            try {
                PackageManager pm = appContext.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
                abTestBuilder.cversion = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e2) {
                // A cversion of 0 is later rejected by the > 0 check, so a missing package ends in
                // IllegalArgumentException rather than a request.
                abTestBuilder.cversion = 0;

            }
            abTestBuilder.local = LocaleUtils.getLocal(AppContext.getContext());
            // Creates the shared TeldeVexManager with double-checked locking if no instance
            // exists yet.
            if (TeldeVexManager.instance == null) {
                synchronized (w.a(TeldeVexManager.class)) {
                    if (TeldeVexManager.instance == null) {
                        TeldeVexManager.instance = new TeldeVexManager();
                    }
                }
            }
            BuyUserService buyUserService = TeldeVexManager.instance;
            Intrinsics.checkNotNull(buyUserService);
            String teldeVex = buyUserService.getSeldeVel();
            // The value is trimmed when present; a null or empty value becomes "", so the builder
            // field is never null.
            if (!TextUtils.isEmpty(teldeVex)) {
                abTestBuilder.teldeVex = teldeVex.trim();
            } else {
                abTestBuilder.teldeVex = "";
            }
            // Maps the enum position to the server entrance code: ordinal 0 gives 1, ordinal 1
            // gives 2, ordinal 2 gives 999. Any other ordinal leaves the builder's own value,
            // which must still pass the > 0 check.
            switch (entrance.ordinal()) {
                case 2:
                    abTestBuilder.entrance = 999;
                    break;
                case 1:
                    abTestBuilder.entrance = 2;
                    break;
                case 0:
                    abTestBuilder.entrance = 1;
                    break;
            }
            abTestBuilder.cdays = DeviceInfo.getAppOpenDays();
            // The value is loaded lazily into the static field, and a missing pref counts as a new
            // user. A new user is sent as userType 2, an existing one as 1.
            if (UserInfo.isNewUser == null) {
                UserInfo.isNewUser = SpHelper.prefs.get(
                        "KEY_IS_NEW_USER", Boolean.TRUE);
            }
            Boolean newUser = UserInfo.isNewUser;
            Intrinsics.checkNotNull(newUser);
            abTestBuilder.userType = newUser ? 2 : 1;
            DeviceInfo.getAndroidId(AppContext.getContext());
            abTestBuilder.hasAndroidId = true;
            abTestBuilder.context = context;
            // None of these checks is caught here, since only AbTestException is handled below, so
            // a failure propagates out of onUserUpdate.
            if (abTestBuilder.sid == null || abTestBuilder.local == null) {
                throw new IllegalArgumentException("sid || local cannot be null");
            }
            if (abTestBuilder.cversion <= 0 || abTestBuilder.entrance <= 0 || abTestBuilder.cdays <= 0) {
                throw new IllegalArgumentException("cversion || entrance || cdays must bigger than 0");
            }
            if (abTestBuilder.cid <= 0 || abTestBuilder.cid2 <= 0) {
                throw new IllegalArgumentException("cid or cid2 isn's defined");
            }
            final AbTestClient client = new AbTestClient(abTestBuilder, null);
            // The start time is captured just before the request and handed to AbTestCallback
            // together with the manager.
            final u startTime = new u();
            startTime.b = System.currentTimeMillis();
            try {
                client.request(new AbTestCallback(remoteConfigManager, startTime));
            } catch (AbTestException exception) {
                String msg2 = Intrinsics.stringPlus("abtest exception = ", exception.getMessage());
                if (FeatureFlags.enabled && !TextUtils.isEmpty(msg2)) {
                    Intrinsics.checkNotNull(msg2);
                }
            }
        } else {
            // names and values are paired by index, so both arrays must keep the same length and
            // order. duration is "0" because no request is made, and the scene value depends on
            // RemoteConfigManager.isLaunchPage.
            String[] names = {"result", "result_from", "is_first_time", "duration", "scene"};
            String[] values = {"成功", "读取缓存", "非首次", "0",
                    RemoteConfigManager.isLaunchPage ? "启动页" : "非启动页"};
            Intrinsics.checkNotNullParameter("ab_return", "eventName");
            Intrinsics.checkNotNullParameter(names, "propertyName");
            Intrinsics.checkNotNullParameter(values, "elements");
            {
                JSONObject prop = new JSONObject();
                for (int i = 0; i < names.length; i++) {
                    prop.put(names[i], values[i]);
                }
                Intrinsics.checkNotNullParameter("ab_return", "eventName");
                ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
                // When the analytics SDK is not set up, the event is dropped without error, but
                // the config is still marked loaded below.
                if (sdk != null) {
                    sdk.track("ab_return", prop);
                }
            }
            // Only this cached path sets the flag within this method; the request path leaves it
            // unchanged here.
            remoteConfigManager.isConfigLoaded = true;
            z0 scope = z0.b;
            o0 dispatcher =
                    o0.c;
            r_2.H0(z0.b,
                    m_2.b, null, new InitNotifier(remoteConfigManager, null),
                    2, null);
        }
    }
}
