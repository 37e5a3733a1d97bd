package com.cs.bd.teldevex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's buy-channel (install attribution) SDK, which is not served and whose
 * servers can't be reached. After init it decides the channel from the install referrer it was
 * given (GaReceiverUtils / ReferrerManager / the referrer report): a referrer whose utm_source is
 * an ad network makes a buy user of that source and utm_campaign; with no such referrer the user
 * is organic. Each decision is stored and told to the registered listeners on the main thread.
 */
public class TeldeVexApi {

    public static boolean hasInit;
    public static boolean debugMode;
    public static BuySdkInitParams params;
    private static final List<ITeldeVexUpdateListener> sListeners = new CopyOnWriteArrayList<>();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("teldevex_sdk", Context.MODE_PRIVATE);
    }

    public static void preInit(boolean mainProcess, Application app) {
    }

    public static void setDebugMode() {
        debugMode = true;
    }

    public static void init(Application app, BuySdkInitParams initParams) {
        params = initParams;
        hasInit = true;
        if (initParams.protocal19Handler != null) {
            initParams.protocal19Handler.uploadProtocal19();
        }
        if (!prefs(app).contains("teldevex")) {
            decide(app, prefs(app).getString("referrer", null));
        } else {
            notifyListeners(app);
        }
    }

    public static void registerTeldeVexListener(Context context, ITeldeVexUpdateListener listener) {
        sListeners.add(listener);
        if (hasInit && prefs(context).contains("teldevex")) {
            final String teldeVex = prefs(context).getString("teldevex", "");
            sMain.post(() -> listener.onTeldeVexUpdate(teldeVex));
        }
    }

    /** Stores the referrer; once started, a referrer from an ad network turns the user into a buy user. */
    static void onReferrer(Context context, String referrer) {
        prefs(context).edit().putString("referrer", referrer).apply();
        if (hasInit && !getTeldeVexBean(context).isUserBuy()) {
            decide(context, referrer);
        }
    }

    private static void decide(Context context, String referrer) {
        String source = null;
        String campaign = "";
        if (referrer != null) {
            Uri uri = Uri.parse("http://r/?" + Uri.decode(referrer));
            source = uri.getQueryParameter("utm_source");
            String c = uri.getQueryParameter("utm_campaign");
            campaign = c == null ? "" : c;
        }
        boolean buy = source != null && !source.isEmpty() && !source.equals("google-play")
                && !source.startsWith("(not");
        prefs(context).edit()
                .putBoolean("user_buy", buy)
                .putString("teldevex", buy ? source : "organic")
                .putString("channel_from", buy ? "from_ga" : "from_client")
                .putString("first_user_type", buy ? "userbuy" : "organic")
                .putInt("second_user_type", buy ? 1 : 0)
                .putString("campaign", buy ? campaign : "")
                .apply();
        notifyListeners(context);
    }

    private static void notifyListeners(Context context) {
        final String teldeVex = prefs(context).getString("teldevex", "");
        for (ITeldeVexUpdateListener listener : sListeners) {
            sMain.post(() -> listener.onTeldeVexUpdate(teldeVex));
        }
    }

    public static TeldeVexBean getTeldeVexBean(Context context) {
        SharedPreferences sp = prefs(context);
        return new TeldeVexBean(sp.getBoolean("user_buy", false), sp.getString("teldevex", ""),
                sp.getString("channel_from", ""), sp.getString("first_user_type", ""),
                sp.getInt("second_user_type", 0), sp.getString("campaign", ""));
    }
}
