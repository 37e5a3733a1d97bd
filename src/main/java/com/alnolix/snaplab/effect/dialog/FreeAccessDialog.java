/*
 * Shows a dialog that offers a feature in exchange for watching an ad, and records analytics
 * events when it appears and when its button is tapped. The caller must pass the feature data and
 * a listener through setData before the view is created; otherwise onViewCreated dismisses at
 * once. Tapping the play button shows a spinner and maps the feature id to an ad position. For
 * non-subscribers it then loads an ad, using a callback held in a Lazy that is built around this
 * dialog. The close icon is shown according to the constructor flag; it dismisses the dialog and
 * calls the listener's close.
 */
package com.alnolix.snaplab.effect.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ad.sdk.AdSdkApi;
import app.ad.core.model.AdRequest2;
import app.common.base.ConfigXmlReader;
import app.ads.forward.ActivityAdListener;
import app.ads.forward.AdCodes;
import app.ads.reward.RewardAdCallback;
import app.snaplab.sub.SubPurchaseManager;
import n.s.a.adstat.ThinkingAnalyticsHolder;

import binding.delegate.core.ViewBindingProperty;
import binding.delegate.core.internal.ViewBindingDefaults;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alnolix.snaplab.abtest.bean.FuncData;
import com.alnolix.snaplab.databinding.FragmentFreeAccessBinding;
import com.alnolix.snaplab.effect.widget.SafeDialogFragment;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.json.JSONException;
import org.json.JSONObject;

import app.utils.MediaUtils;

public final class FreeAccessDialog extends SafeDialogFragment {
    /**
     * Property reference passed to the binding delegate's getValue; only index 0 is read, and the
     * second slot stays null.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FreeAccessDialog.class), "binding", "getBinding()Lcom/alnolix/snaplab/databinding/FragmentFreeAccessBinding;"),
            null
    };
    /**
     * Binding created through FreeAccessBindingFactory and read only through getBinding, so it
     * needs the view to exist.
     */
    private final ViewBindingProperty binding$delegate = MediaUtils.viewBinding(this, new FreeAccessBindingFactory(), ViewBindingDefaults.emptyCallback);
    /**
     * Holds the ad callback from AdListenerInitializer, which passes this dialog to
     * RewardAdCallback; getAdListener reads it through getValue.
     */
    private final Lazy adListener$delegate = ConfigXmlReader.lazy(new AdListenerInitializer());

    /**
     * Reset to false on every play-button tap before a new ad is requested; it is public, and the
     * callback receives this dialog.
     */
    public boolean rewardVerify;
    private FuncData funcData;
    public FreeAccessListener listener;
    private final boolean showClose;

    /**
     * Passes mask 1, which sets bit 1, so the bridge constructor picks showClose = true and
     * ignores the false argument.
     */
    public FreeAccessDialog() {
        this(false, 1, null);
    }

    public FreeAccessDialog(boolean showClose) {
        super(R.layout.fragment_free_access);
        this.showClose = showClose;
        setTransparentBg(true);
    }

