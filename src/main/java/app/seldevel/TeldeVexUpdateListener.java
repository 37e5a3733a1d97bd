/*
 * Receives buy channel updates from TeldeVexApi. For each registered BuyUserListener it passes the
 * current buy flag and second user type. It then sets four user properties on the
 * ThinkingAnalytics SDK: user type, channel, channel source and campaign. Any throwable, including
 * a listener's JSONException, is rethrown unchanged.
 */
package app.seldevel;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.ITeldeVexUpdateListener;

import n.s.a.adstat.ThinkingAnalyticsHolder;

import n.s.a.devinfo.AppContext;

import org.json.JSONObject;

public final class TeldeVexUpdateListener implements ITeldeVexUpdateListener {
  /**
   * The manager whose listeners and getters each update uses.
   */
  public final TeldeVexManager manager;

  public TeldeVexUpdateListener(TeldeVexManager teldeVexManager) {
    this.manager = teldeVexManager;
  }

  /**
   * Notifies the registered listeners and sets the buy channel data as ThinkingAnalytics user properties.
   *
   * @param str not used.
   */
  @Override
  public final void onTeldeVexUpdate(String str) {
    try {
      TeldeVexManager teldeVexManager = this.manager;
      // Iterates the copy-on-write snapshot, so a listener added during dispatch waits for the
      // next update. A listener that throws stops the remaining listeners and the property upload.
      for (BuyUserListener buyUserListener : teldeVexManager.listeners) {
        buyUserListener.onUserUpdate(teldeVexManager.isUserBuy2(), teldeVexManager.getSecondUserType2());
      }
      teldeVexManager.isUserBuy2();
      // Unboxes the Integer from the SDK bean into an int.
      int userType = teldeVexManager.getSecondUserType2();
      String utm_channel = teldeVexManager.getSeldeVel();
      String utm_from = TeldeVexApi.getTeldeVexBean(AppContext.getContext()).getChannelFrom();
      String utm_campaign = teldeVexManager.getCampaign2();

      JSONObject jSONObject = new JSONObject();
      // Stored as a string, e.g. type 3 becomes "3".
      jSONObject.put("usertype", "" + userType);
      jSONObject.put("utm_channel", utm_channel);
      jSONObject.put("utm_from", utm_from);
      jSONObject.put("utm_campaign", utm_campaign);
      ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsHolder.sdk;
      // Properties are only sent when the analytics SDK has been created; otherwise the JSON is
      // discarded.
      if (thinkingAnalyticsSDK != null) {
        thinkingAnalyticsSDK.user_set(jSONObject);
      }
      teldeVexManager.isUserBuy2();
      teldeVexManager.getSecondUserType2().intValue();
      teldeVexManager.getSeldeVel();
      TeldeVexApi.getTeldeVexBean(AppContext.getContext()).getChannelFrom();
      teldeVexManager.getCampaign2();
    } catch (Throwable throwable) {
      // Lets checked exceptions leave this method, whose signature declares none, without
      // wrapping.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable, checked ones included, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
