/*
 * Gathers unrelated static helpers for attribution, analytics, networking, media and crypto work.
 * Attribution checks read a shared TeldeVex bean and preferences. requestUserTag builds its
 * address with getAdvUrl and its device head with getNetworkType. reportApiData and
 * reportChannelInfo join their fields with "||" and pass the record to sendStatBuffer. The
 * analytics helpers walk view hierarchies and activity titles into JSON properties, and the JSON
 * copiers turn Date values into formatted strings. The only state shared between calls is the
 * public static fields: reportChannelInfo overwrites referrer and conversionData, reportMessage
 * reassigns reportCache, and cacheValue and getCachedValue share the "ab_net_cache" preferences.
 */
package app.utils;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;

import cn.thinkingdata.android.R$id;
import cn.thinkingdata.android.ScreenAutoTracker;
import cn.thinkingdata.android.TDPresetProperties;
import cn.thinkingdata.android.ThinkingDataFragmentTitle;

import com.android.billingclient.api.BillingClient;
import app.billing.client.BillingClientImpl;
import com.android.billingclient.api.ProductDetailsResult;
import com.android.billingclient.api.PurchasesResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bytedance.sdk.openadsdk.core.config.n_2;
import com.bytedance.sdk.openadsdk.k.t_2;
import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import f.a.s;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import m.a.a.q_2;

import n.a.a.f0;
import n.a.a.x0.k0;
import n.a.a.x0.k_2;
import n.a.a.x0.y;
import app.billing.client.c0;
import app.billing.client.h_2;
import app.billing.client.l0;
import app.billing.client.t0;
import app.billing.client.u0;
import n.f.a.n.m_2;
import n.f.a.n.x.c.w;

