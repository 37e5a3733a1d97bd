package app.seldevel;

import org.json.JSONException;

/**
 * Listener for buy channel updates.
 */
public interface BuyUserListener {
  /**
   * Called when the buy channel data is updated.
   *
   * @param isUserBuy whether the user is a buy user
   * @param secondUserType the second user type
   * @throws JSONException if the listener fails to build its JSON data
   */
  void onUserUpdate(boolean isUserBuy, int secondUserType) throws JSONException;
}
