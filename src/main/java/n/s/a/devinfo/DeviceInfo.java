/*
 * Static helpers that read device and app facts: Android ID, manifest channel, first install time,
 * process name, SIM country and foreground state. Several results are cached in static fields
 * after the first read, and getAppOpenDays builds on getFirstInstallTime. Most failed lookups fall
 * back to a default, null or false.
 */
package n.s.a.devinfo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class DeviceInfo {
    public static String androidId = "";
    public static String channel;
    public static long firstInstallTime = -1;

    /*
        Get android id
     */
    public static String getAndroidId(Context context) {
        // The ID is cached only once it is non-empty; a null or empty result is queried again on
        // the next call.
        if (TextUtils.isEmpty(androidId)) androidId = Settings.Secure
                .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /*
        Get channel name
     */
    public static String getChannel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                for (String key : appInfo.metaData.keySet()) {
                    // The meta-data value is returned through toString, so a numeric value comes
                    // back as decimal text; without the "Channel" key, or when the package lookup
                    // fails, "200" is returned.
                    if (key.equals("Channel")) {
                        return appInfo.metaData.get(key).toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
            ignore.printStackTrace();
        }
        return "200";

    }


    public static long getFirstInstallTime(Context context) {
        // -1 means not yet loaded; once set, the value is reused for the rest of the process.
        if (firstInstallTime != -1) {
            return firstInstallTime;
        }


        PackageInfo packageInfo = null;

        try
        {

            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        }
        catch (Throwable t)
        {

        }

        // If the package info can't be read, the current time is cached instead, so the app counts
        // as installed now for the rest of the process.
        long nowTime = (packageInfo == null) ? System.currentTimeMillis() :packageInfo.firstInstallTime;

        firstInstallTime = nowTime;
        return firstInstallTime;
    }



    /**
     * Scans the running processes for this pid and returns null when none matches or the lookup
     * throws.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return processName;
    }

    public static int getAppOpenDays()
    {
        long nowTime = System.currentTimeMillis();

        long first_install = getFirstInstallTime(com.lib.common.utils.AppConstants.getContext());

        // A first install time of 0 is treated as day 1.
        if(0 ==first_install)
        {
            return 1;
        }
        else
        {
            // 按天对齐后计算自首次安装以来的天数（含当天）
            long today = (long) Math.ceil(nowTime / 86400000L) * 86400000L;
            long firstInstallToday = (long) Math.ceil(first_install / 86400000L) * 86400000L;
            // Integer division truncates each timestamp to whole UTC days since the epoch before
            // ceil runs. Example: install at 129600000 ms and now at 276480000 ms give day indexes
            // 1 and 3, so 3 - 1 + 1 = 3.
            long todayFirstOpenDays = (long) Math.ceil((today - firstInstallToday) / 86400000L) + 1;

             int ceil = (int) Math.ceil(todayFirstOpenDays);
             int day=ceil;

            // A clock set earlier than the install day gives zero or less, which is raised to 1.
            return day > 0 ? day : 1;
        }
    }


    public static String getProcessName(Context context) {
        // From Android P on, Application.getProcessName answers without asking ActivityManager; an
        // empty name falls through to the scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
           String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        String mainProcessName = null;
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                mainProcessName = info.processName;
                if (mainProcessName != null) {
                    break;
                }
            }
        }
        // Null if no running process has this pid.
        return mainProcessName;
    }

    public static String getSimCountry(Context context) {
        String countryIso = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryIso = manager.getSimCountryIso();
        } catch (Exception e) {
        }
        // An empty or blank SIM country falls back to the default locale's country in lower case.
        if (countryIso == null || countryIso.trim().equals(""))
            return Locale.getDefault().getCountry().toLowerCase();
        // 包含逗号时取第一个非空的值
        if (countryIso.contains(",")) {
            // 拆分数据
            String[] strings = countryIso.split(",");
            // split drops trailing empty strings, so "us," yields one element and comes back
            // unchanged, comma included.
            if (strings == null || strings.length <= 1)
                return countryIso;
            // Otherwise the first non-blank value of the first two parts wins: "us,gb" gives "us"
            // and ",gb" gives "gb".
            if (strings[0] != null && !strings[0].trim().equals("")) {
                return strings[0];
            }
            if (strings[1] != null && !strings[1].trim().equals("")) {
                return strings[1];
            }
            return Locale.getDefault().getCountry().toLowerCase();
        }

        return countryIso;
    }

    public static boolean isAppInForeground(Context appContext, String packageName) {
        try {
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.processName.equals(packageName)) {
                    // Besides FOREGROUND importance, importance 150 before Android P, or 325 from
                    // P on, also counts as foreground.
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            if (process.importance == 150) {
                                return true;
                            }
                        } else {
                            if (process.importance == 325) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {

            // Any Throwable, such as one from a null process list, yields false.
            return false;
        }
        return false;
    }
}