    public /* synthetic */ FreeAccessDialog(boolean showClose, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : showClose);
    }

    private final RewardAdCallback getAdListener() {
        return (RewardAdCallback) this.adListener$delegate.getValue();
    }

    public final FragmentFreeAccessBinding getBinding() {
        return (FragmentFreeAccessBinding) this.binding$delegate.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Both fields are set only by setData and are not written to the bundle, so a dialog shown
        // without setData closes itself here rather than failing later.
        if (this.funcData == null || this.listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        getBinding().tvWatchVideoTip.setText(Html.fromHtml(getString(R.string.play_a_video_desc)));
        View ivClose = getBinding().ivClose;
        Intrinsics.checkNotNullExpressionValue(ivClose, "binding.ivClose");
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden close icon takes no space.
        ivClose.setVisibility(this.showClose ? 0 : 8);
        // Dismisses first, then reports close; the null check throws only if setData was never
        // called, a case that onViewCreated already returned on.
        getBinding().ivClose.setOnClickListener(view1 -> {
            dismissAllowingStateLoss();
            FreeAccessListener listener = this.listener;
            if (listener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
            listener.close();
        });
        String function;
        // Label for the analytics function property; ids 1, 2, 3, 4 and 6 get fixed labels, and
        // any other id, including 5, gets an empty string.
        switch (this.funcData.getFuncId()) {
            case 1:
                function = "\u5e74\u9f84\u7f16\u8f91";
                break;
            case 2:
                function = "\u5361\u901a";
                break;
            case 3:
                function = "\u98ce\u683c\u6df7\u5408";
                break;
            case 4:
                function = "\u53d1\u578b\u5207\u6362";
                break;
            case 6:
                function = "\u80e1\u5b50\u5207\u6362";
                break;
            default:
                function = "";
                break;
        }
        // Analytics label picked by whether the current ad type equals the reward-video type;
        // every other type gets the second label.
        String adType = AdCodes.currentAdType == AdCodes.rewardAdType ? "\u6fc0\u52b1\u89c6\u9891" : "\u63d2\u5c4f";
        getBinding().btnPlayVideoBg.setOnClickListener(view1 -> {
            View loadingView = getBinding().loadingView;
            Intrinsics.checkNotNullExpressionValue(loadingView, "binding.loadingView");
            // an ad is already loading
            if (loadingView.getVisibility() == 0) {
                return;
            }
            View ivRightArrow = getBinding().ivRightArrow;
            Intrinsics.checkNotNullExpressionValue(ivRightArrow, "binding.ivRightArrow");
            ivRightArrow.setVisibility(8);
            View loadingView2 = getBinding().loadingView;
            Intrinsics.checkNotNullExpressionValue(loadingView2, "binding.loadingView");
            loadingView2.setVisibility(0);
            rewardVerify = false;
            FuncData data = this.funcData;
            if (data == null) {
                Intrinsics.throwUninitializedPropertyAccessException("funcData");
                throw null;
            }
            int position;
            // Ad position for each feature: ids 1 to 4 map to positions 3 to 6 and id 6 maps to 8,
            // so funcId 4 gives 6; any other id gives -1.
            switch (data.getFuncId()) {
                case 1:
                    position = 3;
                    break;
                case 2:
                    position = 4;
                    break;
                case 3:
                    position = 5;
                    break;
                case 4:
                    position = 6;
                    break;
                case 6:
                    position = 8;
                    break;
                default:
                    position = -1;
                    break;
            }
            FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            int adCode = AdCodes.currentAdType;
            RewardAdCallback adListener = getAdListener();
            // Subscribers get no ad request, but the spinner has already been turned on above and
            // the click event below is still tracked.
            if (!SubPurchaseManager.instance.isSubscribed()) {
                // ActivityAdListener wraps the callback from getAdListener together with the
                // activity and ad code; the request carries the same code as its adType.
                AdRequest2 request = new AdRequest2(activity, new ActivityAdListener(adListener, activity, adCode));
                request.adType = adCode;
                request.position = position;
                AdSdkApi.loader.load(request);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("function", function);
                jsonObject.put("ad_type", adType);
                Intrinsics.checkNotNullParameter("ad_watch_click", "eventName");
                // When the analytics SDK has not been set, the event is dropped without any error.
                ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsHolder.sdk;
                if (thinkingAnalyticsSDK != null) {
                    thinkingAnalyticsSDK.track("ad_watch_click", jsonObject);
                }
            } catch (JSONException e) {
                // rethrow throws the checked JSONException unchanged without declaring it; the
                // throw keyword only satisfies the compiler.
                throw rethrow(e);
            }
        });
        // Tracks the display event once per view creation, using the same function and ad-type
        // labels as the click event.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("function", function);
            jsonObject.put("ad_type", adType);
            Intrinsics.checkNotNullParameter("ad_guide_show", "eventName");
            ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsHolder.sdk;
            if (thinkingAnalyticsSDK != null) {
                thinkingAnalyticsSDK.track("ad_guide_show", jsonObject);
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    public final void setData(FuncData funcData, FreeAccessListener freeAccessListener) {
        Intrinsics.checkNotNullParameter(funcData, "funcData");
        Intrinsics.checkNotNullParameter(freeAccessListener, "listener");
        this.funcData = funcData;
        this.listener = freeAccessListener;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final class AdListenerInitializer extends Lambda implements Function0 {
        AdListenerInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new RewardAdCallback(FreeAccessDialog.this);
        }
    }

    /**
     * close is called right after the close icon dismisses the dialog.
     */
    public interface FreeAccessListener {
        void close();

        void onReward();
    }
}
