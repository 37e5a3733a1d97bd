/*
 * Process-wide static state: AdConfig lists keyed by module name, plus a LiveData readiness flag
 * that starts false.
 */
package app.ad.core.model;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.List;

public final class AdConfigCache {
    public static final AdConfigCache instance = null;
    public static final HashMap<String, List<AdConfig>> configsByModule = new HashMap<>();
    public static final MutableLiveData<Boolean> configReady = new MutableLiveData<>(Boolean.FALSE);
}
