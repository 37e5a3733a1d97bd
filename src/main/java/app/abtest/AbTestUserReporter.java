/*
 * After A/B configuration is retrieved, collects test identifiers from several config beans,
 * StatisticMgr and purchase state, and writes them to the ThinkingAnalytics user profile in two
 * user_set batches. The first batch pairs the buy-user and subscription flags with the main,
 * subscription, ad-data and function-config identifiers. The second re-reads identifiers and adds
 * the resource and taichi ones. Any failure, such as a bad cast, a null identifier or a JSON
 * error, leaves the method as the original throwable through rethrow.
 */
package app.abtest;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alnolix.snaplab.abtest.ABTestManager;
import com.alnolix.snaplab.abtest.bean.FuncListBean;
import com.alnolix.snaplab.abtest.bean.FunctionConfigBean;
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean;
import com.alnolix.snaplab.abtest.bean.TaichiConfigBean;
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean;

import com.alnolix.snaplab.sub.SubPurchaseManager;
import com.lib.common.buy.ITeldeVexMgr;
import com.lib.common.buy.TeldeVexMgrNew;
import com.lib.common.statistic.StatisticMgr;
import n.s.a.adstat.ThinkingAnalyticsHolder;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class AbTestUserReporter implements ABTestManager.ABConfigListener {

    @Override
    public void onConfigRetrieved() {
        try {
            // The cast assumes getConfigBean returns a WaterFallFlowBean for this SID; any other
            // type throws ClassCastException, which is rethrown unchanged.
            WaterFallFlowBean bean = (WaterFallFlowBean) ABTestManager.getConfigBean(WaterFallFlowBean.SID);
            String abtestId = bean.getAbtestId();
            SubscribeConfigBean.Companion companion = SubscribeConfigBean.Companion;
            String subAbtestId = companion.getSubAbtestId();
            StatisticMgr instance = StatisticMgr.getInstance();
            String adAbTestId = instance.abTestId;
            // A null abTestId fails here, before either batch is built, so nothing is written to
            // the profile.
            Intrinsics.checkNotNullExpressionValue(adAbTestId,
                    "getInstance().abTestId");
            boolean reset = SubPurchaseManager.INSTANCE.isPurchased();
            FunctionConfigBean.Companion companion2 = FunctionConfigBean.Companion;
            String abTest = companion2.getAbTest();

            // The first null identifier stops the whole report. No partial update happens because
            // user_set is reached only after all checks pass.
            Intrinsics.checkNotNullParameter(subAbtestId, "subConfigAbtest");
            Intrinsics.checkNotNullParameter(adAbTestId, "adDataAbTest");
            Intrinsics.checkNotNullParameter(abtestId, "mainDefAbTest");
            Intrinsics.checkNotNullParameter(abTest, "functionConfigAbTest");

            JSONObject jSONObject = new JSONObject();
            // buy_user is read from TeldeVexMgrNew at call time.
            ITeldeVexMgr buyUserService = TeldeVexMgrNew.Companion.getInstance();
            jSONObject.put("buy_user", buyUserService.isBuyUser());
            jSONObject.put("sub_ab_definition", subAbtestId);
            jSONObject.put("addata_ab_identifier",
                    adAbTestId);
            jSONObject.put("main_ab_definition",
                    abtestId);
            // subscribed carries the isPurchased() result held in the local named reset.
            jSONObject.put("subscribed", reset);
            jSONObject.put("function_config_definition",
                    abTest);

            Intrinsics.checkNotNullParameter(jSONObject, "properties");

            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;

            // With no SDK instance this batch is skipped, but the second batch is still built and
            // its identifiers checked.
            if (sdk != null) {
                sdk.user_set(jSONObject);
            }
            // Identifiers are read again rather than reused, so the second batch reflects values
            // at this point. start_sub_abtest_id carries the same FunctionConfigBean getter result
            // that was sent as function_config_definition.
            String adAbTestId2 = StatisticMgr.getInstance().abTestId;
            Intrinsics.checkNotNullExpressionValue(adAbTestId2,
                    "getInstance().abTestId");
            String subAbtestId2 = companion.getSubAbtestId();
            String startSubAbTestId = companion2.getAbTest();
            String resourceAbTestId = FuncListBean.Companion.getAbTestId();
            String taichiAbTestId = TaichiConfigBean.Companion.getAbTestId();
            Intrinsics.checkNotNullParameter(adAbTestId2, "ad_abtest_id");
            Intrinsics.checkNotNullParameter(subAbtestId2, "sub_abtest_id");
            Intrinsics.checkNotNullParameter(startSubAbTestId, "start_sub_abtest_id");
            Intrinsics.checkNotNullParameter(resourceAbTestId, "resource_abtest_id");
            Intrinsics.checkNotNullParameter(taichiAbTestId, "taichi_abtest_id");
            JSONObject logProperty = new JSONObject();
            logProperty.put("ad_abtest_id", adAbTestId2);
            logProperty.put("sub_abtest_id", subAbtestId2);
            logProperty.put("start_sub_abtest_id", startSubAbTestId);
            logProperty.put("resource_abtest_id", resourceAbTestId);
            logProperty.put("taichi_abtest_id", taichiAbTestId);
            Intrinsics.checkNotNullParameter(logProperty, "properties");
            ThinkingAnalyticsSDK sdk2 =
                    ThinkingAnalyticsHolder.sdk;
            if (sdk2 != null) {
                sdk2.user_set(logProperty);
            }
        } catch (Throwable throwable) {
            // rethrow never returns, so the throw keyword only satisfies the compiler; callers
            // receive the original throwable, not a wrapper.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at runtime, so
        // no throws clause is needed and the thrown object is the original one.
        throw (T) thrown;
    }
}
