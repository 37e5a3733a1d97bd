/*
 * Static helpers with no state of their own. Most build text, either with + concatenation or by
 * appending to a StringBuilder or StringBuffer that the caller passes in or that the method
 * creates. Others hand such text, with a tag, to SDK logger or notifier objects the caller
 * supplies. Some build option objects by setting one int on a new builder and then building. The
 * rest do small arithmetic, fill maps and arrays, or read a binder from a Parcel.
 */
package app.ads.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.exoplayer2.l.q_2;
import com.applovin.impl.mediation.i_2;
import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.y;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.bytedance.sdk.openadsdk.TTImage;
import com.alnolix.snaplab.effect.video.ThumbnailView;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbza;
import com.google.android.gms.internal.ads.zzee;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.mlkit_common.zzbf;
import com.google.android.gms.internal.mlkit_common.zzbj;
import com.google.android.gms.internal.mlkit_vision_common.zzad;
import com.google.android.gms.internal.mlkit_vision_common.zzah;
import com.google.android.gms.internal.mlkit_vision_face.zzcq;
import com.google.android.gms.internal.mlkit_vision_face.zzcu;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzbz;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzcd;
import com.google.android.gms.measurement.internal.zzfy;
import com.mbridge.msdk.b.a_2;
import com.mbridge.msdk.b.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n.k.b.r.c;

import kotlin.jvm.internal.Intrinsics;

