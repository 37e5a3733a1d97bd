package com.cs.statistic;

import android.content.Context;

/**
 * Stand-in for the maker's statistics SDK's channel helper (not served): the channel is the one the
 * app gave StatisticsManager.initBasicInfo; the app gives the SDK no sub channel, so that is empty.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return StatisticsManager.sChannel;
    }

    public static String getSubChannel(Context context) {
        return "";
    }
}
