/*
 * Gives package and device facts for the app, mostly by forwarding to DeviceInfo. Only the channel
 * number and version data come from the PackageManager. getUid stores the manifest channel in
 * DeviceInfo.channel, and later calls read it from there before asking the PackageManager. A
 * missing package yields 0, "" or 230 instead of an exception.
 */
package com.lib.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import n.s.a.devinfo.DeviceInfo;

/**
 * App and device facts; the device lookups are those of n.s.a.devinfo.DeviceInfo.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The "Channel" int of the manifest meta-data, 230 when it is missing; cached in DeviceInfo.
     */
    public static int getUid(Context context) {
        if (!TextUtils.isEmpty(DeviceInfo.channel)) {
            // The cached string is parsed back to an int. A non-numeric value stored in
            // DeviceInfo.channel would throw NumberFormatException here.
            return Integer.parseInt(DeviceInfo.channel);
        }
        int channel = 230;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The cache is written only when meta-data exists. An app without meta-data repeats
            // the lookup on every call and gets 230 each time.
            if (info.metaData != null) {
                // Bundle.getInt also returns 230 when "Channel" is missing or not an int, and that
                // 230 is then cached.
                channel = info.metaData.getInt("Channel", 230);
                DeviceInfo.channel = String.valueOf(channel);
            }
        } catch (Throwable ignore) {
        }
        return channel;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 stands for a package that could not be found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    public static int getInstallDays() {
        return DeviceInfo.getAppOpenDays();
    }

    public static String getCurProcessName(Context context) {
        return DeviceInfo.getCurrentProcessName(context);
    }

    public static String getAppChannel(Context context) {
        return DeviceInfo.getChannel(context);
    }

    public static boolean isMainProcess(Context context) {
        // The main process is the one whose name equals the package name exactly. A null process
        // name reads as not main.
        return context.getPackageName().equals(getCurProcessName(context));
    }

    public static String getSimCountry(Context context) {
        return DeviceInfo.getSimCountry(context);
    }

    public static boolean isForeground(Context context, String packageName) {
        return DeviceInfo.isAppInForeground(context, packageName);
    }
}
