package com.cs.statistic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the maker's statistics SDK (com.cs.statistic, not served): instead of uploading,
 * it keeps each statistics line it is given, with its protocol and function id.
 */
public class StatisticsManager {

    private static StatisticsManager sInstance;
    private static String sPackageName;
    static String sChannel;
    private static String sProviderAuthority;

    /** Each line given: {protocol, funcId, line}; protocol and funcId are -1 for upLoadStaticData. */
    public final List<Object[]> lines = Collections.synchronizedList(new ArrayList<>());
    private final Context context;
    private boolean jobSchedulerEnable;
    private Class<? extends Activity>[] stateActivities;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager(context);
        }
        return sInstance;
    }

    public static void initBasicInfo(String packageName, String channel, String providerAuthority) {
        sPackageName = packageName;
        sChannel = channel;
        sProviderAuthority = providerAuthority;
    }

    public static void enableApplicationStateStatistic(Application application, Class<? extends Activity>[] activities) {
        getInstance(application).stateActivities = activities;
    }

    /**
     * A random id made on the first call and kept in the app's preferences.
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("statistics_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("user_id", id).apply();
        }
        return id;
    }

    /**
     * No Google Play services here, so no advertising id: empty.
     */
    public static String getGoogleAdID(Context context) {
        return "";
    }

    public void setJobSchedulerEnable(boolean enable) {
        jobSchedulerEnable = enable;
    }

    public void upLoadStaticData(String line) {
        lines.add(new Object[]{-1, -1, line});
    }

    public void uploadStaticData(int protocol, int funcId, String line) {
        lines.add(new Object[]{protocol, funcId, line});
    }
}
