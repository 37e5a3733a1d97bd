/*
 * A serializable stat record whose send method formats its fields according to eventType and
 * uploads them. Types 59, 101 and 103 pass the named fields to StatisticTAUtils.uploadTAData.
 * Types 103 and 105 join ten fields with "||" and upload the result together with the event type
 * and statId. Type 59 builds a longer record with device, time, version and channel data and
 * uploads it as one line. Any other eventType sends nothing.
 */
package n.s.a.adstat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import com.cs.statistic.ChannelUtils;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.utiltool.UtilTool;
import com.lib.common.statistic.StatisticTAUtils;
import com.lib.common.utils.AppConstants;
import n.s.a.devinfo.DeviceInfo;

public class StatEvent implements Serializable {

    /**
     * Selects the branch taken in send; only 59, 101, 103 and 105 produce output.
     */
    public int eventType;

    /**
     * "-1" is the placeholder that each unset text field carries into the record.
     */
    public String adTypeCode = "-1";
    public String requestCode = "-1";
    public String adId = "-1";
    public int flag = -1;
    public String requestCodeDup = "-1";

    public String remark = "-1";
    /**
     * Unlike its neighbours, extraA defaults to null, which the type-59 record writes as "null".
     */
    public String extraA;
    public int statId;
    public String statObj = "-1";
    public String eventName;
    public String sourceCode = "-1";
    public String extraB = "-1";
    public String extraC = "-1";

