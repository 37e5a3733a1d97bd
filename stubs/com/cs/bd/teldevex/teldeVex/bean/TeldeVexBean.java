package com.cs.bd.teldevex.teldeVex.bean;

/**
 * Stand-in for the maker's buy-channel SDK (not served): the buy-channel record of this install.
 */
public class TeldeVexBean {
    private boolean userBuy;
    private String teldeVex = "";
    private String channelFrom = "";
    private String firstUserType = "";
    private int secondUserType;
    private String campaign = "";

    public TeldeVexBean(boolean userBuy, String teldeVex, String channelFrom, String firstUserType,
                        int secondUserType, String campaign) {
        this.userBuy = userBuy;
        this.teldeVex = teldeVex;
        this.channelFrom = channelFrom;
        this.firstUserType = firstUserType;
        this.secondUserType = secondUserType;
        this.campaign = campaign;
    }

    public boolean isUserBuy() {
        return userBuy;
    }

    public String getTeldeVex() {
        return teldeVex;
    }

    public String getChannelFrom() {
        return channelFrom;
    }

    public String getFirstUserType() {
        return firstUserType;
    }

    public int getSecondUserType() {
        return secondUserType;
    }

    public String getCampaign() {
        return campaign;
    }
}