public class AdUtils {
    /**
     * String + concatenation writes a null argument as the text null and does not throw, so the
     * concat helpers accept null strings.
     */
    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat4(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concat5(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /**
     * The caller's builder is changed, not copied. The appended parts stay in sb, and the returned
     * string is its whole content: sb holding "w=" with 12 and 'x' returns "w=12x".
     */
    public static String appendIntChar(StringBuilder sb, int value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendIntString(StringBuilder sb, int value, String text) {
        sb.append(value);
        sb.append(text);
        return sb.toString();
    }

    public static String appendLongString(StringBuilder sb, long value, String text) {
        sb.append(value);
        sb.append(text);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendStringsInt(StringBuilder sb, String a, String b, int value) {
        sb.append(a);
        sb.append(b);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Both the given rect and the view's rect go through Intrinsics.checkNotNull before the view's rect is returned;
     * the first argument is not returned.
     */
    public static android.graphics.RectF requireRect(android.graphics.RectF existing, ThumbnailView view) {
        Intrinsics.checkNotNull(existing);
        android.graphics.RectF rect = view.getRectF();
        Intrinsics.checkNotNull(rect);
        return rect;
    }

    public static String appendThreeStrings(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * StringBuffer.append of a null string adds the four characters null, so a null initial does
     * not throw.
     */
    public static StringBuffer newStringBuffer(String initial) {
        return new StringBuffer().append(initial);
    }

    public static StringBuilder newStringBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder buildStringInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Parts are appended in argument order: "(", 3, ",", 4, ")" gives "(3,4)".
     */
    public static StringBuilder buildStringIntInt(String prefix, int first, String mid, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(mid).append(second).append(suffix);
    }

    public static StringBuilder buildStringLong(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder buildPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder buildTriple(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * All five strings are appended in argument order.
     */
    public static StringBuilder buildQuad(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Works like requireRect but returns getRectF2. The secondary rect is only null-checked and is
     * not returned.
     */
    public static android.graphics.RectF requireRect2(android.graphics.RectF secondary, ThumbnailView view) {
        Intrinsics.checkNotNull(secondary);
        android.graphics.RectF rect = view.getRectF2();
        Intrinsics.checkNotNull(rect);
        return rect;
    }

    /**
     * sb is not cleared after its text is copied into buffer. A later call with the same sb copies
     * the earlier text again. For example, sb "x" with 3 and "," adds "x3," to buffer, and the
     * result is a fresh builder holding only initial.
     */
    public static StringBuilder appendAndCopy(StringBuilder sb, int value, String middle, StringBuffer buffer, String initial) {
        sb.append(value);
        sb.append(middle);
        buffer.append(sb.toString());
        return new StringBuilder().append(initial);
    }

    /**
     * The whole content of sb, including any earlier text, goes into builder. The return value is
     * a new builder, not sb or builder.
     */
    public static StringBuilder appendToBuilder(StringBuilder sb, int value, StringBuilder builder, String initial) {
        sb.append(value);
        builder.append(sb.toString());
        return new StringBuilder().append(initial);
    }

    public static StringBuilder appendAndCopyStrings(StringBuilder sb, String a, String b, StringBuffer buffer, String initial) {
        sb.append(a);
        sb.append(b);
        buffer.append(sb.toString());
        return new StringBuilder().append(initial);
    }

    public static StringBuilder appendToBuilderStrings(StringBuilder sb, String a, StringBuilder builder, String initial) {
        sb.append(a);
        builder.append(sb.toString());
        return new StringBuilder().append(initial);
    }

    /**
     * The map is copied before it is wrapped, so later changes to source do not show through. Any
     * put on the result throws UnsupportedOperationException.
     */
    public static Map unmodifiableCopy(HashMap source) {
        return Collections.unmodifiableMap(new HashMap(source));
    }

    /**
     * The ints are autoboxed, and puts run in order A to D. If keys repeat, the later value wins:
     * keyA equal to keyC keeps c.
     */
    public static void putFourEntries(int a, HashMap map, String keyA, int b, String keyB, int c, String keyC, int d, String keyD) {
        map.put(keyA, a);
        map.put(keyB, b);
        map.put(keyC, c);
        map.put(keyD, d);
    }

	/**
	 * For example, angle π/2 with amplitude 3 and offset 1 gives 1·3+1 = 4.
	 */
	public static double sinScale(double angle, double amplitude, double offset) {
        return Math.sin(angle) * amplitude + offset;
    }

    /**
     * The int key is boxed into an Integer. Hashtable throws NullPointerException for a null
     * value.
     */
    public static void putHashtableInt(int key, Hashtable table, String value) {
        table.put(new Integer(key), value);
    }

    /**
     * Moves value relative to min, scales it, then adds offset: (5−2)·10+1 = 31.
     */
    public static float lerpFloat(float value, float min, float scale, float offset) {
        return (value - min) * scale + offset;
    }

    /**
     * sb gets i_2.b(checker), then message, then the Bundle's string form. The whole of sb then
     * goes to sdkInstance.c with tag as the first argument.
     */
    public static void appendAndSend(i_2 checker, StringBuilder sb,
									 String message, Bundle payload, com.applovin.impl.sdk.y sdkInstance,
									 String tag) {
        sb.append(i_2.b(checker));
        sb.append(message);
        sb.append(payload);
        sdkInstance.c(tag, sb.toString());
    }

    /**
     * Each call uses a new zzad builder, so no option value carries over between calls. The same
     * set-then-build pattern is used for the face, bundled-face and common options below.
     */
    public static zzah createVisionOptions(int mode) {
        zzad builder = new zzad();
        builder.zza(mode);
        return builder.zzb();
    }

    /**
     * The URL from image.getImageUrl() goes to glide.o, and the object it returns is given view
     * through C.
     */
    public static void loadImageUrl(TTImage image, n.f.a.i_2 glide, ImageView view) {
        glide.o(image.getImageUrl()).C(view);
    }

    public static zzcu createFaceOptions(int landmarkMode) {
        zzcq faceOptionsBuilder = new zzcq();
        faceOptionsBuilder.zza(landmarkMode);
        return faceOptionsBuilder.zzb();
    }

    /**
     * logDebug, logInfo and logError differ only in the accessor called between zzay() and
     * zza(message): zzd, zzj or zzk.
     */
    public static void logDebug(zzfy logger, String message) {
        logger.zzay().zzd().zza(message);
    }

    public static zzcd createFaceBundledOptions(int landmarkMode) {
        zzbz faceBundledOptionsBuilder = new zzbz();
        faceBundledOptionsBuilder.zza(landmarkMode);
        return faceBundledOptionsBuilder.zzb();
    }

    /**
     * message and throwable are passed only to zzbza.zzh. The returned RemoteException has no
     * message and no cause.
     */
    public static RemoteException newRemoteException(String message, Throwable throwable) {
        zzbza.zzh(message, throwable);
        return new RemoteException();
    }

    /**
     * The argument given to manager.b comes from the static chain controller.a.e().h(), not from
     * the caller.
     */
    public static a_2 resolveAdSource(b_2 manager) {
        return manager.b(com.mbridge.msdk.foundation.controller.a.e().h());
    }

    public static void logInfo(zzfy logger, String message) {
        logger.zzay().zzj().zza(message);
    }

    /**
     * zzh.zzh runs before the lookup. list.get(position) throws IndexOutOfBoundsException when
     * position is outside the list.
     */
    public static Object getListItem(zzbl param, int index, List<?> list, int position) {
        zzh.zzh(param.name(), index, list);
        return list.get(position);
    }

    public static void logError(zzfy logger, String message) {
        logger.zzay().zzk().zza(message);
    }

    /**
     * capacity only sets the starting buffer size; a negative capacity throws
     * NegativeArraySizeException. For example, "id" and 7 give "id7".
     */
    public static String concatWithCapacity(int capacity, String a, int b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    /**
     * title is passed first and the joined text second: "count=" and 3 give "count=3".
     */
    public static void logInfoText(String message, int value, String title) {
        q_2.c(title, message + value);
    }

    /**
     * Negative values print as two's complement: −1 appends "ffffffff".
     */
    public static String appendHex(int value, StringBuilder sb) {
        sb.append(Integer.toHexString(value));
        return sb.toString();
    }

    public static void logErrorPair(String a, int b, String tag) {
        zzee.zze(tag, a + b);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    /**
     * Each call adds a new c.a entry, so an existing key is repeated rather than replaced.
     */
    public static void addPair(String key, int value, ArrayList pairs) {
        pairs.add(new c.a(key, value));
    }

    public static String appendRecordText(n.p.e.f0.a record, StringBuilder sb) {
        sb.append(record.E());
        return sb.toString();
    }

    /**
     * tag is passed first and the joined text second.
     */
    public static void notifyConcat(String a, String b, y sdkInstance, String tag) {
        sdkInstance.b(tag, a + b);
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    public static void logWarningPair(String a, String b, String tag) {
        Log.w(tag, a + b);
    }

    /**
     * The division is integer division, done after the multiply: 7·3/2+1 = 10+1 = 11. A divisor of
     * 0 throws ArithmeticException, and a large value·multiplier wraps around.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        return (value * multiplier) / divisor + offset;
    }

    public static void logTrackerInfo(String a, String b, String tag) {
        q_2.c(tag, a + b);
    }

    public static String concat3Mixed(String a, int b, String c) {
        return a + b + c;
    }

    public static void logTrackerDebug(String a, String b, String tag) {
        com.mbridge.msdk.foundation.tools.q_2.a(tag, a + b);
    }

    /**
     * Concatenation runs left to right from a String, so the ints are written as text, not added:
     * "a",1,"b",2 gives "a1b2".
     */
    public static String concat4Mixed(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    /**
     * The throwable is written with its toString, which is the class name and, if present, the
     * message.
     */
    public static void logTrackerError(String a, Throwable throwable, String tag) {
        com.mbridge.msdk.foundation.tools.q_2.d(tag, a + throwable);
    }

    public static String concat5Mixed(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    /**
     * TimeUnit converts the duration to milliseconds (SECONDS with 5 gives 5000) and saturates at
     * Long.MAX_VALUE instead of overflowing.
     */
    public static b newTimeEntry(TimeUnit unit, long duration, String timeRange) {
        return b.a(timeRange, Long.valueOf(unit.toMillis(duration)));
    }

    public static String concatLong(String a, long b) {
        return a + b;
    }

    public static void appendFourFields(StringBuilder sb, int first, String second, int third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static String concatLongString(String a, long b, String c) {
        return a + b + c;
    }

    /**
     * The listener is written with its toString before the whole of sb goes to sdkInstance.b.
     */
    public static void appendListenerAndNotify(StringBuilder sb, MaxAdListener listener, y sdkInstance, String tag) {
        sb.append(listener);
        sdkInstance.b(tag, sb.toString());
    }

    public static String concatUri(String a, Uri uri) {
        return a + uri;
    }

    public static void appendCharSeq(StringBuilder sb, String first, char delimiter, String second) {
        sb.append(first);
        sb.append(delimiter);
        sb.append(second);
    }

    public static String concatFragment(String a, Fragment fragment, String b) {
        return a + fragment + b;
    }

    public static void appendAndLogAdapter(StringBuilder sb, String message, GoogleMediationAdapter adapter) {
        sb.append(message);
        adapter.log(sb.toString());
    }

    public static String concatFile(String a, File file) {
        return a + file;
    }

    public static void appendAllStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String concatObject(String a, Object b) {
        return a + b;
    }

    /**
     * checkNotNullParameter throws NullPointerException naming its second argument when its first
     * is null. Here checkKey is the value checked and value is the name used in the message.
     */
    public static void appendAndAssert(StringBuilder sb, String first, String second, String checkKey, String value, String result) {
        sb.append(first);
        sb.append(second);
        String computed = sb.toString();
        Intrinsics.checkNotNullParameter(checkKey, value);
        Intrinsics.checkNotNullParameter(computed, result);
    }

	public static String concatBuffer(String a, String b) {
        return new StringBuffer().append(a).append(b).toString();
    }

    /**
     * A throwable whose getMessage() is null appends the text null.
     */
    public static void appendAndLogError(Throwable throwable, StringBuilder sb, String tag) {
        sb.append(throwable.getMessage());
        com.mbridge.msdk.foundation.tools.q_2.a(tag, sb.toString());
    }

    /**
     * Int arithmetic wraps on overflow, so the result can be negative even for positive inputs.
     */
    public static int hashOffset(String key, int seed, int multiplier) {
        return (key.hashCode() + seed) * multiplier;
    }

    /**
     * Each to index is exclusive. An inverted range throws IllegalArgumentException, and an
     * out-of-bounds range throws ArrayIndexOutOfBoundsException. Fills that already ran are kept
     * when a later one throws.
     */
    public static void fillThreeRanges(byte[] a1, int from1, int to1, byte val1, byte[] a2, int from2, int to2, byte val2, byte[] a3, int from3, int to3, byte val3) {
        Arrays.fill(a1, from1, to1, val1);
        Arrays.fill(a2, from2, to2, val2);
        Arrays.fill(a3, from3, to3, val3);
    }

	public static String concatPair(String a, String b) {
        return a + b;
    }

    /**
     * The binder is read before the parcel is recycled. After the call the caller must not use the
     * parcel.
     */
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(binder);
        parcel.recycle();
        return wrapper;
    }

    public static String concatBufferThree(String a, String b, String c) {
        return new StringBuffer().append(a).append(b).append(c).toString();
    }

    public static zzbj createCommonOptions(int mode) {
        zzbf builder = new zzbf();
        builder.zza(mode);
        return builder.zzb();
    }
}