    public void send() {
        Objects.requireNonNull(StatConfig.getInstance());
        int state = eventType;
        // The nested checks dispatch on eventType: 59 is handled in the outer else, 103 and 101 in
        // the inner elses, and 105 innermost.
        if (state != 59) {
            if (state != 101) {
                if (state != 103) {
                    if (state == 105) {
                        int id = statId;
                        String statObj = this.statObj;
                        String eventName = this.eventName;
                        int f = flag;
                        String adTypeCode = this.adTypeCode;
                        String requestCode = this.requestCode;
                        String requestCodeDup = this.requestCodeDup;
                        String sourceCode = this.sourceCode;
                        String adId = this.adId;
                        String param = remark;
                        // Ten fields in fixed order: statId, statObj, eventName, flag, adTypeCode,
                        // requestCode, requestCodeDup, sourceCode, adId and remark, the same order
                        // the 103 path uses.
                        StringBuffer sd = new StringBuffer();
                        sd.append(id).append("||");
                        sd.append(statObj).append("||");
                        sd.append(eventName).append("||");
                        sd.append(f).append("||");
                        sd.append(adTypeCode).append("||");
                        sd.append(requestCode).append("||");
                        sd.append(requestCodeDup).append("||");
                        sd.append(sourceCode).append("||");
                        sd.append(adId).append("||");
                        sd.append(param);
                        String result = sd.toString();
                        if (!TextUtils.isEmpty(result)) {
                            int eventType = this.eventType;
                            StatisticsManager.getInstance(AppConstants.getContext()).uploadStaticData(eventType, statId, result);
                        }
                    }
                } else {
                    AppConstants.getContext();
                    // Type 103 sends the fields to both uploads: the TA call first, with the real
                    // adId, then the joined record.
                    StatisticTAUtils.uploadTAData(AppConstants.getContext(), eventName, statObj, adTypeCode, requestCode, requestCodeDup, sourceCode, adId, remark);

                    int id = statId;
                    String statObj = this.statObj;
                    String eventName = this.eventName;
                    int f = flag;
                    String adTypeCode = this.adTypeCode;
                    String requestCode = this.requestCode;
                    String requestCodeDup = this.requestCodeDup;
                    String sourceCode = this.sourceCode;
                    // In the joined record adId is always "-1" for type 103, whatever the field
                    // holds; the TA call above still received the field's value.
                    String adId = "-1";
                    String param = remark;
                    StringBuilder sd = new StringBuilder();
                    sd.append(id);
                    sd.append("||");
                    sd.append(statObj);
                    sd.append("||");
                    sd.append(eventName);
                    sd.append("||");
                    sd.append(f);
                    sd.append("||");
                    sd.append(adTypeCode);
                    sd.append("||");
                    sd.append(requestCode);
                    sd.append("||");
                    sd.append(requestCodeDup);
                    sd.append("||");
                    sd.append(sourceCode);
                    sd.append("||");
                    sd.append(adId);
                    sd.append("||");
                    sd.append(param);
                    String result = sd.toString();
                    if (!TextUtils.isEmpty(result)) {
                        int eventType = this.eventType;
                        StatisticsManager.getInstance(AppConstants.getContext()).uploadStaticData(eventType, statId, result);
                    }
                }
            } else {
                AppConstants.getContext();
                // Type 101 goes only to the TA upload and builds no joined record.
                StatisticTAUtils.uploadTAData(AppConstants.getContext(), eventName, statObj, adTypeCode, requestCode, requestCodeDup, sourceCode, adId, remark);
            }
        } else {
            AppConstants.getContext();
            StatisticTAUtils.uploadTAData(AppConstants.getContext(), eventName, statObj, adTypeCode, requestCode, requestCodeDup, sourceCode, adId, remark);

            String pkg_page = statObj;
            String flag_url = eventName;
            int event_flag = flag;
            // adTypeCode must be numeric text here. Its default "-1" parses to -1, while
            // non-numeric text throws NumberFormatException after the TA upload has already run.
            int ad_type = Integer.parseInt(adTypeCode);
            String ad_pos = requestCodeDup;
            String exp_ad_loc_source = sourceCode;
            String exp_ad_id = extraA;
            String trigger_type = extraB;
            String dimen_1 = extraC;
            Context context = AppConstants.getContext();
            StringBuilder builder = new StringBuilder();
            // Fields follow in this order: the literal 59, the Android ID, the current time from
            // UtilTool.getBeiJinTime, the package name, then statObj, eventName and flag.
            builder.append(59).append("||");
            builder.append(DeviceInfo.getAndroidId(context)).append("||");
            builder.append(UtilTool.getBeiJinTime(System.currentTimeMillis())).append("||");
            builder.append(context.getPackageName()).append("||");
            builder.append(pkg_page).append("||");
            builder.append(flag_url).append("||");
            builder.append(event_flag).append("||");
            // This channel comes from DeviceInfo's manifest lookup, while ChannelUtils supplies
            // the later channel and sub-channel fields, with ChannelUtils.getChannel written
            // twice.
            builder.append(DeviceInfo.getSimCountry(context)).append("||").append(DeviceInfo.getChannel(context)).append("||");
            // On NameNotFoundException the version code stays 0 and the name stays "1.0"; the
            // package info is fetched separately for each.
            int versionCode = 0;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            builder.append(versionCode).append("||");

            String versionName = "1.0";
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            builder.append(versionName).append("||");
            builder.append(ad_type).append("||");
            // Fixed "-1" placeholders fill two positions: one before ad_pos, which comes from
            // requestCodeDup, and one before exp_ad_id, which comes from extraA.
            builder.append("-1").append("||").append(ad_pos).append("||");
            builder.append(ChannelUtils.getChannel(context)).append("||");
            builder.append(ChannelUtils.getSubChannel(context)).append("||");
            builder.append(exp_ad_loc_source).append("||");
            builder.append("-1").append("||").append(exp_ad_id).append("||");
            builder.append(ChannelUtils.getChannel(context)).append("||");
            // Unlike the ten-field records, this one ends with a trailing "||".
            builder.append(trigger_type).append("||").append(dimen_1).append("||");

            String getEvents = builder.toString();
            if (!TextUtils.isEmpty(getEvents)) {
                StatisticsManager analytics = StatisticsManager.getInstance(AppConstants.getContext());
                Objects.requireNonNull(analytics);
                // Unlike the other paths, this record is uploaded as a whole line, without
                // protocol and id.
                analytics.upLoadStaticData(getEvents);
            }
        }
    }
}
