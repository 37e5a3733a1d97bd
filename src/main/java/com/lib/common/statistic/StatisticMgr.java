package com.lib.common.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cs.statistic.StatisticsManager;
import com.cs.statistic.utiltool.UtilTool;
import com.lib.common.utils.AppConstants;
import com.lib.common.utils.AppUtils;

/**
 * Turns beans into "||"-joined lines for StatisticsManager. For some protocols it also hands the
 * fields to StatisticTAUtils.
 */
public class StatisticMgr implements IStatistic {
    private static StatisticMgr sIns;
    public String abTestId = "z";

    private StatisticMgr() {
    }

    /**
     * Creates the single instance on the first call.
     */
    public static StatisticMgr getInstance() {
        if (sIns == null) {
            sIns = new StatisticMgr();
        }
        return sIns;
    }

    @Override
    public void init(Context context) {
        TAStatisticMgr.INSTANCE.init(context);
        Class<? extends Activity>[] clazzs = initStatisticsActivities();
        String pkgName = context.getPackageName();
        // The channel is turned into a string by concatenation. The provider authority is the
        // package name plus ".staticsdkprovider", e.g. "a.b" gives "a.b.staticsdkprovider".
        StatisticsManager.initBasicInfo(context.getPackageName(), "" + AppUtils.getAppChannel(context), pkgName + ".staticsdkprovider");
        // Application state tracking is enabled only in the main process. Other processes still
        // get basic info and job scheduling.
        if (AppUtils.isMainProcess(context)) {
            StatisticsManager.enableApplicationStateStatistic(AppConstants.getApplication(), clazzs);
        }
        StatisticsManager.getInstance(context).setJobSchedulerEnable(true);
    }

