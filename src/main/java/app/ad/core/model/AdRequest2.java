/*
 * Mutable description of one ad request. Only the listener and the Activity are set at
 * construction; the other fields are assigned afterwards. The Activity is held weakly, so a
 * request does not keep a finished screen alive.
 */
package app.ad.core.model;

import android.app.Activity;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import kotlin.jvm.internal.Intrinsics;

public final class AdRequest2 {
    public AdListener2 listener;
    public int order;
    public WeakReference<Activity> activityRef;

    public String adId;
    public int moduleId;
    public AdSource source;
    public AdType type;
    public String unitId;

    public AdRequest2(Activity activity, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
    }
}
