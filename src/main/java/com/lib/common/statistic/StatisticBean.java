/*
 * Holds one statistics record, built through the nested Builder, which collects fields from
 * chained setters or from a JSON string and copies them into a new bean. Most string fields
 * default to StatisticConstants.DEFAULT_VALUE, so unsupported fields go out as that value.
 * sendStatistic passes the finished bean to the StatisticMgr singleton, which picks an upload
 * format by protocol id. setAdvertisingId is the bean's only setter, so every other field is fixed
 * once build returns.
 */
package com.lib.common.statistic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Map;

public class StatisticBean implements Serializable {

    /**
     * serial id
     */
    private static final long serialVersionUID = 1L;

    /**
     * the id of 协议号
     */
    private int mProtocolId;

    /**
     * StatisticMgr.sendStatistic switches on this value. Only 103, 59, 105 and 101 lead to an
     * upload; any other id, including the Builder default 0, is dropped.
     */
    public int getProtocolId() {
        return mProtocolId;
    }
    /**
     * the id of 功能
     */
    private int mFunctionId;

    /**
     * Written into the 103 and 105 messages and passed with them to the upload call; it stays 0
     * when the record came from createRecord(int).
     */
    public int getFunctionId() {
        return mFunctionId;
    }


    /**
     * the entrance of from  where the user enters the target function/source module.<br/>
     * If cannot support this field, please set the value to -1<br/>
     */
    private String mEntrance = StatisticConstants.DEFAULT_VALUE;

    public String getEntrance() {
        return mEntrance;
    }

    /**
     * the id of the tab in the module where the user is located<br/>
     * If cannot support this field, please set the value to -1<br/>
     */
    private String mTabId = StatisticConstants.DEFAULT_VALUE;

    public String getTabId() {
        return mTabId;
    }


    /**
     * 操作代码
     */
    private String mOperationCode;

    public String getOperationCode() {
        return mOperationCode;
    }

    /**
     * operation result<br/>
     */
    private int mOperationResult = -1;

    public int getOperationResult() {
        return mOperationResult;
    }

    /**
     * the id of advertising<br/>
     */
    private String mAdvertisingId = StatisticConstants.DEFAULT_VALUE;

    public String getAdvertisingId() {
        return mAdvertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.mAdvertisingId = advertisingId;
    }

    /**
     * log record time.
     */
    private long mLogTime = 0;

    /**
     * build replaces 0 with the current time, so a built bean holds either the caller's time or
     * its build time.
     */
    public long getLogTime() {
        return mLogTime;
    }

    /**
     * 产品位置
     */
    private String mPosition = StatisticConstants.DEFAULT_VALUE;

    public String getPosition() {
        return mPosition;
    }

    /**
     * Field remark
     */
    private String mRemark = StatisticConstants.DEFAULT_VALUE;

    public String getRemark() {
        return mRemark;
    }

    /**
     * 被统计对象
     */
    private String mStatisticsObject = StatisticConstants.DEFAULT_VALUE;

    public String getStatisticsObject() {
        return mStatisticsObject;
    }

    /**
     * 关联对象
     */
    private String mRelatedObject = StatisticConstants.DEFAULT_VALUE;

    public String getRelatedObject() {
        return mRelatedObject;
    }

    /**
     * Has no default, so it stays null unless setType or a "type" key in updateFromJs sets it.
     */
    private String mType ;

    public String getType() {
        return mType;
    }
    //预留字段
    private String mRemark1 = StatisticConstants.DEFAULT_VALUE ;

    public String getRemark1() {
        return mRemark1;
    }
    //预留字段
    private String mRemark2 = StatisticConstants.DEFAULT_VALUE ;

    public String getRemark2() {
        return mRemark2;
    }

