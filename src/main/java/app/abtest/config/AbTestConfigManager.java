/*
 * Keeps one config bean per A/B sid and refreshes all of them from the JSON saved under key_datas
 * whenever RemoteConfigManager reports an update. The singleton registers itself as an update
 * listener during class initialisation, so updates reach it only after the class has been loaded.
 * After each reload configLoaded is set and every registered ConfigListener is called. Listeners
 * that register after the first load are called immediately on registration.
 */
package app.abtest.config;

import android.text.TextUtils;

import com.alnolix.snaplab.abtest.bean.AdFunBean;
import com.alnolix.snaplab.abtest.bean.FuncListBean;
import com.alnolix.snaplab.abtest.bean.FunctionConfigBean;
import com.alnolix.snaplab.abtest.bean.IConfigBean;
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean;
import com.alnolix.snaplab.abtest.bean.TaichiConfigBean;
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import n.s.a.devinfo.FeatureFlags;
import n.s.a.devinfo.PrefsHelper;
import app.remoteconfig.RemoteConfigManager;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class AbTestConfigManager implements RemoteConfigManager.ConfigUpdateListener {
    /**
     * Set on the first update and never cleared here; it decides whether addListener calls back
     * immediately.
     */
    public static boolean configLoaded;
    public static final AbTestConfigManager instance = new AbTestConfigManager();
    public static final HashMap<Integer, IConfigBean> beanCache = new HashMap<>();
    public static final ArrayList<ConfigListener> listeners = new ArrayList<>();

    static {
        RemoteConfigManager.Companion.getInstance().addListener(instance);
    }

    /**
     * Returns the cached bean or creates it; an unknown sid hits Intrinsics.checkNotNull with null.
     */
    public static final IConfigBean getBean(int sid) {
        // Each bean is created once per sid and then reused, so readConfig on a later update
        // refreshes the same object callers already hold.
        IConfigBean bean = beanCache.get(sid);
        if (bean == null) {
            switch (sid) {
                case 1491:
                    bean = new AdFunBean();
                    break;
                case 1493:
                    bean = new SubscribeConfigBean();
                    break;
                case 1495:
                    bean = new FunctionConfigBean();
                    break;
                case 1497:
                    bean = new FuncListBean();
                    break;
                case 1499:
                    bean = new TaichiConfigBean();
                    break;
                // 14970 is not among the requested sids; it gets its own bean but reads the
                // infos_1497 section in loadAllConfigs.
                case 14970:
                    bean = new WaterFallFlowBean();
                    break;
            }
            Intrinsics.checkNotNull(bean);
            beanCache.put(Integer.valueOf(sid), bean);
        }
        return bean;
    }

    public static final void addListener(ConfigListener l) {
        Intrinsics.checkNotNullParameter(l, "l");
        // Duplicates are not added again, but a repeat registration still gets the immediate
        // callback once configs are loaded.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
        if (configLoaded) {
            l.onConfigRetrieved();
        }
    }

    public final JSONObject parseInfo(int sid,
            String json) {
        try {
            // For sid 1493 this looks up key "infos_1493". A missing or non-object entry gives
            // null, and unparseable text, including the empty default, is caught and also gives
            // null.
            JSONObject jSONObject =
                    new JSONObject(json).optJSONObject(Intrinsics.stringPlus("infos_", sid));
            return jSONObject;
        } catch (Throwable unused) {
            return null;
        }
    }

    public final void loadAllConfigs() {
        String datas = PrefsHelper.get("key_datas", "");
        String msg = Intrinsics.stringPlus("datas= ", datas);
        if (FeatureFlags.enabled && !TextUtils.isEmpty(msg)) {
            Intrinsics.checkNotNull(msg);
        }
        // Both the 14970 and 1497 beans read infos_1497. A bean whose section is missing receives
        // readConfig(null).
        getBean(14970).readConfig(parseInfo(1497, datas));
        getBean(1497).readConfig(parseInfo(1497, datas));
        getBean(1493).readConfig(parseInfo(1493, datas));
        getBean(1491).readConfig(parseInfo(1491, datas));
        getBean(1499).readConfig(parseInfo(1499, datas));
        getBean(1495).readConfig(parseInfo(1495, datas));
    }

    @Override
    public void onConfigUpdate() {
        loadAllConfigs();
        // The flag is set after loading but before notifying, so a listener that registers during
        // a callback is called at once.
        configLoaded = true;
        // Iterating over a copy lets callbacks add listeners without a
        // ConcurrentModificationException; listeners added during this loop are not called by it.
        Iterator<ConfigListener> it = new ArrayList<ConfigListener>(listeners).iterator();
        while (it.hasNext()) {
            it.next().onConfigRetrieved();
        }
    }

    public interface ConfigListener {
        void onConfigRetrieved();
    }
}
