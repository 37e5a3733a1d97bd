package app.seldevel;

/**
 * This is the entry point for buy channel data. Getters read the SDK's current bean on each call.
 */
public interface BuyUserService {
  /**
   * Initialize and register callbacks (ITeldeVexUpdateListener).
   *
   * @param str not used.
   */
  void init(String str);

  String getCampaign2();

  String getCampaignName();

  String getSeldeVel();

  boolean isUserBuy2();

  Integer getSecondUserType2();

  void addListener(BuyUserListener buyUserListener);

  /**
   * Call preInit before init.
   */
  void preInit();
}
