package com.lib.common.statistic

/**
 * Base of the app's statistics helpers: builders preset for a protocol.
 */
open class BaseStatistic {
    protected fun create59(): StatisticBean.Builder = StatisticMgr.getInstance().create59()
}