import app.ads.util.AdUtils;
import app.base.DebugFlags;
import app.base.ProcessNames;
import app.base.http.ResponseHandler;
import app.base.statistic.UploadMode;
import app.teldevex.Base64Util;
import app.teldevex.TeldeVexManager2;
import app.teldevex.util.common.AdvertisingIdConnection;
import app.teldevex.util.common.AdvertisingIdInfo;
import app.teldevex.util.common.DeviceInfo;
import app.teldevex.util.common.NetworkSettings;
import app.teldevex.util.common.ServerConfig;
import app.teldevex.event.ChannelInfo;
import app.teldevex.util.request.RequestQueue;
import app.teldevex.util.request.UserAgentUtils;
import app.teldevex.util.request.UserTagChecker;
import teldevex.type.BuyType;
import app.codec.Base64Codec;
import app.http.HttpCallback;
import app.http.request.HttpRequest;
import app.report.ReportCache;
import app.signing.Base64Utils;
import app.statistics.StatisticsManager;
import app.statistics.log.StatisticsLog;
import app.statistics.protocol.UploadOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaUtils {
    public static long lastElapsedA;
    public static long lastElapsedB;
    public static volatile int status;
    public static Context appContext;
    /**
     * Reassigned by reportMessage each time ReportCache.getInstance succeeds. When that lookup
     * throws FileNotFoundException, the field keeps whatever value it held before.
     */
    public static ReportCache reportCache;
    /**
     * Overwritten by every reportChannelInfo call: from ChannelInfo.referrer when that is
     * non-null, otherwise from the "referrer" preference, so it can end up null.
     */
    public static String referrer;
    /**
     * Overwritten by every reportChannelInfo call. A value that isEmptyOrNull rejects (null, empty
     * or the text "null" in any case) falls back to the "conversionData" preference.
     */
    public static String conversionData;

    /**
     * Returns true only when a bean exists and its first user type equals the apkbuy BuyType name.
     * equals is called on getFirstUserType, so that value must be non-null whenever a bean is
     * present.
     */
    public static boolean isApkBuyUser(Context context) {
        TeldeVexBean bean = TeldeVexManager2.getInstance(context).getTeldeVexBean();
        if (bean != null && bean.getFirstUserType().equals(BuyType.apkbuy.toString())) {
            bean.toString();
            boolean debug = DebugFlags.debug;
            return true;
        }
        return false;
    }

    /**
     * Each entry is a JSON text holding VALUE_KEY and TIME_KEY, as written by cacheValue. A
     * missing key reads as "", which new JSONObject rejects with JSONException, so absent,
     * unparsable and expired entries all return "".
     */
    public static String getCachedValue(Context context, String key) {
        try {
            String cached = context.getSharedPreferences("ab_net_cache", 0).getString(key, "");
            JSONObject object = new JSONObject(cached);
            // optLong gives 0 when TIME_KEY is absent. The age then equals the full current epoch
            // time, so such an entry always counts as expired.
            Long time = object.optLong("TIME_KEY");
            // cached values expire after four hours
            if (System.currentTimeMillis() - time < 14400000L) {
                // Example: an entry stamped at T read at T + 3 h returns its value, while the same
                // entry read at T + 5 h falls through and returns "".
                return object.optString("VALUE_KEY");
            }
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks until read returns -1. The input
     * stream is left open for the caller to close. Any IOException from read propagates after the
     * output buffer is closed.
     */
    public static byte[] readStreamBytes(InputStream input) throws Exception {
        ByteArrayOutputStream output = null;

        byte[] bytes;
        try {
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];

            while(true) {
                int read = input.read(buffer);
                if (-1 == read) {
                    bytes = output.toByteArray();
                    break;
                }

                // Only the count actually read is copied, because the final chunk usually fills
                // the buffer only partly.
                output.write(buffer, 0, read);
            }
        } finally {
            if (output != null) {
                output.close();
            }

        }

        return bytes;
    }

    /**
     * Loads the entire compressed stream into memory first and then inflates it from a byte array,
     * decoding the result as UTF-8. Any failure, including input that is not gzip data, prints the
     * trace and returns null instead of throwing.
     */
    public static String gunzipToString(InputStream input) {
        try {
            byte[] compressed = readStreamBytes(input);
            ByteArrayInputStream byteStream = null;
            GZIPInputStream gzipStream = null;

            String result;
            try {
                byteStream = new ByteArrayInputStream(compressed);
                gzipStream = new GZIPInputStream(byteStream);
                byte[] bytes = readStreamBytes(gzipStream);
                result = new String(bytes, "utf-8");
            } finally {
                if (byteStream != null) {
                    byteStream.close();
                }

                if (gzipStream != null) {
                    gzipStream.close();
                }

            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the process name declared in the application info. When that name is empty, it falls
     * back to field a of the object that q_2.a returns for the context. A null context gives "".
     */
    public static String getProcessName(Context context) {
        String processName = "";
        if (context == null) {
            return "";
        }
        try {
            processName = context.getApplicationInfo().processName;
        } catch (Exception unused) {
        }
        // A failed getApplicationInfo leaves processName at "", so the exception path also lands
        // in this fallback.
        if (processName.length() == 0) {
            q_2 config = q_2.a(context);
            return config.a;
        }
        return processName;
    }

    /**
     * Finds the running process entry whose pid matches this process. Returns "" when the activity
     * service is missing, the list is null, no entry matches, or any exception occurs.
     */
    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            if (activityManager == null) {
                return "";
            }

            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

                while(iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    if (info != null && info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * A null context counts as the main process. Otherwise the running name must be non-empty and
     * equal the declared application process name, so any ":suffix" process returns false.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String currentProcess = getCurrentProcessName(context.getApplicationContext());
        String mainProcess = getProcessName(context);
        return !TextUtils.isEmpty(currentProcess) && mainProcess.equals(currentProcess);
    }

    /**
     * Any failure in decoding or in building the key is rethrown wrapped in an IOException.
     */
    public static Key getDesKey(String value) throws IOException {
        try {
            DESKeySpec keySpec = new DESKeySpec(Base64Utils.decode((String)null));
            return SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE. Padding and key errors all surface as IOException with the
     * original cause attached.
     */
    public static byte[] desDecrypt(byte[] data, Key key) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Throws IllegalArgumentException with the given message when the condition is false, and does
     * nothing otherwise.
     */
    public static void checkArgument(boolean condition, @NonNull String message) {

        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Null becomes "" before trimming, so the result is never null. Example: "  ab " gives "ab". A
     * JSONObject argument yields its compact JSON text.
     */
    public static String toTrimmedString(Object value) {
        if (value == null) {
            value = "";
        }

        return value.toString().trim();
    }

    /**
     * Behaves the same as toTrimmedString: null gives "", anything else gives its trimmed
     * toString.
     */
    public static String toTrimmedText(Object value) {
        if (value == null) {
            value = "";
        }

        return value.toString().trim();
    }

    /**
     * Makes sure dirPath exists as a directory, deleting a plain file that occupies the path first
     * so mkdirs can succeed. Failures of delete or mkdirs are ignored. Only the File object for
     * the child is returned; the file itself is not created.
     */
    public static File getFileInDir(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (dir.isFile()) {
            dir.delete();
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, fileName);
    }

    public static String getAdvUrl(Context context) {
        NetworkSettings settings = NetworkSettings.getInstance(context);
        String url;
        if (settings.isConfigured()) {
            StringBuilder builder = new StringBuilder();
            builder.append(settings.useHostHeader ? settings.getScheme() + "://" + settings.getHost() : settings.getScheme() + "://adviap." + settings.getDomain());
            builder.append("/adv_iap/userTag");
            url = builder.toString();
        } else {
            url = "https://adviap.service.example/adv_iap/userTag";
        }

        return url;
    }

    /**
     * Follows the same configured-settings pattern as getAdvUrl, using the "newstoredata." prefix
     * and "/newstore/usertype" path. Without settings, the address depends on
     * ServerConfig.urlMode, which is resolved once and then reused by later calls.
     */
    public static String getUserTypeUrl(Context context) {
        NetworkSettings settings = NetworkSettings.getInstance(context);
        String url;
        if (settings.isConfigured()) {
            StringBuilder builder = new StringBuilder();
            builder.append(settings.useHostHeader ? settings.getScheme() + "://" + settings.getHost() : settings.getScheme() + "://newstoredata." + settings.getDomain());
            builder.append("/newstore/usertype");
            url = builder.toString();
        } else {
            // the url mode is read once from the "cfg_commerce_is_new_url" resource
            if (ServerConfig.urlMode == 0) {
                // Double-checked locking on ServerConfig.class lets only one thread resolve the
                // mode, while later calls skip the lock once the mode is non-zero.
                synchronized (ServerConfig.class) {
                    if (ServerConfig.urlMode == 0) {
                        if (context != null) {
                            // Unwraps ContextWrapper layers down to the innermost base context. It
                            // stops early when a wrapper has no base, so that wrapper is used for
                            // the resource lookup.
                            while (context instanceof ContextWrapper) {
                                ContextWrapper wrapper = (ContextWrapper) context;
                                if (wrapper.getBaseContext() == null) {
                                    break;
                                }
                                context = wrapper.getBaseContext();
                            }
                        }
                        Resources resources = context.getResources();
                        int identifier = resources.getIdentifier("cfg_commerce_is_new_url", "bool",
                                context.getPackageName());
                        int mode;
                        try {
                            // Mode defaults to 2. It becomes 1 only when the boolean resource
                            // exists and is true. A missing resource is logged and leaves mode 2.
                            mode = 2;
                            try {
                                if (resources.getBoolean(identifier)) {
                                    mode = 1;
                                }
                            } catch (Resources.NotFoundException e) {
                                Log.w("ServerCfg", e);
                            }
                        } catch (Throwable e) {
                            // On any other throwable, the mode is pinned to 2 before rethrowing,
                            // so later calls use the fallback address instead of retrying the
                            // lookup.
                            ServerConfig.urlMode = 2;
                            throw e;
                        }
                        ServerConfig.urlMode = mode;
                    }
                }
            }
            // Mode 1 selects the plain address. Any other resolved mode uses the address that
            // Base64Util.decode produces from the encoded string.
            url = ServerConfig.urlMode == 1 ? "https://newstoredata.service.example/newstore/usertype"
                    : Base64Util.decode("aHR0cHM6Ly9uZXdzdG9yZWRhdGEuZ29mb3JhbmRyb2lkLmNvbS9uZXdzdG9yZS91c2VydHlwZQ==");
        }
        return url;
    }

    /**
     * Any throwable from the manager or bean lookup is printed and treated the same as a missing
     * bean, giving true.
     */
    public static boolean isTeldeVexNull(Context context) {
        TeldeVexBean bean = null;

        try {
            bean = TeldeVexManager2.getInstance(context).getTeldeVexBean();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bean == null;
    }

    /**
     * Reads "old_user_msg" and splits it on the literal "%26". The second part is parsed with
     * Boolean.parseBoolean, which is case-insensitive and treats anything else as false. Example:
     * "x%26TRUE" gives true, "x" gives false, and a missing preference gives false.
     */
    public static boolean isOldUser(Context context) {
        String oldUserMessage = TeldeVexManager2.getInstance(context).getPreferences(context).getString("old_user_msg", (String)null);
        boolean oldUser = false;
        if (!TextUtils.isEmpty(oldUserMessage)) {
            String[] parts = oldUserMessage.split("%26");
            if (parts.length > 1) {
                oldUser = Boolean.parseBoolean(parts[1]);
            }
            boolean debug = DebugFlags.debug;
        }

        return oldUser;
    }

    /**
     * Same check as isApkBuyUser but against the organic BuyType name, with the same need for a
     * non-null first user type.
     */
    public static boolean isOrganicUser(Context context) {
        TeldeVexBean bean = TeldeVexManager2.getInstance(context).getTeldeVexBean();
        if (bean != null && bean.getFirstUserType().equals(BuyType.organic.toString())) {
            bean.toString();
            boolean debug = DebugFlags.debug;
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when a bean exists and its second user type is 2, 3, 4 or 6. Any other value, or a
     * missing bean, gives false.
     */
    public static boolean isSpecialSecondUserType(Context context) {
        TeldeVexBean bean = TeldeVexManager2.getInstance(context).getTeldeVexBean();
        if (bean != null && bean.getSecondUserType() == 2) {
            bean.toString();
            boolean debug = DebugFlags.debug;
            return true;
        }
        if (bean != null && bean.getSecondUserType() == 3) {
            bean.toString();
            boolean debug = DebugFlags.debug;
            return true;
        }
        if (bean != null && bean.getSecondUserType() == 4) {
            bean.toString();
            boolean debug = DebugFlags.debug;
            return true;
        }
        if (bean != null && bean.getSecondUserType() == 6) {
            bean.toString();
            boolean debug = DebugFlags.debug;
            return true;
        }
        return false;
    }

    /**
     * Calls the hidden static SystemProperties.get(String) by reflection; the class object passed
     * as receiver is ignored for a static method. Any failure, including a missing class or
     * method, returns null.
     */
    public static String getSystemProperty(String key) {
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            return (String)systemProperties.getMethod("get", String.class).invoke(systemProperties, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prefers the upper-cased SIM country. When the telephony service is missing, throws, or
     * reports an empty value, it uses the default locale's country instead, which can itself be
     * empty.
     */
    public static String getCountryCode(Context context) {
        CharSequence simCountry = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                simCountry = telephonyManager.getSimCountryIso().toUpperCase();
            }
        } catch (Throwable e) {
        }

        if (TextUtils.isEmpty(simCountry)) {
            simCountry = Locale.getDefault().getCountry().toUpperCase();
        }
        return simCountry.toString();
    }

    /**
     * Chooses between n.i.a.a.a.a.b and n.i.a.a.a.a.a by the boolean that t_2.l returns for the
     * context. The same three arguments are passed to whichever is built.
     */
    public static n.i.a.a.a.a.c createTrackingStrategy(Context context, n_2 model, String tag) {
        return (n.i.a.a.a.a.c)(t_2.l(context) ? new n.i.a.a.a.a.b(context, model, tag) : new n.i.a.a.a.a.a(context, model, tag));
    }

    /**
     * Returns -1 unless the active network is connecting or connected. Type 1 (wifi) gives 1. Type
     * 0 (mobile) gives 2 when either a default or a context proxy host is set, and 3 otherwise.
     * Every other type gives -1.
     */
    public static int getNetworkTypeCode(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && (info.getState() == NetworkInfo.State.CONNECTING || info.getState() == NetworkInfo.State.CONNECTED)) {
            if (info.getType() == 1) {
                return 1;
            }

            if (info.getType() == 0) {
                if (Proxy.getDefaultHost() != null) {
                    return 2;
                }

                if (Proxy.getHost(context) != null) {
                    return 2;
                }

                return 3;
            }
        }

        return -1;
    }

    /**
     * Walks the source keys and handles only values that are JSON objects; other value types are
     * ignored. Each nested object is merged into the target's object at that key, or into a fresh
     * copy when the target has none or holds a non-object there. Checked exceptions escape
     * unchecked through sneakyThrow.
     */
    public static void mergeJsonObjects(JSONObject source, JSONObject target, TimeZone timeZone) {
        try {
            Iterator<String> keys = source.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                JSONObject sourceChild = source.optJSONObject(key);
                JSONObject targetChild = target.optJSONObject(key);
                if (sourceChild != null) {
                    if (targetChild == null) {
                        JSONObject copy = new JSONObject();
                        copyJsonWithDates(sourceChild, copy, timeZone);
                        target.put(key, copy);
                    } else {
                        copyJsonWithDates(sourceChild, targetChild, timeZone);
                    }
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Before writing, sweeps every stored key and removes those that getCachedValue reports as
     * empty, which covers expired, unparsable and empty-valued entries. The new entry stores the
     * caller's time stamp, which getCachedValue compares with System.currentTimeMillis, so time
     * must be in epoch milliseconds.
     */
    public static void cacheValue(Context context, String key, String value, Long time) {
        SharedPreferences preferences = context.getSharedPreferences("ab_net_cache", 0);
        Iterator<String> keys = preferences.getAll().keySet().iterator();

        while(keys.hasNext()) {
            String cachedKey = keys.next();
            if (TextUtils.isEmpty(getCachedValue(context, cachedKey))) {
                preferences.edit().remove(cachedKey).apply();
            }
        }

        // A JSONException while building the entry is swallowed, and the key is then left
        // unwritten.
        try {
            JSONObject object = new JSONObject();
            object.put("VALUE_KEY", value);
            object.put("TIME_KEY", time);
            context.getSharedPreferences("ab_net_cache", 0).edit().putString(key, object.toString()).apply();
        } catch (JSONException e) {
        }

    }

    /**
     * Builds the user-tag POST and hands it to the RequestQueue without waiting for a reply. If
     * the HttpRequest constructor throws, the error is logged and nothing is sent. The callback is
     * attached to the request, so the queue and ResponseHandler decide how it is invoked.
     */
    public static void requestUserTag(Context context, HttpCallback callback, UserTagChecker checker, boolean isNewUser) {
        HttpRequest request;

        try {
            request = new HttpRequest(getAdvUrl(context), (String)null, callback);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("requestUserTagInfo(error, ");
            message.append(e.getMessage());
            message.append(")");
            DebugFlags.log("buychannelsdk", message.toString());
            request = null;
        }

        if (request != null) {
            HashMap<String, String> params = new HashMap<>();
            String userType = isNewUser ? "new" : "old";
            String goId = checker.goId;
            String adId = checker.adId;
            String channel = checker.channel;

            // If any put below throws JSONException, phead stays null and toTrimmedString turns it
            // into "". The request is then still sent, with an empty phead.
            JSONObject phead = null;
            try {
                JSONObject head = new JSONObject();
                head.put("channel", channel);
                head.put("vcode", ProcessNames.getVersionCode(context, context.getPackageName()));
                head.put("vname", ProcessNames.getVersionName(context, context.getPackageName()));
                String country = DeviceInfo.getCountry(context);
                head.put("country", (country == null ? "" : country).toString().trim().toUpperCase());
                String language = DeviceInfo.getLanguage();
                head.put("lang", (language != null ? language : "").toString().trim().toLowerCase());
                head.put("goid", goId);
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                // An empty or null ANDROID_ID is replaced by a fixed placeholder text, so the
                // "aid" field is never empty.
                head.put("aid", toTrimmedString(TextUtils.isEmpty(androidId) ? "UNABLE-TO-RETRIEVE" : androidId));
                head.put("sys", Build.VERSION.RELEASE);
                head.put("sdk", Build.VERSION.SDK_INT);
                head.put("net", getNetworkType(context));
                head.put("sbuy", 0);

                int hasMarket;
                if (!TextUtils.isEmpty("com.android.vending")) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        // getPackageInfo throws when the store package is not installed. The catch
                        // turns that into hasmarket 0, and a successful lookup gives 1.
                        packageManager.getPackageInfo("com.android.vending", 1024);
                        hasMarket = 1;
                    } catch (Exception e) {
                        hasMarket = 0;
                    }
                } else {
                    hasMarket = 0;
                }

                head.put("hasmarket", hasMarket);

                // If the window service or display is unavailable, the metrics stay as a
                // default-constructed DisplayMetrics, and their densityDpi is sent as is.
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager)context.getSystemService("window");
                Display display = null;
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }

                if (display != null) {
                    display.getMetrics(metrics);
                }

                head.put("dpi", String.valueOf(metrics.densityDpi));
                head.put("resolution", DeviceInfo.getResolution(context));
                head.put("adid", adId);
                head.put("ua", UserAgentUtils.getUserAgent(context));
                head.put("usertype", userType);
                phead = head;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("phead", toTrimmedString(phead));
            params.put("prodKey", checker.prodKey);
            params.put("accessKey", checker.accessKey);
            params.put("handle", "0");
            params.put("shandle", "1");
            // requestMethod 1, a 15000 ms timeout and priority 10 are fixed here. The string
            // params go in the request body, not the URL.
            request.params = params;
            request.requestMethod = 1;
            request.timeout = 15000;
            request.setPriority(10);
            request.responseHandler = new ResponseHandler(false);
            NetworkSettings settings = NetworkSettings.getInstance(context);
            // Pairs with getAdvUrl: in host-header mode the URL carries the configured host, and
            // the Host header names "adviap." followed by the package name.
            if (settings.useHostHeader) {
                StringBuilder host = new StringBuilder();
                host.append("adviap.");
                host.append(context.getPackageName());
                request.addHeader("Host", host.toString());
            }

            RequestQueue.getInstance(context).add(request, false);
        }
    }

    /**
     * Builds an XPath-like selector from the view up to the root, where each segment is the class
     * canonical name and its getViewIndex among same-type siblings. Example: a TextView at index 2
     * inside a LinearLayout at index 0 under a root gives
     * "android.widget.LinearLayout[0]/android.widget.TextView[2]". The topmost segment is dropped.
     * Nothing is written when "#element_selector" is disabled or the view is null.
     */
    public static void putElementSelector(Activity activity, View view, JSONObject properties) {
        if (view != null) {
            try {
                ArrayList<String> path = new ArrayList<>();

                ViewParent parent;
                do {
                    parent = view.getParent();
                    int index = getViewIndex(parent, view);
                    StringBuilder segment = new StringBuilder();
                    segment.append(view.getClass().getCanonicalName());
                    segment.append("[");
                    segment.append(index);
                    segment.append("]");
                    path.add(segment.toString());
                    // The walk stops at the first parent that is not a ViewGroup, including null.
                    // That last view is still added to the path, with index -1.
                    if (parent instanceof ViewGroup) {
                        view = (ViewGroup)parent;
                    }
                } while(parent instanceof ViewGroup);

                Collections.reverse(path);
                StringBuilder selector = new StringBuilder();

                // Starting at 1 skips the topmost element after the reverse, which is the view
                // whose parent is not a ViewGroup.
                for(int i = 1; i < path.size(); ++i) {
                    selector.append(path.get(i));
                    if (i != path.size() - 1) {
                        selector.append("/");
                    }
                }

                if (!TDPresetProperties.disableList.contains("#element_selector")) {
                    properties.put("#element_selector", selector.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Counts the parent's children whose class, or any superclass, has the view's canonical name,
     * and returns the view's position within that group. Example: children [TextView, Button,
     * TextView target] give 2, because Button extends TextView and is counted too. Returns -1 when
     * the parent is not a ViewGroup or the view is not found.
     */
    public static int getViewIndex(ViewParent parent, View view) {
        try {
            if (!(parent instanceof ViewGroup)) {
                return -1;
            }

            ViewGroup group = (ViewGroup)parent;
            String viewName = getViewName(view);
            String canonicalName = view.getClass().getCanonicalName();
            int index = 0;

            for(int i = 0; i < group.getChildCount(); ++i) {
                View child = group.getChildAt(i);
                Class childClass = child.getClass();
                boolean sameType = false;

                // walk up the class hierarchy looking for the view's class
                while(true) {
                    // Anonymous and local classes have a null canonical name. Such a child stops
                    // its hierarchy walk here, and for a view with a null canonical name equals
                    // can never match, so the result is -1.
                    if (childClass.getCanonicalName() == null) {
                        break;
                    }

                    if (childClass.getCanonicalName().equals(canonicalName)) {
                        sameType = true;
                        break;
                    }

                    if (childClass == Object.class) {
                        break;
                    }

                    childClass = childClass.getSuperclass();
                }

                if (sameType) {
                    String childName = getViewName(child);
                    // child == view is what places the target. The name test passes for the same
                    // view, so the index counts matching siblings that come before it.
                    if ((viewName == null || viewName.equals(childName)) && child == view) {
                        return index;
                    }

                    ++index;
                }
            }

            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Passes a null key. putViewTag in this class skips null keys, so the name comes from the
     * resource entry name unless other code placed a null-keyed tag.
     */
    public static String getViewName(View view) {
        return getViewNameTag(view, (String)null);
    }

    /**
     * Looks first for a string tag stored under key in the map at the analytics view-id tag. When
     * that is empty and the view has an id (not -1), it uses the id's resource entry name, such as
     * "submit_button". Cast or lookup exceptions are swallowed, leaving null or the tag value.
     */
    public static String getViewNameTag(View view, String key) {
        String name = null;

        try {
            name = (String)getViewTag(key, view, R$id.thinking_analytics_tag_view_id);
            if (TextUtils.isEmpty(name) && view.getId() != -1) {
                name = view.getContext().getResources().getResourceEntryName(view.getId());
            }
        } catch (Exception e) {
        }

        return name;
    }

    /**
     * Title priority: the "#title" from ScreenAutoTracker properties, then the
     * ThinkingDataFragmentTitle annotation. The annotation applies only when its appId is empty or
     * equals appId. A null appId meeting a non-empty annotation appId throws inside the try and
     * leaves the title as found so far.
     */
    public static String getFragmentTitle(Object fragment, String appId) {
        String title = null;

        try {
            if (fragment instanceof ScreenAutoTracker) {
                JSONObject trackProperties = ((ScreenAutoTracker)fragment).getTrackProperties();
                if (trackProperties != null && trackProperties.has("#title")) {
                    title = trackProperties.optString("#title");
                }
            }
            if (TextUtils.isEmpty(title) && fragment.getClass().isAnnotationPresent(ThinkingDataFragmentTitle.class)) {
                ThinkingDataFragmentTitle annotation = (ThinkingDataFragmentTitle) fragment.getClass().getAnnotation(ThinkingDataFragmentTitle.class);
                if (annotation != null && (TextUtils.isEmpty(annotation.appId()) || appId.equals(annotation.appId()))) {
                    title = annotation.title();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return title;
    }

    /**
     * Tags are kept as one HashMap per tagId on the view, keyed by string. A later put with the
     * same key replaces the value, and a null key is ignored. Both this method and getViewTag are
     * synchronized on the MediaUtils class, so updates and lookups of these maps are serialized.
     */
    public static synchronized void putViewTag(String key, View view, int tagId, Object value) {
        if (key != null) {

            HashMap tags = (HashMap)view.getTag(tagId);
            if (tags == null) {
                tags = new HashMap();
            }

            tags.put(key, value);
            view.setTag(tagId, tags);
        }

    }

    /**
     * Returns null when no map exists for tagId or the key is absent. A tag under tagId that is
     * not a HashMap throws ClassCastException to the caller.
     */
    public static synchronized Object getViewTag(String key, View view, int tagId) {
        HashMap tags = (HashMap)view.getTag(tagId);
        if (tags == null) {
            return null;
        }

        return tags.get(key);
    }


    /**
     * The fragment name comes from the view's tag, or from its direct parent's tag when the view
     * has none. An existing "#screen_name" is extended as "screen|fragment", for example
     * "com.x.MainActivity|HomeFragment". Otherwise the fragment name alone is used. Disabled
     * properties are not written.
     */
    public static void putScreenName(View view, JSONObject properties) {
        if (view != null) {
            try {
                 int fragmentNameId = R$id.thinking_analytics_tag_view_fragment_name;
                 String fragmentName = (String)view.getTag(fragmentNameId);
                 if (TextUtils.isEmpty(fragmentName) && view.getParent() != null && view.getParent() instanceof View) {
                     fragmentName = (String)((View)view.getParent()).getTag(fragmentNameId);
                 }

                 if (!TextUtils.isEmpty(fragmentName)) {
                     String screenName = properties.optString("#screen_name");
                     if (!TextUtils.isEmpty(screenName)) {
                         if (!TDPresetProperties.disableList.contains("#screen_name")) {
                             properties.put("#screen_name", String.format(Locale.CHINA, "%s|%s", screenName, fragmentName));
                         }
                     }else if (!TDPresetProperties.disableList.contains("#screen_name")) {
                         properties.put("#screen_name", fragmentName);
                     }
                 }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets "#screen_name" to the activity's canonical class name. "#title" prefers the action-bar
     * title, then the activity title, then the activity's manifest label. Any exception, such as a
     * null activity title, is printed and leaves the properties written so far.
     */
    public static void putScreenAndTitle(JSONObject properties, Activity activity) {
        if (activity != null) {
            try {
                List<String> disableList = TDPresetProperties.disableList;
                if (!disableList.contains("#screen_name")) {
                    properties.put("#screen_name", activity.getClass().getCanonicalName());
                }

                String title = activity.getTitle().toString();
                String actionBarTitle = getActionBarTitle(activity);
                if (!TextUtils.isEmpty(actionBarTitle)) {
                    title = actionBarTitle;
                }

                if (TextUtils.isEmpty(title)) {
                    PackageManager packageManager = activity.getPackageManager();
                    if (packageManager != null) {
                        ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), 0);
                        title = activityInfo.loadLabel(packageManager).toString();
                    }
                }

                if (!TextUtils.isEmpty(title) && !disableList.contains("#title")) {
                    properties.put("#title", title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * When a platform action bar exists, its non-empty title is returned. An untitled platform bar
     * returns null without trying the support action bar. Without one, reflection calls
     * getSupportActionBar().getTitle() on AppCompatActivity instances, and reflection failures
     * give null.
     */
    @TargetApi(11)
    public static String getActionBarTitle(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            if (!TextUtils.isEmpty(actionBar.getTitle())) {
                return actionBar.getTitle().toString();
            }
        } else {
            Class compatActivityClass = null;

            try {
                compatActivityClass = Class.forName("androidx.appcompat.app.AppCompatActivity");
            } catch (Exception e) {
            }

            if (compatActivityClass == null) {
                try {
                    compatActivityClass = Class.forName("androidx.appcompat.app.AppCompatActivity");
                } catch (Exception e) {
                }
            }

            try {
                if (compatActivityClass != null && compatActivityClass.isInstance(activity)) {
                    Method getSupportActionBar = activity.getClass().getMethod("getSupportActionBar");
                    Object supportActionBar = getSupportActionBar.invoke(activity);
                    if (supportActionBar != null) {
                        Method getTitle = supportActionBar.getClass().getMethod("getTitle");
                        CharSequence title = (CharSequence)getTitle.invoke(supportActionBar);
                        if (title != null) {
                            return title.toString();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * The unchecked cast to T lets a checked throwable leave without a throws clause. The method
     * never returns normally. The RuntimeException return type lets callers write "throw
     * sneakyThrow(e)" so the compiler treats the path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Checks the class's declared fields, including private ones, then recurses into each
     * superclass. Passing Object's null superclass raises NoSuchFieldException. The returned Field
     * is not made accessible.
     */
    public static Field getDeclaredFieldRecursive(Class<?> type, String name) throws NoSuchFieldException {
        if (type == null) {
            throw new NoSuchFieldException("Error field !");
        } else {
            try {
                return type.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                return getDeclaredFieldRecursive(type.getSuperclass(), name);
            }
        }
    }

    /**
     * Uses the same priority as putScreenAndTitle: action-bar title, then activity title, then
     * manifest label. Empty titles and labels are checked before use. Any exception, or a null
     * activity, gives null.
     */
    public static String getActivityTitle(Activity activity) {
        if (activity != null) {
            try {
                String title = null;
                if (!TextUtils.isEmpty(activity.getTitle())) {
                    title = activity.getTitle().toString();
                }

                String actionBarTitle = getActionBarTitle(activity);
                if (!TextUtils.isEmpty(actionBarTitle)) {
                    title = actionBarTitle;
                }

                if (TextUtils.isEmpty(title)) {
                    PackageManager packageManager = activity.getPackageManager();
                    if (packageManager != null) {
                        ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), 0);
                        if (!TextUtils.isEmpty(activityInfo.loadLabel(packageManager))) {
                            title = activityInfo.loadLabel(packageManager).toString();
                        }
                    }
                }

                return title;
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Returns the context itself when it is an Activity. Otherwise it unwraps ContextWrapper
     * layers until an Activity appears or the base is not a wrapper, including a null base, and
     * returns null when no Activity is found.
     */
    public static Activity getActivity(Context context) {
        if (context != null) {
            try {
                if (!(context instanceof Activity)) {
                    if (!(context instanceof ContextWrapper)) {
                        return null;
                    }
                    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (!(context instanceof Activity)) {
                        return null;
                    }
                }
                return (Activity) context;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Reaches the non-public ContentValues(HashMap) constructor by reflection. Each reflective
     * failure is rethrown as an unchecked RuntimeException carrying the cause.
     */
    public static ContentValues toContentValues(HashMap<String, Object> values) {
        try {
            Constructor<ContentValues> constructor = ContentValues.class.getDeclaredConstructor(HashMap.class);
            constructor.setAccessible(true);
            return constructor.newInstance(values);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Must run off the main thread; a call on the main looper throws IllegalStateException at
     * once. The store-package lookup lets NameNotFoundException propagate when the package is not
     * installed. Flag 1 is Context.BIND_AUTO_CREATE. A refused bind raises IOException. The
     * finally block unbinds whether the transactions succeed or fail.
     */
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }
        AdvertisingIdConnection connection = new AdvertisingIdConnection(null);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, 1)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            IBinder binder = connection.getBinder();
            // transaction 1 reads the advertising id
            Parcel idData = Parcel.obtain();
            Parcel idReply = Parcel.obtain();
            String advertisingId;
            try {
                // The interface token must match the remote descriptor or the service rejects the
                // call. readException rethrows any exception the service wrote into the reply.
                idData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, idData, idReply, 0);
                idReply.readException();
                advertisingId = idReply.readString();
            } finally {
                // Each Parcel is recycled in finally, so a failed transaction does not leak pooled
                // parcels.
                idReply.recycle();
                idData.recycle();
            }
            // transaction 2 reads the limit-ad-tracking flag
            Parcel limitData = Parcel.obtain();
            Parcel limitReply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                limitData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The int written here is part of the request payload for transaction 2, and the
                // reply's int is read as a boolean, where non-zero means true.
                limitData.writeInt(1);
                binder.transact(2, limitData, limitReply, 0);
                limitReply.readException();
                limitAdTracking = limitReply.readInt() != 0;
            } finally {
                limitReply.recycle();
                limitData.recycle();
            }
            return new AdvertisingIdInfo(advertisingId, limitAdTracking);
        } catch (Exception e) {
            throw e;
        } finally {
            context.unbindService(connection);
        }
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static boolean isSizeValid(int width, int height) {
        // Integer.MIN_VALUE on either side is rejected. Otherwise both sides must be at most 512
        // by 384; 512x384 passes and 513x100 fails. Other negative values are not rejected.
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    /**
     * Keeps the last maxLength characters: "abcdef" with 3 gives "def". Null and empty input are
     * returned unchanged. A negative maxLength makes substring throw.
     */
    public static String truncateTail(String value, int maxLength) {
        if (TextUtils.isEmpty(value)) {
            return value;
        } else {
            return value.length() <= maxLength ? value : value.substring(value.length() - maxLength);
        }
    }

    /**
     * Math.round rounds halves toward positive infinity, so 1.25 gives 12.5, then 13, then 1.3,
     * while -1.25 gives -12.5, then -12, then -1.2.
     */
    public static double roundToOneDecimal(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    /**
     * Maps the active network to "wifi", "2g", "3g", "4g", "other" or "unknown". No active
     * network, and any unlisted type or mobile subtype, gives "unknown".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        String networkType = "unknown";
        if (info != null) {
            if (DebugFlags.isDebug()) {
                info.getType();
            }

            int typeCode;
            switch(info.getType()) {
                case 0:
                    if (DebugFlags.isDebug()) {
                        info.getSubtype();
                    }

                    // The subtypes are TelephonyManager network-type codes. 1, 2, 4 and 7 count as
                    // 2g; 3, 5, 6 and 8 to 12 plus 14 and 15 count as 3g; and 13 (LTE) counts as
                    // 4g. Any newer code such as 20 falls to the default and becomes "unknown".
                    switch(info.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                            typeCode = 2;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                            typeCode = 3;
                            break;
                        case 13:
                            typeCode = 4;
                            break;
                        default:
                            typeCode = 0;
                    }
                    break;
                case 1:
                    typeCode = 1;
                    break;
                // Connectivity types 2 to 9 all report "other", while types above 9 fall to the
                // default "unknown".
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    typeCode = 5;
                    break;
                default:
                    typeCode = 0;
            }

            if (typeCode == 1) {
                networkType = "wifi";
            } else if (typeCode == 2) {
                networkType = "2g";
            } else if (typeCode == 3) {
                networkType = "3g";
            } else if (typeCode == 4) {
                networkType = "4g";
            } else if (typeCode == 5) {
                networkType = "other";
            }
        }

        return networkType;
    }

    /**
     * Applies the sRGB encoding curve: linear values up to 0.0031308 are scaled by 12.92, and
     * higher values map to 1.055·v^(1/2.4) − 0.055. Example: 1.0 gives 1.055 − 0.055 = 1.0.
     */
    public static float toSrgb(float value) {
        return value <= 0.0031308F ? value * 12.92F : (float)(Math.pow((double)value, 0.4166666567325592D) * 1.0549999475479126D - 0.054999999701976776D);
    }

    /**
     * Inverts toSrgb: values up to 0.04045 are divided by 12.92, and higher values map to ((v +
     * 0.055) / 1.055)^2.4. Example: 0.5 gives about 0.214.
     */
    public static float toLinear(float value) {
        return value <= 0.04045F ? value / 12.92F : (float)Math.pow((double)((value + 0.055F) / 1.055F), 2.4000000953674316D);
    }

    /**
     * Blends two ARGB colours by fraction, using AdUtils.lerpFloat for each channel. Identical
     * colours return immediately. Alpha is blended as a plain 0..1 value, while red, green and
     * blue are converted to linear light first and back to sRGB afterwards.
     */
    public static int blendColors(float fraction, int startColor, int endColor) {
        if (startColor == endColor) {
            return startColor;
        } else {
            // colour channels are interpolated in linear space
            float startAlpha = (float)(startColor >> 24 & 255) / 255.0F;
            // Each 8-bit channel is shifted out and scaled to 0..1, so a red byte of 128 becomes
            // about 0.502 and then about 0.216 after toLinear.
            float startRed = toLinear((float)(startColor >> 16 & 255) / 255.0F);
            float startGreen = toLinear((float)(startColor >> 8 & 255) / 255.0F);
            float startBlue = toLinear((float)(startColor & 255) / 255.0F);
            float endRed = toLinear((float)(endColor >> 16 & 255) / 255.0F);
            float endGreen = toLinear((float)(endColor >> 8 & 255) / 255.0F);
            float endBlue = toLinear((float)(endColor & 255) / 255.0F);
            float alpha = AdUtils.lerpFloat((float)(endColor >> 24 & 255) / 255.0F, startAlpha, fraction, startAlpha);
            float red = AdUtils.lerpFloat(endRed, startRed, fraction, startRed);
            float green = AdUtils.lerpFloat(endGreen, startGreen, fraction, startGreen);
            float blue = AdUtils.lerpFloat(endBlue, startBlue, fraction, startBlue);
            float redValue = toSrgb(red) * 255.0F;
            float greenValue = toSrgb(green) * 255.0F;
            float blueValue = toSrgb(blue) * 255.0F;
            // The results are rounded back to 0..255 and packed as alpha<<24, red<<16, green<<8
            // and blue. An alpha of 128 or more sets the sign bit, which is still a valid packed
            // colour int.
            int alphaBits = Math.round(alpha * 255.0F) << 24;
            int colorBits = Math.round(redValue) << 16 | alphaBits | Math.round(greenValue) << 8;
            return Math.round(blueValue) | colorBits;
        }
    }

    /**
     * Strips any ":suffix" so that secondary processes of the app match the package name. The
     * first matching entry decides the result: true only for foreground or visible importance. A
     * null process list gives false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            String processName = appProcess.processName;
            if (processName.contains(":"))
                processName = processName.substring(0, processName.indexOf(":"));
            if (processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }

    public static String urlEncode(String raw, String enc) {
        if (raw == null)
            return "";
        try {
            // Converts URLEncoder form encoding to percent-encoding: "+" becomes %20, "*" becomes
            // %2A, %7E becomes "~", and %2F goes back to "/". Example: "a b/c*~" gives
            // "a%20b/c%2A~". An unknown encoding name raises IllegalArgumentException.
            return URLEncoder.encode(raw, enc)
                    .replace("+", "%20").replace("*", "%2A")
                    .replace("%7E", "~").replace("%2F", "/");
        } catch (Exception e2) {
            throw new IllegalArgumentException("failed to encode url!", e2);
        }
    }

    /**
     * Also treats the literal text "null" in any case as empty, so both "NULL" and "" give true.
     */
    public static boolean isEmptyOrNull(String value) {
        return (value == null || value.length() == 0 || value.equalsIgnoreCase("null") || value.equals(""));
    }

    /**
     * A DialogFragment gets an l.a.a.b property and any other fragment gets l.a.a.c. Both receive
     * true and the two callbacks unchanged.
     */
    public static final <F extends Fragment, T extends ViewBinding> ViewBindingProperty<F, T> fragmentViewBinding(Fragment fragment,
            Function1<? super F, ? extends T> viewBinder, Function1<? super T, Unit> onViewDestroyed) {
        LifecycleViewBindingProperty property;
        if (fragment instanceof DialogFragment) {
            property = new l.a.a.b<>(true, viewBinder, onViewDestroyed);
        } else {
            property = new l.a.a.c<>(true, viewBinder, onViewDestroyed);
        }
        return property;
    }

    /**
     * Appends, depth first, the text of each visible leaf view followed by "-". Example: a visible
     * TextView "OK" and Button "Cancel" give "OK-Cancel-". Children that are not VISIBLE (0), and
     * their whole subtrees, are skipped.
     */
    public static String collectViewTexts(StringBuilder builder, ViewGroup group) {
        try {
            if (group == null) {
                return builder.toString();
            }
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != 0) {
                    continue;
                }
                if (child instanceof ViewGroup) {
                    // Nested groups use their own try, so an exception there ends only that
                    // subtree's walk while the siblings at this level continue.
                    collectViewTexts(builder, (ViewGroup) child);
                    continue;
                }
                Class switchClass = null;
                CharSequence text = null;
                try {
                    switchClass = Class.forName("androidx.appcompat.widget.SwitchCompat");
                } catch (Exception e) {
                }
                if (switchClass == null) {
                    try {
                        switchClass = Class.forName("androidx.appcompat.widget.SwitchCompat");
                    } catch (Exception e) {
                    }
                }
                if (child instanceof CheckBox) {
                    text = ((CheckBox) child).getText();
                } else if (switchClass != null && switchClass.isInstance(child)) {
                    text = (String) (((CompoundButton) child).isChecked()
                            ? child.getClass().getMethod("getTextOn") : child.getClass().getMethod("getTextOff"))
                            .invoke(child);
                } else if (child instanceof RadioButton) {
                    text = ((RadioButton) child).getText();
                } else if (child instanceof ToggleButton) {
                    ToggleButton button = (ToggleButton) child;
                    if (button.isChecked()) {
                        text = button.getTextOn();
                    } else {
                        text = button.getTextOff();
                    }
                } else if (child instanceof Button) {
                    text = ((Button) child).getText();
                } else if (child instanceof CheckedTextView) {
                    text = ((CheckedTextView) child).getText();
                } else if (child instanceof TextView) {
                    text = ((TextView) child).getText();
                } else if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    if (!TextUtils.isEmpty(imageView.getContentDescription())) {
                        text = imageView.getContentDescription().toString();
                    }
                }
                if (!TextUtils.isEmpty(text)) {
                    builder.append(text.toString());
                    builder.append("-");
                }
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return builder.toString();
        }
    }

    /**
     * Joins eight "||"-separated fields: "670", the channel, "refe_api_dat", "1", two empty
     * fields, "0" and the stored "cid_45". Example: channel "gp" and cid "abc" give
     * "670||gp||refe_api_dat||1||||||0||abc". The record is queued with log id 103 and function id
     * 670 in the default upload mode.
     */
    public static void reportApiData(Context context, String channel) {
        String cid = TeldeVexManager2.getInstance(context).getPreferences(context).getString("cid_45", null);
        StringBuffer buffer = new StringBuffer();
        buffer.append("670");
        buffer.append("||");
        buffer.append(channel == null ? "" : channel);
        buffer.append("||");
        buffer.append("refe_api_dat");
        buffer.append("||");
        buffer.append("1");
        buffer.append("||");
        buffer.append("");
        buffer.append("||");
        buffer.append("");
        buffer.append("||");
        String zero = String.valueOf(0);
        buffer.append(zero == null ? "" : zero);
        buffer.append("||");
        buffer.append(cid == null ? "" : cid);
        sendStatBuffer(context, 103, 670, buffer);
        buffer.toString();
    }

    /**
     * Builds the same eight-field "||" layout as reportApiData: "670", the bean's TeldeVex value,
     * the channel, "1", the referrer, the conversion data, the status code and the "cid_45"
     * preference. Null fields become "". info must be non-null.
     */
    public static void reportChannelInfo(Context context, ChannelInfo info) {
        SharedPreferences preferences = TeldeVexManager2.getInstance(context).getPreferences(context);
        TeldeVexBean teldeVexBean = TeldeVexApi.getTeldeVexBean(context);
        String cid = preferences.getString("cid_45", null);
        StringBuffer buffer = new StringBuffer().append("670").append("||");
        String teldeVex = teldeVexBean == null ? null : teldeVexBean.getTeldeVex();
        buffer.append(teldeVex == null ? "" : teldeVex).append("||");
        String channel = info.channel;
        buffer.append(channel == null ? "" : channel).append("||").append("1").append("||");
        String infoReferrer = info.referrer;
        // Both the referrer and the conversion data are written to the static fields before they
        // are appended. Only the conversion data uses isEmptyOrNull, so an empty referrer string
        // is kept rather than replaced from preferences.
        if (infoReferrer != null) {
            referrer = infoReferrer;
        } else {
            referrer = preferences.getString("referrer", null);
        }
        String currentReferrer = referrer;
        buffer.append(currentReferrer == null ? "" : currentReferrer).append("||");
        if (!isEmptyOrNull(info.conversionData)) {
            conversionData = info.conversionData;
        } else {
            conversionData = preferences.getString("conversionData", null);
        }
        String currentConversionData = conversionData;
        buffer.append(currentConversionData == null ? "" : currentConversionData).append("||");
        String code = String.valueOf(info.statusCode);
        sendStatBuffer(context, 103, 670, buffer.append(code == null ? "" : code).append("||").append(cid == null ? "" : cid));
    }

    /**
     * Only the first mode is examined. immediately_always uploads now with UploadOptions(3, TRUE),
     * and immediately_care_switch uploads now with UploadOptions(0, TRUE). No mode, or any other
     * mode, uses the normal upload call. The buffer is always sent as trimmed text.
     */
    public static void sendStatBuffer(Context context, int logId, int functionId, StringBuffer buffer, UploadMode... modes) {
        // In debug builds this turns on StatisticsLog.enabled and throws NullPointerException if
        // StatisticsManager.getInstance returns null.
        if (DebugFlags.isDebug()) {
            Objects.requireNonNull(StatisticsManager.getInstance(context));
            StatisticsLog.enabled = true;
            toTrimmedText(buffer);
        }

        if (modes.length > 0 && modes[0] == UploadMode.immediately_always) {
            StatisticsManager.getInstance(context).uploadNow(logId, functionId, toTrimmedText(buffer), (String)null, new UploadOptions(3, Boolean.TRUE));
        } else if (modes.length > 0 && modes[0] == UploadMode.immediately_care_switch) {
            StatisticsManager.getInstance(context).uploadNow(logId, functionId, toTrimmedText(buffer), (String)null, new UploadOptions(0, Boolean.TRUE));
        } else {
            StatisticsManager.getInstance(context).upload(logId, functionId, (String)null, toTrimmedText(buffer), (String)null);
        }

    }

    /**
     * A null stream gives -1. A stream without mark support is wrapped in w with the array pool so
     * parsers can rewind it. The 5242880-byte mark limit (5 MiB) bounds how much header data the
     * parsers may read before a reset.
     */
    public static int getImageOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream stream, @NonNull n.f.a.n.v.c0.b arrayPool) throws IOException {
        if (stream == null) {
            return -1;
        } else {
            if (!stream.markSupported()) {
                stream = new w(stream, arrayPool);
            }

            stream.mark(5242880);
            return getOrientation(parsers, new n.f.a.n.j_2(stream, arrayPool));
        }
    }

    /**
     * Follows the same null, wrap and mark steps as getImageOrientation, but asks for the image
     * type. A null stream gives UNKNOWN.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream stream, @NonNull n.f.a.n.v.c0.b arrayPool) throws IOException {
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            if (!stream.markSupported()) {
                stream = new w(stream, arrayPool);
            }

            stream.mark(5242880);
            return getImageTypeFromReader(parsers, new n.f.a.n.f_2(stream));
        }
    }

    @NonNull
    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(@NonNull List<ImageHeaderParser> parsers, @Nullable ByteBuffer buffer) throws IOException {
        // A null buffer gives UNKNOWN without consulting any parser.
        return buffer == null ? ImageHeaderParser.ImageType.UNKNOWN : getImageTypeFromReader(parsers, new n.f.a.n.g_2(buffer));
    }

    /**
     * Asks the parsers in list order and returns the first orientation other than -1. An empty
     * list, or no parser finding one, gives -1.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, n.f.a.n.l_2 reader) throws IOException {
        int size = parsers.size();

        for(int i = 0; i < size; ++i) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation = reader.a(parser);
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    @NonNull
    public static ImageHeaderParser.ImageType getImageTypeFromReader(@NonNull List<ImageHeaderParser> parsers, m_2 reader) throws IOException {
        int size = parsers.size();

        for(int i = 0; i < size; ++i) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = reader.a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Decrypts DES ciphertext given as Base64 text and returns it as UTF-8. The key comes from the
     * key string's bytes in the platform charset; DESKeySpec uses the first 8 bytes and throws
     * InvalidKeyException when fewer are given. Malformed Base64 raises IllegalArgumentException,
     * and wrong padding or key raises BadPaddingException.
     */
    public static String base64DesDecrypt(String key, String base64) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        byte[] source = key.getBytes();
        DESKeySpec dks = new DESKeySpec(source);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
        // using DES in ECB mode
        Cipher cipher = Cipher.getInstance("DES");
        // decryption pass
        cipher.init(2, secretKey);

        byte[] xx = base64.getBytes();
        // Base64 decoding with the shared decoding table; negative entries mark padding (-2) and skippable (-1) characters
        int length = xx.length;
        // Three bytes come from every four characters, so length*3/4 is an upper bound. The buffer
        // is trimmed to the real output size afterwards.
        int capacity = length * 3 / 4;
        byte[] src = new byte[capacity];
        int[] table = Base64Codec.decodeTable;
        int end = length + 0;
        int pos = 0;
        // state counts the characters of the current four-character group (0 to 3). State 4 means
        // one "=" has been seen after two characters, and state 5 means padding is complete.
        int state = 0;
        int value = 0;
        int outPos = 0;
        boolean success;
        while (true) {
            success = true;
            invalid: {
                finished: {
                    if (pos < end) {
                        if (state == 0) {
                            // fast path: four characters at a time
                            while (true) {
                                int blockEnd = pos + 4;
                                if (blockEnd <= end) {
                                    value = table[xx[pos] & 0xff] << 18 | table[xx[pos + 1] & 0xff] << 12
                                            | table[xx[pos + 2] & 0xff] << 6 | table[xx[pos + 3] & 0xff];
                                    // A negative table entry stays negative through the shifts and
                                    // ORs, so value is non-negative only when all four characters
                                    // are data. Example: entries 19, 22, 5 and 46 give 0x4D616E,
                                    // which yields the bytes 0x4D, 0x61 and 0x6E.
                                    if (value >= 0) {
                                        src[outPos + 2] = (byte) value;
                                        src[outPos + 1] = (byte) (value >> 8);
                                        src[outPos] = (byte) (value >> 16);
                                        outPos += 3;
                                        pos = blockEnd;
                                        continue;
                                    }
                                }
                                // When the block loop reaches a short tail or an invalid entry,
                                // decoding drops to the one-character path below, unless the input
                                // is exhausted.
                                if (pos >= end) {
                                    break finished;
                                }
                                break;
                            }
                        }
                        int next = pos + 1;
                        int digit = table[xx[pos] & 0xff];
                        if (state != 0) {
                            if (state != 1) {
                                if (state != 2) {
                                    if (state != 3) {
                                        if (state != 4) {
                                            // After padding is complete, only skippable (-1)
                                            // characters may follow; anything else is invalid.
                                            if (state == 5 && digit != -1) {
                                                break invalid;
                                            }
                                        } else if (digit == -2) {
                                            state++;
                                        } else if (digit != -1) {
                                            break invalid;
                                        }
                                    } else if (digit >= 0) {
                                        value = digit | value << 6;
                                        src[outPos + 2] = (byte) value;
                                        src[outPos + 1] = (byte) (value >> 8);
                                        src[outPos] = (byte) (value >> 16);
                                        outPos += 3;
                                        state = 0;
                                    } else if (digit == -2) {
                                        src[outPos + 1] = (byte) (value >> 2);
                                        src[outPos] = (byte) (value >> 10);
                                        outPos += 2;
                                        state = 5;
                                    } else if (digit != -1) {
                                        break invalid;
                                    }
                                } else if (digit < 0) {
                                    // A "=" after two data characters yields one byte and waits
                                    // for the second "=" in state 4.
                                    if (digit == -2) {
                                        src[outPos] = (byte) (value >> 4);
                                        outPos++;
                                        state = 4;
                                    } else if (digit != -1) {
                                        break invalid;
                                    }
                                } else {
                                    value = digit | value << 6;
                                    state++;
                                }
                            } else if (digit < 0) {
                                if (digit != -1) {
                                    break invalid;
                                }
                            } else {
                                value = digit | value << 6;
                                state++;
                            }
                        } else if (digit < 0) {
                            if (digit != -1) {
                                break invalid;
                            }
                        } else {
                            state++;
                            value = digit;
                        }
                        pos = next;
                        continue;
                    }
                }
                // At the end of input, states 0 and 5 succeed. State 2 flushes one byte and state
                // 3 flushes two, so missing padding is accepted. States 1 and 4 fall through as
                // invalid.
                if (state != 1) {
                    if (state == 2) {
                        src[outPos] = (byte) (value >> 4);
                        outPos++;
                        break;
                    }
                    if (state == 3) {
                        src[outPos++] = (byte) (value >> 10);
                        src[outPos++] = (byte) (value >> 2);
                        break;
                    }
                    if (state != 4) {
                        break;
                    }
                }
            }
            // Every invalid path, whether from break invalid or an end state of 1 or 4, reaches
            // this point and reports failure.
            outPos = 0;
            success = false;
            break;
        }
        if (!success) {
            throw new IllegalArgumentException("bad base-64");
        }
        if (outPos != capacity) {
            byte[] trimmed = new byte[outPos];
            System.arraycopy(src, 0, trimmed, 0, outPos);
            src = trimmed;
        }
        // doFinal decrypts the decoded bytes and checks padding, and the plaintext bytes are read
        // as UTF-8.
        byte[] yy = cipher.doFinal(src);
        return new String(yy, "UTF-8");
    }

    /**
     * Returns the index of the first track whose MIME type starts with "audio/", or -1 when there
     * is none. A track format without a MIME string throws NullPointerException.
     */
    public static int selectAudioTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                String str = "Extractor selected track " + i + " (" + mime + "): " + format;
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as selectAudioTrack, for the first "video/" track.
     */
    public static int selectVideoTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                String str = "Extractor selected track " + i + " (" + mime + "): " + format;
                return i;
            }
        }
        return -1;

    }

    /**
     * Prepares the folder the way getFileInDir does and returns the File for prefix plus ".temp".
     * Example: "/x/cache" and "img" give "/x/cache/img.temp". The file itself is not created.
     */
    public static File getTempFile(String basePath, String filePrefix) {
        File folder = new File(basePath);
        if (folder.isFile())
            folder.delete();
        if (!folder.exists())
            folder.mkdirs();
        return new File(folder, filePrefix + ".temp");
    }

    /**
     * Copies every key into newObject, replacing existing values with the same key. Date values
     * become "yyyy-MM-dd HH:mm:ss.SSS" text in tz, or in the default zone when tz is null; epoch 0
     * in UTC gives "1970-01-01 00:00:00.000". Nested arrays and objects are rebuilt recursively.
     * Failures escape unchecked and leave a partial copy.
     */
    public static void copyJsonWithDates(JSONObject oldObject, JSONObject newObject, TimeZone tz) {
        try {
            Iterator<String> iterator = oldObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = oldObject.get(key);
                if (value instanceof Date) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                    if (tz != null) {
                        dateFormat.setTimeZone(tz);
                    }
                    value = dateFormat.format((Date) value);
                } else if (value instanceof JSONArray) {
                    value = formatJsonArray((JSONArray) value, tz);
                } else if (value instanceof JSONObject) {
                    value = formatJsonObject((JSONObject) value, tz);
                }
                newObject.put(key, value);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a new object with the same date formatting and recursion as copyJsonWithDates. A
     * JSONException on one key is printed, and only that key is left out.
     */
    public static JSONObject formatJsonObject(JSONObject oldObject, TimeZone tz) {
        JSONObject result = new JSONObject();
        Iterator<String> iterator = oldObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();

            try {
                Object value = oldObject.get(key);
                if (value instanceof Date) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                    if (tz != null) {
                        dateFormat.setTimeZone(tz);
                    }
                    value = dateFormat.format((Date) value);
                } else if (value instanceof JSONArray) {
                    value = formatJsonArray((JSONArray) value, tz);
                } else if (value instanceof JSONObject) {
                    value = formatJsonObject((JSONObject) value, tz);
                }
                result.put(key, value);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    public static JSONArray formatJsonArray(JSONArray oldArray, TimeZone tz) {
        JSONArray result = new JSONArray();

        for (int i = 0; i < oldArray.length(); ++i) {
            Object value = oldArray.opt(i);
            // Java null elements are dropped, so [a, null, b] becomes [a, b] and later indices
            // shift. JSONObject.NULL is not a Java null and is kept.
            if (value != null) {
                if (value instanceof Date) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                    if (tz != null) {
                        dateFormat.setTimeZone(tz);
                    }

                    value = dateFormat.format((Date) value);
                } else if (value instanceof JSONArray) {
                    value = formatJsonArray((JSONArray) value, tz);
                } else if (value instanceof JSONObject) {
                    value = formatJsonObject((JSONObject) value, tz);
                }
                result.put(value);
            }
        }
        return result;
    }

    /**
     * Wraps the list that loadGroupStreams returns for n.a.a.x0.f_2.a.
     */
    public static n.a.a.v0.j.a newFileEntry(n.a.a.x0.l0.c reader, f0 fh) throws IOException {
        return new n.a.a.v0.j.a(loadGroupStreams(reader, fh, n.a.a.x0.f_2.a));
    }

    public static n.a.a.v0.j.b newBytesReader(n.a.a.x0.l0.c reader, f0 fh) throws IOException {
        return newReader(reader, fh, true);
    }

    public static n.a.a.v0.j.d newDecoder(n.a.a.x0.l0.c reader, f0 fh) throws IOException {
        return new n.a.a.v0.j.d(loadGroupStreams(reader, fh, n.a.a.x0.q_2.a));
    }

    /**
     * Uses the scale from n.a.a.y0.g_2.c() when useDefaultScale is true, and 1.0 otherwise, with
     * k_2.a and a false final flag. newBytesReader always passes true.
     */
    public static n.a.a.v0.j.b newReader(n.a.a.x0.l0.c reader, f0 fh, boolean useDefaultScale) throws IOException {
        return new n.a.a.v0.j.b(n.a.a.x0.t_2.a(reader, fh, useDefaultScale ? n.a.a.y0.g_2.c() : 1.0f, k_2.a, false));
    }

    /**
     * Same call as newReader with the default scale, but with y.a and a true final flag.
     */
    public static n.a.a.v0.j.f_2 newStream(n.a.a.x0.l0.c reader, f0 fh) throws IOException {
        return new n.a.a.v0.j.f_2(n.a.a.x0.t_2.a(reader, fh, n.a.a.y0.g_2.c(), y.a, true));
    }

    /**
     * Always passes a scale of 1.0 and a false final flag, with the caller's k0 instance.
     */
    public static <T> List<n.a.a.z0.a<T>> loadGroupStreams(n.a.a.x0.l0.c reader, f0 fh, k0<T> sourceStream) throws IOException {
        return n.a.a.x0.t_2.a(reader, fh, 1.0f, sourceStream, false);
    }

    /**
     * Turns the callback query into a suspending call. The listener completes the deferred value,
     * and the last line awaits it with the continuation. An unready client, an unsupported feature
     * (flag p false), or a scheduling failure where h returns null hands the listener a result
     * code and an empty list directly. Otherwise the t0 task runs with a 30000 ms limit and u0 as
     * its other callback.
     */
    @RecentlyNonNull
    public static final Object queryProductDetails(@RecentlyNonNull BillingClient client, @RecentlyNonNull QueryProductDetailsParams params,
            @RecentlyNonNull Continuation<? super ProductDetailsResult> continuation) {
        s deferred = n.l.a.r_2.b(null, 1);
        n.c.a.a.g_2 listener = new n.c.a.a.g_2(deferred);
        BillingClientImpl clientImpl = (BillingClientImpl) client;
        if (!clientImpl.a()) {
            listener.a(l0.l, new ArrayList<>());
        } else if (!clientImpl.p) {
            zzb.zzo("BillingClient", "Querying product details is not supported.");
            listener.a(l0.q, new ArrayList<>());
        } else if (clientImpl.h(new t0(clientImpl, params, listener), 30000L, new u0(listener), clientImpl.d()) == null) {
            listener.a(clientImpl.f(), new ArrayList<>());
        }
        return ((f.a.t_2) deferred).e(continuation);
    }

    /**
     * Follows the same deferred-and-await pattern as queryProductDetails. An empty product type is
     * logged and reported with l0.g before any scheduling happens, and failed branches pass the
     * empty list that zzu.zzl returns.
     */
    @RecentlyNonNull
    public static final Object queryPurchases(@RecentlyNonNull BillingClient client, @RecentlyNonNull QueryPurchasesParams params,
            @RecentlyNonNull Continuation<? super PurchasesResult> continuation) {
        s deferred = n.l.a.r_2.b(null, 1);
        h_2 listener = new h_2(deferred);
        BillingClientImpl clientImpl = (BillingClientImpl) client;
        Objects.requireNonNull(clientImpl);
        String productType = params.a;
        if (!clientImpl.a()) {
            listener.a(l0.l, zzu.zzl());
        } else if (TextUtils.isEmpty(productType)) {
            zzb.zzo("BillingClient", "Please provide a valid product type.");
            listener.a(l0.g, zzu.zzl());
        } else if (clientImpl.h(new n.c.a.a.f0(clientImpl, productType, listener), 30000L, new c0(listener), clientImpl.d()) == null) {
            listener.a(clientImpl.f(), zzu.zzl());
        }
        return ((f.a.t_2) deferred).e(continuation);
    }

    /**
     * Accepts data longer than 15 bytes whose byte 13 is '-' (45) and whose first space (0x20)
     * comes after index 14, which leaves at least one byte between them. Example: thirteen digits,
     * "-60", then a space puts the space at 16 and gives true. With no space the index stays -1,
     * giving false.
     */
    public static boolean isValidHeader(byte[] data) {
        if (data != null && data.length > 15) {
            if (data[13] != 45) {
                return false;
            } else {

                int tk_start = -1;
                for (int index=0; index< data.length; index++){
                    if(data[index] == 0x20){
                        tk_start = index;
                        break;
                    }
                }

                if(tk_start > 14) {
                    return true;
                }else{
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * True only for an object with exactly three keys, named ekey, pkv and payload. An extra key
     * or a missing one gives false.
     */
    public static boolean isEncryptedPayload(JSONObject data) {
        if (data == null) {
            return false;
        }
        return data.length() == 3 && data.has("ekey") && data.has("pkv") && data.has("payload") ? true : false;
    }

    /**
     * Returns true once the current time passes the stamp plus the duration in seconds. Example:
     * "0000000001000-5 x" gives stamp 1000 and duration 5, so the result becomes true after 6000
     * ms epoch time. Input rejected by isValidHeader gives false, and non-digit fields raise
     * NumberFormatException.
     */
    public static boolean isTimeValid(String flyingFlag) {
        byte[] data = flyingFlag.getBytes();
        String[] tt;
        if (isValidHeader(data)) {
            // the first 13 bytes hold the time, the part after byte 14 up to the first space the duration
            String timePart = new String(copyOfRange(data, 0, 13));
            int spaceIndex = -1;
            for (int index = 0; index < data.length; index++) {
                if (data[index] == 0x20) {
                    spaceIndex = index;
                    break;
                }
            }
            tt = new String[]{timePart, new String(copyOfRange(data, 14, spaceIndex))};
        } else {
            tt = null;
        }
        if (tt == null || tt.length != 2) {
            return false;
        }
        String hex_time = tt[0];
        // Leading zeros are stripped before Long.valueOf, so "0000000001000" is read as 1000.
        while (hex_time.startsWith("0")) {
            hex_time = hex_time.substring(1, hex_time.length());
        }

        long flying_time = Long.valueOf(hex_time);
        long flying_duration = Long.valueOf(tt[1]);
        return System.currentTimeMillis() > (1000 * flying_duration) + flying_time;
    }

    /**
     * A null key raises IllegalArgumentException("Null key"). A missing algorithm or rejected key
     * is rethrown as IllegalArgumentException with the cause attached.
     */
    public static Mac createHmacSha256(byte[] data) {
        if (data != null) {

            try {
                SecretKeySpec keySpec = new SecretKeySpec(data, "HmacSHA256");
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(keySpec);
                return mac;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalArgumentException(e);
            } catch (InvalidKeyException e2) {
                throw new IllegalArgumentException(e2);
            }
        }
        throw new IllegalArgumentException("Null key");
    }

    /**
     * Converts both strings to UTF-8 and computes HMAC-SHA256 over the message. The result is
     * always 32 bytes. A null key fails in createHmacSha256.
     */
    public static byte[] hmacSha256(String key, String flyingFlag) {
        byte[] keyBytes;
        byte[] messageBytes;
        if (key == null) {
            keyBytes = null;
        } else {
            keyBytes = key.getBytes(Charset.forName("UTF-8"));
        }
        if (flyingFlag == null) {
            messageBytes = null;
        } else {
            messageBytes = flyingFlag.getBytes(Charset.forName("UTF-8"));
        }
        try {
            return createHmacSha256(keyBytes).doFinal(messageBytes);
        } catch (IllegalStateException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Works like Arrays.copyOfRange: bytes past the end of the original are left as zero. Example:
     * a 5-byte array with (3, 8) copies 2 bytes and pads 3 zeros. end < start raises
     * IllegalArgumentException, and start beyond the length makes arraycopy throw.
     */
    public static byte[] copyOfRange(byte[] original, int start, int end) {
        int originalLength = original.length;
        int resultLength = end - start;
        if (resultLength < 0) {
            throw new IllegalArgumentException(start + " > " + end);
        }
        byte[] result = new byte[resultLength];
        System.arraycopy(original, start, result, 0, Math.min(originalLength - start, resultLength));
        return result;
    }

    public static void reportMessage(Context context, String format, String reportId, String response) throws JSONException {
        try {
            // A FileNotFoundException from the cache lookup ends the call quietly with nothing
            // saved.
            reportCache = ReportCache.getInstance(context);
        } catch (FileNotFoundException e) {
            return;
        }

        // The response must be JSON with a "message" field, or JSONException propagates to the
        // caller.
        JSONObject root = new JSONObject(response);
        String message = root.getString("message");

        String[] split = reportId.split(",");
        // For a comma list, the first id whose sdk_stat entry has a non-zero cache_time is used.
        // Example: "a,b" tries sdk_stat_a, then sdk_stat_b. If every id gives 0, nothing is saved.
        // A single id is saved even when its cache time is 0.
        if (split.length != 1) {
            int value = 0;
            for (String s : split) {
                value = getCacheTime(response, s);
                if (value != 0) {
                    break;
                }
            }
            if (value != 0) {
                reportCache.save(format, message, value);
                return;
            }
            return;
        }
        reportCache.save(format, message, getCacheTime(response, reportId));
    }

    /**
     * Despite its name, format must be the response JSON text; the value is read from
     * datas.sdk_stat_<reportId>.cache_time. Bad JSON or a missing field at any level gives 0.
     */
    public static int getCacheTime(String format, String reportId) {
        try {
            return new JSONObject(format).getJSONObject("datas").getJSONObject("sdk_stat_" + reportId).getInt("cache_time");
        } catch (JSONException e) {
            return 0;
        }
    }

    public static void logLockState(boolean unlocked, boolean state, int sdkCode, String message) {
        if (unlocked) {
            if (state) {
                if (sdkCode == -1 && message == null) {
                    boolean enabled = StatisticsLog.enabled;
                } else {
                    boolean enabled = StatisticsLog.enabled;
                }
            } else {
                boolean enabled = StatisticsLog.enabled;
            }
        } else {
            boolean enabled = StatisticsLog.enabled;
        }
    }

    public static void logRoutingState(int sdkCode) {
        if (sdkCode == 1) {
            boolean enabled = StatisticsLog.enabled;
        } else if (sdkCode == 2) {
            boolean enabled = StatisticsLog.enabled;
        } else if (sdkCode == 3) {
            boolean enabled = StatisticsLog.enabled;
        } else {
            boolean enabled = StatisticsLog.enabled;
        }
    }

    /**
     * Returns null, after logging, for an empty key. The key text is decoded by m.a.a.f.b.a into
     * X.509 public-key bytes. Mode 1 is Cipher.ENCRYPT_MODE. PKCS#1 v1.5 padding limits input to
     * the key size minus 11 bytes, so a 2048-bit key takes at most 245 bytes. Any failure returns
     * null.
     */
    public static String rsaEncrypt(String publicKey, byte[] data) {
        if (TextUtils.isEmpty(publicKey)) {
            m.a.a.w.j_2.a("ThinkingAnalytics.TAEncryptUtils", "PublicKey is null.");
            return null;
        }
        try {
            byte[] keyBytes = m.a.a.f.b.a(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(1, key);
            byte[] encrypted = cipher.doFinal(data);
            // The ciphertext bytes pass through m.a.a.w.a.a, and the result is turned into a
            // String with the platform charset.
            return new String(m.a.a.w.a.a(encrypted));
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