    /**
     * Hands this bean to the StatisticMgr singleton, which routes it by protocol id.
     */
    public void sendStatistic() {
        StatisticMgr.getInstance().sendStatistic(this);
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained. No value is checked
     * here, and a later call to the same setter overwrites an earlier one.
     */
    public static class Builder {
        private int protocolId;
        private int functionId;
        private String entrance = StatisticConstants.DEFAULT_VALUE;
        private String tabId = StatisticConstants.DEFAULT_VALUE;
        private String operationCode;
        /**
         * Defaults to -1, as in the bean; updateFromJs sets it from a string through
         * Integer.parseInt.
         */
        private int operationResult = -1;
        private long logTime = 0;
        private String position = StatisticConstants.DEFAULT_VALUE;
        private String remark = StatisticConstants.DEFAULT_VALUE;
        private String statisticsObject = StatisticConstants.DEFAULT_VALUE;
        private String relatedObject = StatisticConstants.DEFAULT_VALUE;
        private String advertisingId = StatisticConstants.DEFAULT_VALUE;
        private String type ;
        /**
         * Starts as null rather than DEFAULT_VALUE, and build copies it as is, so a record without
         * setRemark1 or a "remark1" key carries null.
         */
        private String mRemark1 ;
        private String mRemark2 = StatisticConstants.DEFAULT_VALUE ;

        public Builder setProtocolId(int _id) {
            this.protocolId = _id;
            return this;
        }

        public Builder setFunctionId(int _id) {
            this.functionId = _id;
            return this;
        }

        public Builder setEntrance(String _id) {
            this.entrance = _id;
            return this;
        }

        public Builder setTabId(String _id) {
            this.tabId = _id;
            return this;
        }

        public Builder setAdvertisingId(String _id) {
            this.advertisingId = _id;
            return this;
        }

        public Builder setOperationCode(String _id) {
            this.operationCode = _id;
            return this;
        }

        public Builder setOperationResult(int _id) {
            this.operationResult = _id;
            return this;
        }

        public Builder setLogTime(long time) {
            this.logTime = time;
            return this;
        }

        public Builder setPosition(String _id) {
            this.position = _id;
            return this;
        }

        public Builder setRemark(String _id) {
            this.remark = _id;
            return this;
        }

        public Builder setStatisticsObject(String _id) {
            this.statisticsObject = _id;
            return this;
        }

        public Builder setRelatedObject(String _id) {
            this.relatedObject = _id;
            return this;
        }

        public Builder setType(String _id){
            this.type = _id;
            return this;
        }

        public Builder setRemark1(String remark) {
            this.mRemark1 = remark;
            return this;
       }

        public Builder setRemark2(String remark) {
            this.mRemark2 = remark;
            return this;
        }

        /**
         * Reads a JSON object of string values and overrides only the fields whose keys appear;
         * absent keys leave the earlier values. Protocol id, function id, log time and advertising
         * id can't be set this way. Example: {"entrance":"3","operationResult":"1"} sets entrance
         * to "3" and operationResult to 1 and keeps the rest.
         */
        public Builder updateFromJs(String context) {
            // A null or empty string returns the builder unchanged, without parsing.
            if(TextUtils.isEmpty(context)) {
                return this;
            }
            // Malformed JSON makes Gson throw before any field changes, so the builder keeps its
            // earlier values.
            Map<String, String> extraMap = new Gson().fromJson(context, new TypeToken<Map<String, String>>(){}.getType());
            if(extraMap.containsKey("entrance"))
            {
                entrance = extraMap.get("entrance");
            }
            if(extraMap.containsKey("tabId"))
            {
                tabId = extraMap.get("tabId");
            }
            if(extraMap.containsKey("operationCode"))
            {
                operationCode = extraMap.get("operationCode");
            }
            if(extraMap.containsKey("operationResult"))
            {
                // A non-numeric value throws NumberFormatException, and fields already set earlier
                // in this call stay changed.
                operationResult = Integer.parseInt(extraMap.get("operationResult"));
            }
            if(extraMap.containsKey("position"))
            {
                position = extraMap.get("position");
            }
            if(extraMap.containsKey("remark"))
            {
                remark = extraMap.get("remark");
            }
            if(extraMap.containsKey("statisticsObject"))
            {
                statisticsObject = extraMap.get("statisticsObject");
            }
            if(extraMap.containsKey("relatedObject"))
            {
                relatedObject = extraMap.get("relatedObject");
            }
            if(extraMap.containsKey("type"))
            {
                type = extraMap.get("type");
            }
            if(extraMap.containsKey("remark1"))
            {
                mRemark1 = extraMap.get("remark1");
            }
            if(extraMap.containsKey("remark2"))
            {
                mRemark2 = extraMap.get("remark2");
            }
            return this;
        }

        /**
         * Copies each builder field into a new bean, so the builder can be reused or changed
         * afterwards without affecting beans already built.
         */
        public StatisticBean build() {
            StatisticBean statisticBean = new StatisticBean();
            statisticBean.mProtocolId = this.protocolId;
            statisticBean.mFunctionId = this.functionId;
            statisticBean.mEntrance = this.entrance;
            statisticBean.mTabId = this.tabId;
            statisticBean.mOperationCode = this.operationCode;
            statisticBean.mOperationResult = this.operationResult;
            // 0 means no time was given, so the bean gets System.currentTimeMillis() at build
            // time. Any other value, including a negative one, is kept as given.
            if(logTime != 0) {
                statisticBean.mLogTime = this.logTime;
            } else {
                statisticBean.mLogTime = System.currentTimeMillis();
            }
            statisticBean.mPosition = this.position;
            statisticBean.mRemark = this.remark;
            statisticBean.mStatisticsObject = this.statisticsObject;
            statisticBean.mRelatedObject = this.relatedObject;
            statisticBean.mAdvertisingId = this.advertisingId;
            statisticBean.mType = this.type;
            statisticBean.mRemark1 = this.mRemark1;
            statisticBean.mRemark2 = this.mRemark2;
            return statisticBean;
        }
    }
}
