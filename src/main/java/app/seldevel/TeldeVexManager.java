/*
 * A process-wide BuyUserService that wraps TeldeVexApi. init works out the channel, builds
 * BuySdkInitParams from string resources, the stat id, Protocol19Handler and the analytics
 * distinct id, and starts the SDK. It then registers a TeldeVexUpdateListener that fans updates
 * out to the listeners collected by addListener. The getters hold no state: each one reads a fresh
 * bean from TeldeVexApi through AppContext's context.
 */
package app.seldevel;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.BuySdkInitParams;
import com.lib.common.R;

import java.util.concurrent.CopyOnWriteArrayList;

import n.s.a.adstat.StatIds;
import n.s.a.adstat.ThinkingAnalyticsHolder;

import n.s.a.devinfo.AppContext;
import n.s.a.devinfo.DeviceInfo;

import kotlin.jvm.internal.Reflection;

public final class TeldeVexManager implements BuyUserService {
  /**
   * Created lazily by getInstance and exposed only through the BuyUserService interface.
   */
  public static BuyUserService instance;
  /**
   * Copy-on-write, so the update listener iterates a snapshot while addListener may run on another
   * thread.
   */
  public final CopyOnWriteArrayList<BuyUserListener> listeners = new CopyOnWriteArrayList<>();

  /**
   * The outer null check skips locking once the instance exists. The inner check, made under the
   * lock on the Kotlin class object, keeps two racing threads from both constructing one.
   */
  public static final BuyUserService getInstance() {
    if (instance == null) {
      synchronized (Reflection.getOrCreateKotlinClass(TeldeVexManager.class)) {
        if (instance == null) {
          instance = new TeldeVexManager();
        }
      }
    }
    BuyUserService buyUserService = instance;
    return buyUserService;
  }

  /**
   * @return true if the current user is a buy user.
   */
  @Override
  public boolean isUserBuy2() {
    Context context = AppContext.getContext();
    // Nothing is cached here, so each call reflects the SDK's current bean.
    return TeldeVexApi.getTeldeVexBean(context).isUserBuy();
  }

  /**
   * @return the campaign.
   */
  @Override
  public String getCampaign2() {
    Context context = AppContext.getContext();
    String campaign = TeldeVexApi.getTeldeVexBean(context).getCampaign();
    return campaign;
  }

  @Override
  public void preInit() {
    // Passes true and the Application to the SDK's pre-initialisation.
    TeldeVexApi.preInit(true, AppContext.getApplication());
    SystemClock.uptimeMillis();
  }

  /**
   * Registers a listener unless it is already registered.
   */
  @Override
  public void addListener(BuyUserListener buyUserListener) {
    CopyOnWriteArrayList<BuyUserListener> copyOnWriteArrayList = this.listeners;
    // Equality follows the listener's equals, so a listener registered twice is still called only
    // once per update.
    if (!copyOnWriteArrayList.contains(buyUserListener)) {
      copyOnWriteArrayList.add(buyUserListener);
    }
  }

  /**
   * @return the buy channel.
   */
  @Override
  public String getSeldeVel() {
    Context context = AppContext.getContext();
    String teldeVex = TeldeVexApi.getTeldeVexBean(context).getTeldeVex();
    return teldeVex;
  }

  /**
   * Initializes the buy channel SDK and registers the update listener.
   *
   * @param str not used.
   */
  @Override
  public void init(String str) {
    // The stat id is passed as the builder's second argument.
    int p45FunId = StatIds.adId;
    Context context = AppContext.getContext();

    // Channel: cached value first, else the "Channel" manifest meta-data
    String channel;

    // A non-empty cached DeviceInfo.channel wins. Otherwise the manifest meta-data is read, e.g.
    // Channel=105 gives "105", which is cached for later calls.
    if (!TextUtils.isEmpty(DeviceInfo.channel)) {
      channel = DeviceInfo.channel;
    } else {
      // The default is set before the lookup, so a missing key or any throwable swallowed below
      // leaves "230", and nothing is cached in that case.
      channel = String.valueOf(230);
      try {
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null) {
          int anInt = applicationInfo.metaData.getInt("Channel", 230);
          channel = String.valueOf(anInt);
          DeviceInfo.channel = channel;
        }
      } catch (Throwable th) {
      }
    }


    String uid = channel + "";

    Context context2 = AppContext.getContext();
    String string = context2.getString(R.string.cfg_commerce_cid);
    Protocol19Handler protocolNineteenHandle = Protocol19Handler.INSTANCE;
    Context context3 = AppContext.getContext();
    String string2 = context3.getString(R.string.cfg_commerce_ad_request_product_key);
    Context context4 = AppContext.getContext();
    String string3 = context4.getString(R.string.cfg_commerce_ad_request_access_key);
    // The builder takes the channel string, the stat id, the commerce cid, the protocol 19
    // handler, false, and the ad-request product and access keys, in that order.
    BuySdkInitParams.Builder builder = new BuySdkInitParams.Builder(uid, p45FunId, string, protocolNineteenHandle, false, string2, string3);

    ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsHolder.sdk;
    // ThinkingAnalyticsHolder.sdk must already be set when init runs, because it is read here
    // without a null check.
    String distinctId = thinkingAnalyticsSDK.getDistinctId();
    BuySdkInitParams.Builder taDistinctId = builder.taDistinctId(distinctId);
    BuySdkInitParams.Builder builder2 = taDistinctId;
    AppContext appContext = AppContext.instance;
    // Debug mode has to be set before TeldeVexApi.init.
    if (appContext.isDebug2()) {
      TeldeVexApi.setDebugMode();
    }
    Context context5 = AppContext.getContext();
    // The cast requires AppContext.getContext() to return the Application instance.
    TeldeVexApi.init((Application) context5, builder2.build());
    // Registered after init; the listener keeps this manager so it can reach the listeners list
    // and the getters.
    TeldeVexApi.registerTeldeVexListener(AppContext.getContext(), new TeldeVexUpdateListener(this));
  }

  /**
   * @return the second user type.
   */
  @Override
  public Integer getSecondUserType2() {
    Context context = AppContext.getContext();
    return TeldeVexApi.getTeldeVexBean(context).getSecondUserType();
  }

  @Override
  public String getCampaignName() {
    Context context = AppContext.getContext();
    // Reads the same campaign value as getCampaign2.
    return TeldeVexApi.getTeldeVexBean(context).getCampaign();
  }
}
