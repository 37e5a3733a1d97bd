/*
 * Builds a "||"-separated statistics line for event 670 from the elapsed time, a primary flag, the
 * campaign and the stored cid_45 value. The line is then uploaded through MediaUtils.uploadStat.
 */
package app.teldevex.event;

import android.content.Context;

import java.util.List;

import app.teldevex.TeldeVexManager2;
import common.MediaUtils;

public class EventStats {

    public static List<EventRecord> records;

    public static long timestamp = -1;

    public static class EventRecord {
        public float elapsed;
        public boolean isPrimary;
        public String campaign;

        public void sendEvent(Context context) {
            String time = String.valueOf(elapsed);
            String primary = isPrimary ? "1" : "2";
            // A null campaign or cid becomes an empty field, so the line always has eight fields.
            String campaign = this.campaign;
            String cid =
                    TeldeVexManager2.getInstance(context).getPreferences(context).getString(
                            "cid_45", null);
            // For example, elapsed 2.5, isPrimary true, campaign "x" and no stored cid give
            // 670||2.5||af_get_time||1||1||x||1|| as the line.
            StringBuffer buffer = new StringBuffer();
            buffer.append("670");
            buffer.append("||").append(time == null ? "" : time);
            buffer.append("||").append("af_get_time");
            buffer.append("||").append("1");
            buffer.append("||").append(primary);
            buffer.append("||").append(campaign == null ? "" : campaign);
            String value = String.valueOf(1);
            buffer.append("||").append(value == null ? "" : value);
            buffer.append("||").append(cid == null ? "" : cid);
            MediaUtils.uploadStat(context, 103, 670, buffer);
            buffer.toString();
        }
    }
}
