package app.abtest;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alnolix.snaplab.abtest.bean.FuncListBean;
import com.alnolix.snaplab.abtest.bean.FunctionConfigBean;
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean;
import com.alnolix.snaplab.abtest.bean.TaichiConfigBean;
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean;

import app.abtest.config.AbTestConfigManager;
import app.abtest.config.AbTestConfigManager.ConfigListener;
import app.snaplab.sub.SubPurchaseManager;
import n.s.a.adstat.StatConfig;
import n.s.a.adstat.ThinkingAnalyticsHolder;
import app.seldevel.TeldeVexManager;
import app.seldevel.BuyUserService;

import org.json.JSONObject;

import q.q.c.j_2;
import q.q.c.w;

public final class AbTestUserReporter implements ConfigListener {

    @Override
    public void onConfigRetrieved() {
        try {
            AbTestConfigManager manager = AbTestConfigManager.instance;
            // Bean 14970 reuses the 1497 payload, so its abtest id comes from that data.
            WaterFallFlowBean bean = (WaterFallFlowBean) AbTestConfigManager.getBean(14970);
            String abtestId = bean.getAbtestId();
            SubscribeConfigBean.Companion companion = SubscribeConfigBean.Companion;
            String subAbtestId = companion.getSubAbtestId();
            StatConfig instance = StatConfig.getInstance();
            String adAbTestId = instance.abTestId;
            j_2.d(adAbTestId,
                    "getInstance().abTestId");
            // Read once and reported as the "subscribed" user property.
            boolean reset = SubPurchaseManager.INSTANCE.resetPurchaseFlag();
            FunctionConfigBean.Companion companion2 = FunctionConfigBean.Companion;
            String abTest = companion2.getAbTest();

            j_2.e(subAbtestId, "subConfigAbtest");
            j_2.e(adAbTestId, "adDataAbTest");
            j_2.e(abtestId, "mainDefAbTest");
            j_2.e(abTest, "functionConfigAbTest");

            JSONObject jSONObject = new JSONObject();
            // Ensures a TeldeVexManager exists before reading the buy-user flag.
            if (TeldeVexManager.instance == null) {
                synchronized (w.a(TeldeVexManager.class)) {
                    if (TeldeVexManager.instance == null) {
                        TeldeVexManager.instance = new TeldeVexManager();
                    }
                }
            }
            BuyUserService buyUserService = TeldeVexManager.instance;
            j_2.c(buyUserService);
            // All keys here are set as user properties in one call, replacing earlier values for
            // these keys.
            jSONObject.put("buy_user", buyUserService.isUserBuy2());
            jSONObject.put("sub_ab_definition", subAbtestId);
            jSONObject.put("addata_ab_identifier",
                    adAbTestId);
            jSONObject.put("main_ab_definition",
                    abtestId);
            jSONObject.put("subscribed", reset);
            jSONObject.put("function_config_definition",
                    abTest);

            j_2.e(jSONObject, "properties");

            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;

            // Analytics may not be initialised; then nothing is reported and no error is raised.
            if (sdk != null) {
                sdk.user_set(jSONObject);
            }
            // The ids are read again for a second property set with different key names.
            String adAbTestId2 = StatConfig.getInstance().abTestId;
            j_2.d(adAbTestId2,
                    "getInstance().abTestId");
            String subAbtestId2 = companion.getSubAbtestId();
            String startSubAbTestId = companion2.getAbTest();
            String resourceAbTestId = FuncListBean.Companion.getAbTestId();
            String taichiAbTestId = TaichiConfigBean.Companion.getAbTestId();
            j_2.e(adAbTestId2, "ad_abtest_id");
            j_2.e(subAbtestId2, "sub_abtest_id");
            j_2.e(startSubAbTestId, "start_sub_abtest_id");
            j_2.e(resourceAbTestId, "resource_abtest_id");
            j_2.e(taichiAbTestId, "taichi_abtest_id");
            JSONObject logProperty = new JSONObject();
            logProperty.put("ad_abtest_id", adAbTestId2);
            logProperty.put("sub_abtest_id", subAbtestId2);
            logProperty.put("start_sub_abtest_id", startSubAbTestId);
            logProperty.put("resource_abtest_id", resourceAbTestId);
            logProperty.put("taichi_abtest_id", taichiAbTestId);
            j_2.e(logProperty, "properties");
            ThinkingAnalyticsSDK sdk2 =
                    ThinkingAnalyticsHolder.sdk;
            if (sdk2 != null) {
                sdk2.user_set(logProperty);
            }
        } catch (Throwable throwable) {
            // Any failure, checked exceptions included, propagates to the caller that dispatched
            // onConfigRetrieved.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