    /**
     * Returns null when the first activity class cannot be found. If only the second is missing,
     * the array holds null in its second slot.
     */
    private Class<? extends Activity>[] initStatisticsActivities() {
        Class<? extends Activity> clazz0 = null, clazz1 = null;
        try {
            clazz0 = (Class<? extends Activity>) Class.forName("com.alnolix.snaplab.splash.SplashActivity");
            clazz1 = (Class<? extends Activity>) Class.forName("com.alnolix.snaplab.main.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Class<? extends Activity>[] clazzs = new Class[]{clazz0, clazz1};
        return clazz0 != null ? clazzs : null;
    }

    @Override
    public StatisticBean.Builder createRecord(int protocolId, int funcId) {
        StatisticBean.Builder builder = new StatisticBean.Builder();
        builder.setProtocolId(protocolId).setFunctionId(funcId);
        return builder;
    }

    @Override
    public StatisticBean.Builder createRecord(int protocolId) {
        // The function id stays at 0.
        StatisticBean.Builder builder = new StatisticBean.Builder();
        builder.setProtocolId(protocolId);
        return builder;
    }

    @Override
    public StatisticBean.Builder create45() {
        return createRecord(StatisticConstants.PROTOCOL_45, StatisticConstants.STATISTIC_45_FUNC_ID);
    }

    @Override
    public StatisticBean.Builder create103() {
        return createRecord(StatisticConstants.PROTOCOL_103, StatisticConstants.STATISTIC_103_FUNC_ID);
    }

    @Override
    public StatisticBean.Builder create105() {
        return createRecord(StatisticConstants.PROTOCOL_105, StatisticConstants.STATISTIC_105_FUNC_ID);
    }

    @Override
    public StatisticBean.Builder create59() {
        // Protocol 59 has no function id constant. Its line starts with the literal "59" instead.
        return createRecord(StatisticConstants.PROTOCOL_59);
    }

    @Override
    public StatisticBean.Builder create101() {
        return createRecord(StatisticConstants.PROTOCOL_101, StatisticConstants.STATISTIC_101_FUNC_ID);
    }

    @Override
    public void sendStatistic(StatisticBean statisticBean) {
        // Only 103, 59, 105 and 101 are sent. 45 and any other id fall through and nothing
        // happens.
        switch (statisticBean.getProtocolId()) {
            case StatisticConstants.PROTOCOL_103:
                upload103(statisticBean);
                break;
            case StatisticConstants.PROTOCOL_59:
                upload59(statisticBean);
                break;
            case StatisticConstants.PROTOCOL_105:
                upload105(statisticBean);
                break;
            case StatisticConstants.PROTOCOL_101:
                upload101(statisticBean);
                break;
        }

    }

    /**
     * Sends the TA fields first, then builds and uploads the protocol 59 line.
     */
    private void upload59(StatisticBean statisticBean) {
        StatisticTAUtils.uploadTAData(AppConstants.getContext(),
                statisticBean.getOperationCode(),
                statisticBean.getStatisticsObject(),
                statisticBean.getEntrance(),
                statisticBean.getTabId(),
                statisticBean.getPosition(),
                statisticBean.getRelatedObject(),
                statisticBean.getAdvertisingId(),
                statisticBean.getRemark());
        // The entrance must parse as an int. The default "-1" gives -1, while a non-numeric
        // entrance throws NumberFormatException after the TA upload has already happened.
        String message = generatePayStatistic(statisticBean.getStatisticsObject(),
                statisticBean.getOperationCode(),
                statisticBean.getOperationResult(),
                Integer.parseInt(statisticBean.getEntrance()),
                statisticBean.getPosition(),
                statisticBean.getRelatedObject(),
                statisticBean.getType(),statisticBean.getRemark1(),statisticBean.getRemark2());
        if (!TextUtils.isEmpty(message)) {
            StatisticsManager.getInstance(AppConstants.getContext()).upLoadStaticData(message);
        }
    }

    /**
     * Only the TA fields are sent. No 101 line is built.
     */
    private void upload101(StatisticBean statisticBean) {

        StatisticTAUtils.uploadTAData(AppConstants.getContext(),
                statisticBean.getOperationCode(),
                statisticBean.getStatisticsObject(),
                statisticBean.getEntrance(),
                statisticBean.getTabId(),
                statisticBean.getPosition(),
                statisticBean.getRelatedObject(),
                statisticBean.getAdvertisingId(),
                statisticBean.getRemark());
    }

    private void upload103(StatisticBean statisticBean) {

        StatisticTAUtils.uploadTAData(AppConstants.getContext(),
                statisticBean.getOperationCode(),
                statisticBean.getStatisticsObject(),
                statisticBean.getEntrance(),
                statisticBean.getTabId(),
                statisticBean.getPosition(),
                statisticBean.getRelatedObject(),
                statisticBean.getAdvertisingId(),
                statisticBean.getRemark());

        // The advertising slot is always "-1" for 103, whatever the bean holds.
        String message = generateFunction103(statisticBean.getFunctionId(),
                statisticBean.getStatisticsObject(),
                statisticBean.getOperationCode(),
                statisticBean.getOperationResult(),
                statisticBean.getEntrance(),
                statisticBean.getTabId(),
                statisticBean.getPosition(),
                statisticBean.getRelatedObject(),
                StatisticConstants.DEFAULT_VALUE,
                statisticBean.getRemark());
        if (!TextUtils.isEmpty(message)) {
            StatisticsManager.getInstance(AppConstants.getContext()).uploadStaticData(statisticBean.getProtocolId(),
                    statisticBean.getFunctionId(), message);
        }
    }

    /**
     * Protocol 105 skips the TA upload and keeps the bean's advertising id.
     */
    private void upload105(StatisticBean statisticBean) {
        String message = generateFunction105(statisticBean.getFunctionId(),
                statisticBean.getStatisticsObject(),
                statisticBean.getOperationCode(),
                statisticBean.getOperationResult(),
                statisticBean.getEntrance(),
                statisticBean.getTabId(),
                statisticBean.getPosition(),
                statisticBean.getRelatedObject(),
                statisticBean.getAdvertisingId(),
                statisticBean.getRemark());
        if (!TextUtils.isEmpty(message)) {
            StatisticsManager.getInstance(AppConstants.getContext()).uploadStaticData(statisticBean.getProtocolId(),
                    statisticBean.getFunctionId(), message);
        }
    }

    /**
     * generate the statistic data means function 105.<br/>
     *
     * @param functionId      the id of the function<br/>
     * @param statisticObject the statistic object of the value<br/>
     * @param operationCode   the operation code of the value<br/>
     * @param result          the operation result of the value<br/>
     * @param entrance        the entrance of the value<br/>
     * @param tabId           the tab id of the value<br/>
     * @param position        the position of the value<br/>
     * @param relatedObject        the related object of the value<br/>
     * @param advertisingId   advertising id<br/>
     * @param remark          the remark of the value<br/>
     * @return the statistic value with standard format
     */
    public static String generateFunction105(int functionId, String statisticObject,
                                             String operationCode, int result, String entrance, String tabId, String position,
                                             String relatedObject, String advertisingId, String remark) {
        // Ten fields joined by "||" with no trailing separator, and null strings appear as "null".
        // Example: functionId 7, object "a", code "c", result 1, the rest defaults gives
        // "7||a||c||1||-1||-1||-1||-1||-1||-1".
        StringBuffer sb = new StringBuffer();
        sb.append(functionId).append(StatisticConstants.SEPERATOR)
                .append(statisticObject).append(StatisticConstants.SEPERATOR)
                .append(operationCode).append(StatisticConstants.SEPERATOR).append(result)
                .append(StatisticConstants.SEPERATOR).append(entrance).append(StatisticConstants.SEPERATOR).append(tabId)
                .append(StatisticConstants.SEPERATOR).append(position).append(StatisticConstants.SEPERATOR).append(relatedObject)
                .append(StatisticConstants.SEPERATOR).append(advertisingId).append(StatisticConstants.SEPERATOR).append(remark);
        return sb.toString();
    }

    /**
     * generate the statistic data means function 103.<br/>
     *
     * @param functionId      the id of the function<br/>
     * @param statisticObject the statistic object of the value<br/>
     * @param operationCode   the operation code of the value<br/>
     * @param result          the operation result of the value<br/>
     * @param entrance        the entrance of the value<br/>
     * @param tabId           the tab id of the value<br/>
     * @param position        the position of the value<br/>
     * @param relatedObject        the related object of the value<br/>
     * @param advertisingId   advertising id<br/>
     * @param remark          the remark of the value<br/>
     * @return the statistic value with standard format
     */
    public static String generateFunction103(int functionId, String statisticObject,
                                             String operationCode, int result, String entrance, String tabId, String position,
                                             String relatedObject, String advertisingId, String remark) {
        // Same layout as generateFunction105, so the same ten positions apply.
        StringBuffer sb = new StringBuffer();
        sb.append(functionId).append(StatisticConstants.SEPERATOR)
                .append(statisticObject).append(StatisticConstants.SEPERATOR)
                .append(operationCode).append(StatisticConstants.SEPERATOR).append(result)
                .append(StatisticConstants.SEPERATOR).append(entrance).append(StatisticConstants.SEPERATOR).append(tabId)
                .append(StatisticConstants.SEPERATOR).append(position).append(StatisticConstants.SEPERATOR).append(relatedObject)
                .append(StatisticConstants.SEPERATOR).append(advertisingId).append(StatisticConstants.SEPERATOR).append(remark);
        return sb.toString();
    }

    /**
     * generate the statistic data means function 59.<br/>
     * beijing time
     *
     * @param statisticObject the statistic object of the value<br/>
     * @param operationCode   the operation code of the value<br/>
     * @param result          the operation result of the value<br/>
     * @param entrance        the entrance of the value<br/>
     * @param position        the position of the value<br/>
     * @param relatedObject        the related object of the value<br/>
     *
     * @return the statistic value with standard format
     */
    public static String generatePayStatistic(String statisticObject,
                                              String operationCode, int result, int entrance, String position,
                                              String relatedObject, String type,String remark1,String actionId2) {
        // Twenty-two fields, each followed by "||", so the line ends with the separator. Positions
        // are fixed: inserting a field shifts every later one. The Google ad id fills positions 15
        // and 20, and the bean's tabId, remark and advertising id are not written.
        final Context context = AppConstants.getContext();
        StringBuffer sb = new StringBuffer();
        sb.append("59").append(StatisticConstants.SEPERATOR)
                .append(AppUtils.getAndroidId(context)).append(StatisticConstants.SEPERATOR)
                .append(UtilTool.getBeiJinTime(System.currentTimeMillis())).append(StatisticConstants.SEPERATOR)
                .append(context.getPackageName()).append(StatisticConstants.SEPERATOR)
                .append(statisticObject).append(StatisticConstants.SEPERATOR)
                .append(operationCode).append(StatisticConstants.SEPERATOR)
                .append(result).append(StatisticConstants.SEPERATOR)
                .append(AppUtils.getSimCountry(context)).append(StatisticConstants.SEPERATOR)
                .append(AppUtils.getAppChannel(context)).append(StatisticConstants.SEPERATOR)
                .append(AppUtils.getVersionCode(context)).append(StatisticConstants.SEPERATOR)
                .append(AppUtils.getVersionName(context)).append(StatisticConstants.SEPERATOR)
                .append(entrance).append(StatisticConstants.SEPERATOR)
                .append(StatisticConstants.DEFAULT_VALUE).append(StatisticConstants.SEPERATOR)
                .append(position).append(StatisticConstants.SEPERATOR)
                .append(StatisticsManager.getGoogleAdID(context)).append(StatisticConstants.SEPERATOR)
                .append(StatisticsManager.getUserId(context)).append(StatisticConstants.SEPERATOR)
                .append(relatedObject).append(StatisticConstants.SEPERATOR)
                .append(StatisticConstants.DEFAULT_VALUE).append(StatisticConstants.SEPERATOR)
                .append(type).append(StatisticConstants.SEPERATOR)
                .append(StatisticsManager.getGoogleAdID(context)).append(StatisticConstants.SEPERATOR)
                .append(remark1).append(StatisticConstants.SEPERATOR)
                .append(actionId2).append(StatisticConstants.SEPERATOR);
        return sb.toString();
    }

    /**
     * generate the statistic data means function 101.<br/>
     * beijing time
     *
     * @param logTime         the log time of the value<br/>
     * @param statisticObject the statistic object of the value<br/>
     * @param operationCode   the operation code of the value<br/>
     * @param result          the operation result of the value<br/>
     * @param entrance        the entrance of the value<br/>
     * @param position        the position of the value<br/>
     * @param relatedObject        the related object of the value<br/>
     * @return the statistic value with standard format
     */
    public static String generateFunction101(long logTime, int functionId, String statisticObject,
                                             String operationCode, int result, String entrance, String tabId, String position,
                                             String relatedObject, String remark) {
        StringBuffer sb = new StringBuffer();
        // Nine fields joined by "||", with no advertising slot and no trailing separator.
        sb.append(functionId).append(StatisticConstants.SEPERATOR)
                .append(statisticObject).append(StatisticConstants.SEPERATOR)
                .append(operationCode).append(StatisticConstants.SEPERATOR).append(result)
                .append(StatisticConstants.SEPERATOR).append(entrance).append(StatisticConstants.SEPERATOR).append(tabId)
                .append(StatisticConstants.SEPERATOR).append(position).append(StatisticConstants.SEPERATOR).append(relatedObject)
                .append(StatisticConstants.SEPERATOR).append(remark);
        return sb.toString();
    }

    /**
     * @param stBean the bean of the statistic 104.<br/>
     */
    public static void upload104(StatisticBean stBean) {
        // sendStatistic has no case for 104, so callers invoke this directly. Only the TA fields
        // are sent.
        StatisticTAUtils.uploadTAData(AppConstants.getContext(),
                stBean.getOperationCode(),
                stBean.getStatisticsObject(),
                stBean.getEntrance(),
                stBean.getTabId(),
                stBean.getPosition(),
                stBean.getRelatedObject(),
                stBean.getAdvertisingId(),
                stBean.getRemark());
    }

    @Override
    public void upLoadBasicInfoStaticData() {
    }

}
