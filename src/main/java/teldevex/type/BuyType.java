package teldevex.type;

/**
 * Purchase-source categories passed to TeldeVexSetting when a channel is resolved from a user
 * tag or server check.
 */
public enum BuyType {
	apkbuy,				userbuy,			withCount,				organic;
}
