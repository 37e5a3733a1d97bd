package com.lib.common.statistic;

import com.lib.common.R;
import com.lib.common.utils.AppConstants;

/**
 * static data collect
 *
 */

public interface StatisticConstants {

    /**
     * the protocol id of statistic 45.<br/>
     */
    int PROTOCOL_45 = 45;
    /**
     * the id of statistic function 45.<br/>
     */
    int STATISTIC_45_FUNC_ID = loadStatistic45FuncId();
    /**
     * the protocol id of statistic 103.<br/>
     */
    int PROTOCOL_103 = 103;
    /**
     * the id of statistic function 103.<br/>
     */
    int STATISTIC_103_FUNC_ID = loadStatistic103FuncId();

    /**
     * the protocol id of statistic 105.<br/>
     */
    int PROTOCOL_105 = 105;
    /**
     * the id of statistic function 105.<br/>
     */
    int STATISTIC_105_FUNC_ID = loadStatistic105FuncId();

    /**
     * the protocol id of statistic 59.<br/>
     */
    int PROTOCOL_59 = 59;

    /**
     * the protocol id of statistic 101.<br/>
     */
    int PROTOCOL_101 = 101;

    /**
     * the id of statistic function 101.<br/>
     */
    int STATISTIC_101_FUNC_ID = loadStatistic101FuncId();

    /**
     * seperator of the log of statistic means the single line.
     */
    String NEWLINE = "\r\n";

    /**
     * seperator of statistic log item.
     */
    String SEPERATOR = "||";

    /**
     * seperator between statistic logs.
     */
    String SEPERATOR_WELL = "#####";
    /**
     * default value
     * if cannot support the field, set the value
     */
    String DEFAULT_VALUE = "-1";

    /**
     * Reading any *_FUNC_ID field initializes this interface and runs all four loaders, so
     * AppConstants must already hold a context. The protocol numbers and strings are compile-time
     * constants and do not trigger this.
     */
    static int loadStatistic45FuncId() {
        return AppConstants.getContext().getResources().getInteger(R.integer.cfg_commerce_statistic_id_45);
    }

    static int loadStatistic103FuncId() {
        return AppConstants.getContext().getResources().getInteger(R.integer.cfg_commerce_statistic_id_103);
    }

    static int loadStatistic101FuncId() {
        return AppConstants.getContext().getResources().getInteger(R.integer.cfg_commerce_statistic_id_101);
    }

    /**
     * A missing integer resource throws during initialization of the interface, and every later
     * read of these fields then fails too.
     */
    static int loadStatistic105FuncId() {
        return AppConstants.getContext().getResources().getInteger(R.integer.cfg_statistic_id_105);
    }

}
