/*
 * Measures how long the app waits for AF data. start stamps the uptime clock, and a later stop
 * turns the elapsed time into a TimeBean. That bean is uploaded at once if TeldeVexApi has
 * initialized; otherwise it is queued in a static list that check drains later. All entry points
 * synchronize on the class because they share the start stamp and the queue.
 */
package com.cs.bd.teldevex.teldeVex.Statistics;

import android.content.Context;
import android.os.SystemClock;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.TeldeVexDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 此工具类用于统计：
 * 获取AF数据需要等待的时间
 */
public class AFTimeStatistic {

    private static final int NOT_SET = -1;
    private static long sStartTimeStamp = NOT_SET;
    private static List<TimeBean> sTimeBeanList;

    /**
     * 标记加载开始
     */
    public static synchronized void start(Context context) {
        sStartTimeStamp = SystemClock.uptimeMillis();
    }

    public static synchronized void stop(Context context, String conversionData) {
        // A stop with no prior start, or a second stop, finds NOT_SET and records nothing.
        if (sStartTimeStamp != NOT_SET) {
            TeldeVexDataMgr manager = TeldeVexDataMgr.getInstance(context);
            // The flag is read before setFirstAF runs, so the bean keeps the value from before
            // this stop.
            boolean isFirstAF = manager.isFirstAF();
            if (isFirstAF) {
                manager.setFirstAF();
            }

            // Elapsed uptime milliseconds are converted to seconds; for example, 2500 ms gives
            // 2.5.
            float secs = (SystemClock.uptimeMillis() - sStartTimeStamp) / 1000f;
            TimeBean bean = new TimeBean();
            bean.secs = secs;
            bean.isFirstAF = isFirstAF;
            bean.conversionData = conversionData;
            if (TeldeVexApi.hasInit) { // 如果已经初始化的情况，直接上传
                bean.upload(context);
            } else { // 如果未初始化，则先缓存到列表中，待初始化后再上传。
                append(bean);
            }
            // 重置状态，以便再次统计下次加载
            sStartTimeStamp = NOT_SET;
        }
    }

    private static synchronized void append(TimeBean bean) {
        if (sTimeBeanList == null) {
            sTimeBeanList = new ArrayList<>();
        }
        sTimeBeanList.add(bean);
    }

    /**
     * 在初始化成功后，检查列表是否有数据，有的话就上传，上传完成后清理缓存的数据
     */
    public static synchronized void check(Context context) {
        if (sTimeBeanList != null && !sTimeBeanList.isEmpty()) {
            for (TimeBean bean : sTimeBeanList) {
                bean.upload(context);
            }
            sTimeBeanList.clear();
        }
    }

    static class TimeBean {

        String conversionData;
        boolean isFirstAF; // 是否第一次拿到AF数据
        float secs;

        void upload(Context context) {
            // Seconds are sent as text, with a first AF sent as "1" and any later one as "2".
            StatisticsDebug.upAfGetTime(context, String.valueOf(secs), isFirstAF ? "1" : "2", conversionData);
        }
    }
}
