package com.lib.common.statistic;

import android.content.Context;

/**
 * Builds statistic records per protocol and sends them. The create methods preset the protocol
 * and, where one exists, the function id.
 */
public interface IStatistic {

    void init(Context context);

    StatisticBean.Builder create45();

    StatisticBean.Builder create103();

    StatisticBean.Builder create59();

    StatisticBean.Builder create105();

    StatisticBean.Builder create101();

    /**
     * The function id stays at the builder default of 0.
     */
    StatisticBean.Builder createRecord(int protocolId);

    /**
     * Create a new statistic record.
     *
     * @param protocolId 协议号
     * @param funcId     功能ID
     */
    StatisticBean.Builder createRecord(int protocolId, int funcId);

    /**
     * record statistic info.
     */
    void sendStatistic(StatisticBean statisticBean);

    /**
     * upload device basic information.
     */
    void upLoadBasicInfoStaticData();
}
