package com.cs.bd.teldevex;

/**
 * Stand-in for the maker's buy-channel SDK (not served): the start parameters the app hands to
 * TeldeVexApi.init.
 */
public class BuySdkInitParams {

    public interface IProtocal19Handler {
        void uploadProtocal19();
    }

    public final String uid;
    public final int statistic45FuncId;
    public final String cid;
    public final IProtocal19Handler protocal19Handler;
    public final boolean oldUserCheck;
    public final String productKey;
    public final String accessKey;
    public final String taDistinctId;

    private BuySdkInitParams(Builder b) {
        uid = b.uid;
        statistic45FuncId = b.statistic45FuncId;
        cid = b.cid;
        protocal19Handler = b.protocal19Handler;
        oldUserCheck = b.oldUserCheck;
        productKey = b.productKey;
        accessKey = b.accessKey;
        taDistinctId = b.taDistinctId;
    }

    public static class Builder {
        private final String uid;
        private final int statistic45FuncId;
        private final String cid;
        private final IProtocal19Handler protocal19Handler;
        private final boolean oldUserCheck;
        private final String productKey;
        private final String accessKey;
        private String taDistinctId;

        public Builder(String uid, int statistic45FuncId, String cid, IProtocal19Handler handler,
                       boolean oldUserCheck, String productKey, String accessKey) {
            this.uid = uid;
            this.statistic45FuncId = statistic45FuncId;
            this.cid = cid;
            this.protocal19Handler = handler;
            this.oldUserCheck = oldUserCheck;
            this.productKey = productKey;
            this.accessKey = accessKey;
        }

        public Builder taDistinctId(String id) {
            taDistinctId = id;
            return this;
        }

        public BuySdkInitParams build() {
            return new BuySdkInitParams(this);
        }
    }
}
