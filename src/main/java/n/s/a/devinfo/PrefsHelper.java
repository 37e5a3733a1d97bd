/*
 * Static get and put for settings in a store named "abtest_pref", backed by one AbTestPrefs that
 * is created when the class loads. The store depends on the process: ordinary SharedPreferences in
 * the process named after the package, and PrivateSharedPreferences in any other.
 */
package n.s.a.devinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.utils.PrivateSharedPreferences;

public final class PrefsHelper {

    public static final PrefsHelper instance = null;

    public static final AbTestPrefs abTestPrefs = new AbTestPrefs();

    public static final <T> T get(String key, T defValue) {
        return (T) abTestPrefs.get(key, defValue);
    }

    public static final <T> void put(String key, T t) {
        abTestPrefs.put(key, t);
    }

    public static final class AbTestPrefs {
        public final SharedPreferences prefs;

        /**
         * This single editor is shared by every put.
         */
        public final SharedPreferences.Editor editor;

        public AbTestPrefs() {
            // A null process name from a failed lookup selects PrivateSharedPreferences.
            String processName = DeviceInfo.getCurrentProcessName(AppContext.getContext());
            // 主进程使用普通的SharedPreferences，其他进程使用PrivateSharedPreferences
            SharedPreferences chosen =
                    (null != processName && processName.equals(AppContext.getContext().getPackageName()))
                            ? AppContext.getContext().getSharedPreferences("abtest_pref", Context.MODE_PRIVATE) :
                            new PrivateSharedPreferences(AppContext.getContext(), "abtest_pref", Context.MODE_PRIVATE);

            SharedPreferences pref = chosen;
            prefs= pref;

            SharedPreferences.Editor editor = pref.edit();

            this.editor = editor;
        }

        /**
         * Only Long and String defaults are handled; any other default is cast to String and
         * throws ClassCastException. Read a value with a default of the type it was stored as,
         * which must be Long or String.
         */
        final <T>  T get(String key, T t) {
            return (T)(
                    (t instanceof Long) ? Long.valueOf(prefs.getLong(key, ((Long)t).longValue()))
                     : (T)prefs.getString(key, (String)t)
            );
        }

        final <T>  void put(String key, T t) {
            // Each put is committed on its own through apply, which writes to disk asynchronously;
            // a null value or an unsupported type throws IllegalArgumentException.
            if (t instanceof Long) {
                editor.putLong(key, ((Long) t).longValue());
            } else if (t instanceof String) {
                editor.putString(key, (String) t);
            } else if (t instanceof Integer) {
                editor.putInt(key, ((Integer) t).intValue());
            } else if (t instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) t).booleanValue());
            } else {
                if (!(t instanceof Float)) {
                    throw new IllegalArgumentException("对象" + t + "不能保存到sharePref");
                }

                editor.putFloat(key, ((Float) t).floatValue());
            }

            editor.apply();
        }
    }

}
