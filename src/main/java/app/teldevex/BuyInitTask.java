/*
 * Runs once the buy SDK has its init parameters. It saves those parameters to the owner's
 * preferences and flushes events that EventStats cached earlier. It then reschedules the periodic
 * check alarm and restarts the 15-second unknown-channel fallback. If the owner has not finished
 * initialising, it replays any AppsFlyer conversion data saved in preferences through
 * owner.handleAppsFlyerData.
 */
package app.teldevex;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cs.bd.teldevex.BuySdkInitParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ads.util.AdUtils;
import app.teldevex.check.TeldeVexCheck;
import app.teldevex.event.EventStats;
import app.common.ChannelUtils;
import app.core.thread.AppExecutors;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyInitTask implements Runnable {

    public final TeldeVexManager owner;

    public final Application application;

    public final BuySdkInitParams params;

    public BuyInitTask(TeldeVexManager owner, BuySdkInitParams params,
                       Application application) {

        this.owner = owner;
        this.params = params;
        this.application = application;
    }

    @Override
    public void run() {

        // With null params nothing is persisted, but the event flush, alarm and fallback steps
        // below still run.
        if (null != params) {
            final String channel = ChannelUtils.getChannelId(owner.context);
            String level1Id = AdUtils.appendIntString(new StringBuilder(), params.mChannel, "");
            final String productKey = params.mProductKey;
            final String accessKey = params.mAccessKey;
            SharedPreferences.Editor editor = owner.preferences.edit();
            JSONObject tagParams = new JSONObject();
            String tagJson;
            try {
                // Null values are replaced with empty strings so every key is always present in
                // the stored JSON.
                tagParams.put("", channel == null ? "" : channel);
                tagParams.put("googleId", "");
                tagParams.put("channel", level1Id == null ? "" : level1Id);
                tagParams.put("productKey", productKey == null ? "" : productKey);
                tagParams.put("accessKey", accessKey == null ? "" : accessKey);
                tagJson = tagParams.toString();
            } catch (Exception e) {
                e.printStackTrace();
                tagJson = null;
            }
            // If building the JSON failed, tagJson is null and the stored entry is written as
            // null.
            editor.putString("usertag_params", tagJson).commit();
            owner.preferences.edit().putString("", params.mUsertypeProtocalCId).commit();
            owner.preferences.edit().putBoolean("is_csKeyBoard", params.mIsCsKeyboard).commit();


            owner.preferences.edit().putInt("funid_45", params.mP45FunId).commit();
        }

        // 发送之前延时存储的事件
        synchronized (EventStats.class) {
            List<EventStats.CachedEvent> cached = EventStats.cachedEvents;
            // EventStats is locked so that no event is cached while the list is being sent and
            // cleared, which would lose it.
            if (cached != null && !cached.isEmpty()) {
                for (EventStats.CachedEvent event : EventStats.cachedEvents) {
                    event.send(application);
                }
                EventStats.cachedEvents.clear();
            }
        }

        // 定时任务
        long lastCheck = TeldeVexManager2.getInstance(owner.context).preferences.getLong("last_checktime", 0);
        long diff = System.currentTimeMillis() - lastCheck;
        final long INTERVAL = 8 * 3600 * 1000L;
        // If the last check was 2 hours ago, diff is 2h and the next check runs in 6h. With no
        // saved time (0), diff exceeds 8h and the full 8h interval is used.
        long next = diff <= INTERVAL ? INTERVAL - diff : INTERVAL;
        // The existing alarm is cancelled first, so repeated init runs leave only one scheduled
        // check.
        TeldeVexCheck.getInstance(owner.context).cancelAlarm();
        TeldeVexCheck.getInstance(owner.context).scheduleCheck(next);

        // 参考到的渠道为空时的统一处理
        if (null != owner.checkTask) {
            // Any earlier fallback task is removed before a new one is posted, so only one is ever
            // pending at a time.
            AppExecutors.getInstance().removeTask(owner.checkTask);
            owner.checkTask = null;
        }
        owner.checkTask = new UnknownChannelTask(owner);
        AppExecutors.getInstance().handler.postDelayed(owner.checkTask, 15 * 1000L);

        if (!owner.initDone) {
            // 之前如果有缓存了app open转化数据，这里先回调一次处理一下
            String str = owner.preferences.getString("appflyer_data", "");
            if (!TextUtils.isEmpty(str)) {
                try {
                    // If parsing fails, the keys read so far, possibly none, are still passed to
                    // handleAppsFlyerData.
                    HashMap<String, Object> data = new HashMap<>();
                    try {
                        JSONObject object = new JSONObject(str);
                        Iterator<String> iterator = object.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            data.put(key, object.get(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    owner.handleAppsFlyerData(data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
