/*
 * Turns a broadcast that lists changed preference keys into change callbacks on the hub's
 * registered listeners. The broadcast is acted on only when its "name" extra equals the hub's
 * preferences name.
 */
package app.prefs.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PrefsChangeReceiver extends BroadcastReceiver {
    public final PrefsListenerHub hub;

    public PrefsChangeReceiver(PrefsListenerHub hub) {
        this.hub = hub;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("name");
        // The "value" extra is read as a list of key strings; if it is absent, the broadcast is
        // ignored.
        List changedKeys = (List) intent.getSerializableExtra("value");
        if (this.hub.prefsName.equals(name) && changedKeys != null) {
            // Copy the listener map's keys so a listener that registers or unregisters during its
            // callback does not alter the set being iterated.
            HashSet listenersCopy = new HashSet(this.hub.listeners.keySet());
            // Index starts one past the end and is decremented before use: for keys [a, b, c] it
            // visits 2, 1, 0; an empty list returns at once.
            int index = changedKeys.size();

            // Notify every registered listener of each changed key, last key first.
            while (true) {
                --index;
                if (index < 0) {
                    return;
                }

                String key = (String) changedKeys.get(index);
                Iterator iterator = listenersCopy.iterator();

                while (iterator.hasNext()) {
                    SharedPreferences.OnSharedPreferenceChangeListener listener =
                            (SharedPreferences.OnSharedPreferenceChangeListener) iterator.next();
                    // Null entries in the copied key set are skipped.
                    if (listener != null) {
                        listener.onSharedPreferenceChanged(this.hub.prefs, key);
                    }
                }
            }
        }

    }
}
