package com.cs.bd.teldevex.teldeVex.Statistics;

import android.content.Context;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.statistic.StatisticsManager;

/**
 * Stand-in for the maker's buy-channel SDK (not served): its 103/670 statistics lines.
 */
public class StatisticsDebug {

    private static String cid() {
        return TeldeVexApi.params == null ? "" : TeldeVexApi.params.cid;
    }

    /** The install referrer read through the Play API, reported. */
    public static void upRefApiData(Context context, String referrerUrl) {
        String line = "670||" + (referrerUrl == null ? "" : referrerUrl) + "||refe_api_dat||1||||||0||" + cid();
        StatisticsManager.getInstance(context).uploadStaticData(103, 670, line);
    }

    /** How long the AppsFlyer conversion data took. */
    public static void upAfGetTime(Context context, String secs, String firstOrNot, String conversionData) {
        String line = "670||" + secs + "||af_get_time||1||" + firstOrNot + "||"
                + (conversionData == null ? "" : conversionData) + "||1||" + cid();
        StatisticsManager.getInstance(context).uploadStaticData(103, 670, line);
    }
}
