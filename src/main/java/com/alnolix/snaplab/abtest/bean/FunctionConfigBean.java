/*
 * Holds feature settings from remote config: a static abtest id shared through Companion and the
 * startup subscription plan in startSubStyle. readConfig takes abtest_id from the given object, or
 * an empty string when it is absent. It also sets startSubStyle to START_PLAN_NO_GUIDE on every
 * call, whatever the config contains. isSubTrialCountDownSwitchOn returns false regardless of
 * configuration.
 */
package com.alnolix.snaplab.abtest.bean;

import faceapp.snaplab.magikoly.ai.android.R;

import core.remote.config.ConfigXmlReader;
import n.s.a.devinfo.AppContext;

import org.json.JSONObject;

/**
 * 功能相关配置
 */
public final class FunctionConfigBean implements IConfigBean{

    private static final String TAG = "FunctionConfigBean";

    public static final int SID = 1495;
    /**
     * Static, so the value is shared across instances and exposed through Companion.
     */
    private static String abTest = "";

    private static final String DEFAULT_ABTEST = "";


    private static final double DEFAULT_SUB_COUNT_DOWN_DURATION = 10.0;
    private static final String DEFAULT_SUB_COUNT_DOWN_SWITCH = "0";


    //启动页计划
    private static final String DEFAULT_START_SUB_STYLE = "0";

    /**
     * The three plan codes are "0", "1" and "2". startSubStyle starts at "2" and is reset to "2"
     * by readConfig.
     */
    public static final String START_PLAN_DEFAULT = "0";
    public static final String START_PLAN_TRY = "1";
    public static final String START_PLAN_NO_GUIDE = "2";

    private String startSubStyle = START_PLAN_NO_GUIDE;

    /**
     * 订阅试用倒计时开关，当前固定关闭
     */
    public final boolean isSubTrialCountDownSwitchOn() {
        return false;
    }


    public static final class Companion {
        private Companion() {
        }

        public final String getAbTest() {
            return FunctionConfigBean.abTest;
        }

        public final void setAbTest(String str) {
            abTest = str;
        }
    }

    public static final FunctionConfigBean.Companion Companion = new FunctionConfigBean.Companion();


    public final String getStartSubStyle() {
        return startSubStyle;
    }

    public final void setStartSubStyle(String str) {
        startSubStyle = str;
    }

    @Override
    public void readConfig(JSONObject configObj) {
        String defaultRemoteValue;
        try {
            // A missing cfgs array makes this call throw, and the catch substitutes an empty
            // string.
            defaultRemoteValue = configObj.optJSONArray("cfgs").getString(0);
        } catch (Throwable t) {
            defaultRemoteValue = "";
        }

        if (defaultRemoteValue.length() == 0) {
            defaultRemoteValue = String.valueOf(
                    ConfigXmlReader.newRemoteException(AppContext.getContext(), R.xml.remote_config_defaults).get("function_config")
            );
        }
        try {
            // Both the try and the catch assign the no-guide plan, so only setStartSubStyle can
            // change it afterwards.
            startSubStyle = START_PLAN_NO_GUIDE;
            abTest = configObj.optString("abtest_id", DEFAULT_ABTEST);
        } catch (Throwable throwable) {
            abTest = DEFAULT_ABTEST;
            startSubStyle = START_PLAN_NO_GUIDE;
        }

    }


}
