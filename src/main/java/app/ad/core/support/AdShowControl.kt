/*
 * Shows an ad held by an AdInfoBean, with one extension function per ad SDK: AppLovin MAX,
 * Audience Network, Mintegral and the TTAd SDK. Each function switches on request?.type.
 * Full-screen formats call the SDK's own show method. View-based formats detach the ad view from
 * any old parent, clear the target group, add the view and make the group VISIBLE. The ad object
 * is cast to the type that format expects, and error("Check failed.") throws IllegalStateException
 * when the cast fails or the ad is null, while a null or unmatched request type does nothing.
 */
package app.ad.core.support

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.util.Log
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.bytedance.sdk.openadsdk.TTAppOpenAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.cm.ad.sdk.R
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.RewardedVideoAd
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBSplashHandler
import app.ads.util.AdUtils
import app.ad.model.AdInfoBean
import n.h.a.a.h.attach.ViewAttachTracker
import app.ad.core.bean.toutiao.TtAdRenderer
import app.ad.core.bean.toutiao.TtAdRenderer.ListItemGroupPicHolder
import app.ad.core.bean.toutiao.TtAdRenderer.ListItemLargePicHolder
import app.ad.core.bean.toutiao.TtAdRenderer.ListItemLargeVideoHolder
import app.ad.core.bean.toutiao.TtAdRenderer.ListItemSmallPicHolder
import app.ad.core.bean.toutiao.TtAdRenderer.ListItemSquarePicHolder
import app.ad.core.bean.toutiao.TtAdRenderer.ListItemVerticalPicHolder
import app.ad.core.bean.toutiao.TtAdRenderer.ListItemVideoSquareHolder
import app.ad.core.bean.toutiao.TtLargeVideoListener
import app.ad.core.bean.toutiao.TtVideoListener
import app.ad.core.bean.lifecycle.AdInfoHolder
import app.ad.core.bean.lifecycle.BannerActivityCallbacks
import n.h.a.a.h.lifecycle.BannerDetachListener
import app.ad.core.bean.lifecycle.ChannelStore
import n.h.a.a.h.lifecycle.NativeHandlerActivityCallbacks
import n.h.a.a.h.lifecycle.NativeHandlerDetachListener
import app.ad.core.config.ADTYPE
import app.image.loader.ImageLoader

/**
 * Shows the ad through the MAX types. group is needed only by BANNER, FULL_SCREEN and NATIVE, and
 * those branches throw NullPointerException when it is null; the other branches ignore it.
 */
fun AdInfoBean.showApplovinAd(group: ViewGroup?) {
    Log.d(TAG, "showApplovin")
    // The tracker is built from this bean. Casts read the ad from attachTracker.bean, while
    // FULL_SCREEN and NATIVE take their view from trackAttach() rather than from the ad field.
    val attachTracker = ViewAttachTracker(this)
    when (request?.type) {
        ADTYPE.OPEN_APP -> {
            // A missing ad or one of another type throws IllegalStateException here, before any
            // show is tried.
            val ad = attachTracker.bean.ad as? MaxAppOpenAd ?: error("Check failed.")
            // The app-open ad is shown only when isReady is true; otherwise the call returns
            // quietly with nothing shown and no error.
            if (ad.isReady) {
                ad.showAd()
            }
        }

        ADTYPE.BANNER -> {
            // The bare !! works as a precondition: a null group throws NullPointerException here,
            // and group is smart-cast to non-null for the rest of the branch.
            group!!
            val adView = attachTracker.bean.ad as? MaxAdView ?: error("Check failed.")
            // A View can have only one parent, so addView would throw IllegalStateException if the
            // banner were still attached elsewhere. Note that this clears every child of the old
            // parent, not just the banner.
            adView.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            group.visibility = View.VISIBLE
            group.removeAllViews()
            group.addView(adView)
        }

        ADTYPE.INTERSTITIAL -> {
            val ad = attachTracker.bean.ad as? MaxInterstitialAd ?: error("Check failed.")
            // No isReady check is made here, unlike OPEN_APP; the show call goes straight to the
            // SDK.
            ad.showAd()
        }

        ADTYPE.FULL_SCREEN -> {
            group!!
            // trackAttach() supplies the view to place. FULL_SCREEN and NATIVE then run the same
            // placement steps, so a change to one should be mirrored in the other.
            val adView = attachTracker.trackAttach()
            group.visibility = View.VISIBLE
            adView.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            group.removeAllViews()
            group.addView(adView)
        }

        ADTYPE.REWARDED -> {
            val ad = attachTracker.bean.ad as? MaxRewardedAd ?: error("Check failed.")
            ad.showAd()
        }

        ADTYPE.NATIVE -> {
            group!!
            val adView = attachTracker.trackAttach()
            group.visibility = View.VISIBLE
            adView.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            group.removeAllViews()
            group.addView(adView)
        }
        else -> {}
    }
}

/**
 * Places or shows an Audience Network ad. OPEN_APP only logs because this path has no splash
 * format, and FULL_SCREEN falls into the empty else.
 */
fun AdInfoBean.showFacebookAd(group: ViewGroup?) {
    Log.d(TAG, "showFbAd")
    when (request?.type) {
        ADTYPE.OPEN_APP -> {
            Log.d(TAG, "fb no splash")
        }

        ADTYPE.BANNER -> {
            group!!
            // The banner is the ad object itself, cast to AdView, rather than a separately
            // prepared view.
            val ad = this.ad as? AdView ?: error("Check failed.")
            ad.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            // The old parent is cleared, then the target, then the view is added and only then
            // made VISIBLE, so the group is revealed once the banner is its single child.
            group.removeAllViews()
            group.addView(ad)
            group.visibility = View.VISIBLE
        }

        ADTYPE.INTERSTITIAL -> {
            // Interstitial and rewarded ads take no group; the SDK shows them in its own screen.
            val ad = this.ad as? InterstitialAd ?: error("Check failed.")
            ad.show()
        }

        ADTYPE.REWARDED -> {
            val ad = this.ad as? RewardedVideoAd ?: error("Check failed.")
            ad.show()
        }

        ADTYPE.NATIVE -> {
            group!!
        }
        else -> {}
    }
}

/**
 * Shows an ad through the Mintegral handler types wrapped in an AdInfoHolder. The splash, banner
 * and FULL_SCREEN branches need both activity and group, and they also register lifecycle
 * callbacks on the application.
 */
fun AdInfoBean.showMintegralAd(
    activity: Activity?,
    group: ViewGroup?
) {
    Log.d(TAG, "showMBAd")
    // One holder is created per call and shared by the callbacks and detach listeners built below,
    // so all of them refer to the same bean.
    val infoHolder = AdInfoHolder(this)
    when (infoHolder.info.request?.type) {
        ADTYPE.OPEN_APP -> {
            activity!!
            group!!
            val ad = infoHolder.info.ad as? MBSplashHandler ?: error("Check failed.")
            // ChannelStore receives the activity, the splash handler and a Handler on the main
            // looper. Because it is registered on the Application, it gets lifecycle events for
            // every activity, and each call registers one more instance.
            val callback = ChannelStore(activity, ad, Handler(Looper.getMainLooper()))
            activity.application.registerActivityLifecycleCallbacks(callback)
            // The group is cleared and made visible before show(group), so the splash is drawn
            // into an empty, visible container.
            group.removeAllViews()
            group.visibility = View.VISIBLE
            ad.show(group)
        }

        ADTYPE.BANNER -> {
            group!!
            activity!!
            val ad = infoHolder.info.ad as? MBBannerView ?: error("Check failed.")
            // The same callback instance is handed to the detach listener below, which ties the
            // banner's detach to the lifecycle callback registered here.
            val callback = BannerActivityCallbacks(activity, infoHolder)
            activity.application.registerActivityLifecycleCallbacks(callback)
            val listener = BannerDetachListener(infoHolder, activity, callback)
            // The listener is added before the banner goes into group, so the attach that addView
            // triggers in an attached group is already observed.
            ad.addOnAttachStateChangeListener(listener)
            ad.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            group.removeAllViews()
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the banner fills the group's width and
            // takes its own height.
            group.addView(ad, ViewGroup.LayoutParams(-1, -2))
            group.visibility = View.VISIBLE
        }

        ADTYPE.INTERSTITIAL -> {
            val ad = infoHolder.info.ad as? MBNewInterstitialHandler ?: error("Check failed.")
            // Interstitial and rewarded handlers show in their own screen and use neither activity
            // nor group.
            ad.show()
        }

        ADTYPE.REWARDED -> {
            val ad = infoHolder.info.ad as? MBRewardVideoHandler ?: error("Check failed.")
            ad.show()
        }

        ADTYPE.NATIVE -> {
            // NATIVE is not rendered here and always throws IllegalAccessException; its message
            // points callers to bindNativeAd.
            throw IllegalAccessException("待支持请使用bindNativeAd方法展示")
        }

        ADTYPE.FULL_SCREEN -> {
            group!!
            activity!!
            // FULL_SCREEN uses the advanced native handler. Its adViewGroup is both the view
            // placed into group and the view observed for detach, using the same
            // callbacks-plus-listener pairing as BANNER.
            val ad = infoHolder.info.ad as? MBNativeAdvancedHandler ?: error("Check failed.")
            val callback = NativeHandlerActivityCallbacks(activity, infoHolder)
            activity.application.registerActivityLifecycleCallbacks(callback)
            val listener = NativeHandlerDetachListener(infoHolder, activity, callback)
            ad.adViewGroup.addOnAttachStateChangeListener(listener)
            val adView = ad.adViewGroup
            adView.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            group.removeAllViews()
            group.addView(adView)
            group.visibility = View.VISIBLE
        }

        else -> {}
    }
}

/**
 * Shows an ad through the TTAd types. OPEN_APP, INTERSTITIAL and REWARDED need a non-null activity
 * to show from, and BANNER places the bean's prepared view. NATIVE builds a feed layout chosen by
 * the ad's imageMode, and FULL_SCREEN falls into the empty else.
 */
fun AdInfoBean.showTouTiaoAd(activity: Activity?,group: ViewGroup?) {
    Log.d(TAG, "showTTad")
    when (request?.type) {
        ADTYPE.OPEN_APP -> {
            activity!!
            val ad = this.ad as? TTAppOpenAd ?: error("Check failed.")
            // A null activity throws NullPointerException on the line above, before the cast is
            // checked.
            ad.showAppOpenAd(activity)
        }

        ADTYPE.BANNER -> {
            group!!
            // BANNER reads this.view, not this.ad, so the bean must already carry a rendered view;
            // a null view throws IllegalStateException.
            val view = this.view ?: error("Check failed.")
            view.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            group.removeAllViews()
            group.addView(view)
            group.visibility = View.VISIBLE
        }

        ADTYPE.INTERSTITIAL -> {
            activity!!
            val ad = this.ad as? TTFullScreenVideoAd ?: error("Check failed.")
            ad.showFullScreenVideoAd(activity)
        }

        ADTYPE.REWARDED -> {
            activity!!
            val ad = this.ad as? TTRewardVideoAd ?: error("Check failed.")
            ad.showRewardVideoAd(activity)
        }

        ADTYPE.NATIVE -> {
            group!!
            // The activity also serves as the context for inflation, display metrics and image
            // loading, so NATIVE needs both activity and group.
            val context = activity!!
            val renderer = TtAdRenderer(context, this)
            val ad = this.ad as? TTFeedAd ?: error("Check failed.")
            // view stays null when imageMode matches no branch. The check after the when then
            // returns without touching group.
            var view: View?  = null
            Log.d("AdSdkApi", "TTAdNativeAdLoader-show ad imagetype ${ad.imageMode}")
            // Each branch inflates a layout with attachToRoot false, so group supplies layout
            // params but nothing is added yet. It fills a holder, stores it as the view's tag and
            // calls renderer.bindAd with a list of the image views; placement into group happens
            // once, after the when.
            when (ad.imageMode) {
                // 大图
                3 -> {
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic_layout, group, false)
                    val holder = ListItemLargePicHolder()
                    holder.title = view.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
                    holder.description = view.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
                    holder.source = view.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
                    holder.image = view.findViewById<View>(R.id.iv_listitem_large_image) as ImageView?
                    holder.icon = view.findViewById<View>(R.id.iv_listitem_icon) as ImageView
                    holder.dislike = view.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
                    holder.creativeButton = view.findViewById<View>(R.id.tt_creative_btn) as Button
                    holder.adLogo = view.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout
                    // bindLogo receives the SDK's adLogoView cast to ImageView; any other type
                    // throws ClassCastException and aborts this non-video branch.
                    renderer.bindLogo(holder.adLogo, ad.adLogoView as ImageView)
                    view.tag = holder

                    // 大图宽度为屏幕宽度减去 20dp，宽高比 1.91:1
                    val layoutParams = holder.image!!.getLayoutParams()
                    val screenWidth =
                        if ((context.getResources()?.getDisplayMetrics()?.widthPixels) != null) (context.getResources()?.getDisplayMetrics()?.widthPixels as Int).toFloat() else -1.0f
                    // Worked example: widthPixels 1080 at density 3.0 gives 20*3+0.5 = 60.5, so
                    // width is (1080-60.5).toInt() = 1019 and height is (1019/1.91).toInt() = 533.
                    layoutParams.width =
                        (screenWidth - (20 * context.getResources().getDisplayMetrics().density + 0.5f)).toInt()
                    layoutParams.height = (layoutParams.width / 1.91f).toInt()

                    val ctaList: MutableList<View?> = ArrayList<View?>()
                    // Only holder.image goes into the list. It may be null if the layout lacks
                    // that id, since the cast allows null, and a null entry is passed on as is.
                    ctaList.add(holder.image)
                    // 绑定SDK广告点击交互
                    renderer.bindAd(view, holder, ctaList, ad)

                    // Only the first image is loaded, and only when it is non-null and isValid. A
                    // null or empty list leaves the image view as inflated, while the text and
                    // button views are still bound.
                    if (ad.imageList != null && !ad.imageList.isEmpty()) {
                        val image = ad.imageList[0]
                        if (image != null && image.isValid) {
                            holder.image?.let {
                                AdUtils.loadImageUrl(
                                    image,
                                    ImageLoader.getInstance(context),
                                    it
                                )
                            }
                        }
                    }
                }
                // 小图
                2 ->{
                    // This branch has the same flow as the large picture, but no size is computed,
                    // so the layout's own dimensions apply.
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, group, false)
                    val holder = ListItemSmallPicHolder()
                    holder.title = view.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
                    holder.source = view.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
                    holder.description =
                        view.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
                    holder.image = view.findViewById<View>(R.id.iv_listitem_small_image) as ImageView?
                    holder.icon = view.findViewById<View>(R.id.iv_listitem_icon) as ImageView
                    holder.dislike = view.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
                    holder.creativeButton = view.findViewById<View>(R.id.tt_creative_btn) as Button
                    holder.adLogo = view.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout
                    renderer.bindLogo(holder.adLogo, ad.adLogoView as ImageView)
                    view.tag = holder

                    // 绑定SDK广告点击交互
                    val ctaList: MutableList<View?> = ArrayList<View?>()
                    ctaList.add(holder.image)
                    renderer.bindAd(view, holder, ctaList, ad)

                    if (ad.imageList != null && !ad.imageList.isEmpty()) {
                        val image = ad.imageList[0]
                        if (image != null && image.isValid) {
                            holder.image?.let {
                                AdUtils.loadImageUrl(
                                    image,
                                    ImageLoader.getInstance(context),
                                    it
                                )
                            }
                        }
                    }
                }
                // 组图
                4 -> {
                    // All three image views go into the list for bindAd. This mode sets adLogo but
                    // never calls bindLogo.
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, group, false)
                    val holder = ListItemGroupPicHolder()
                    holder.title = view.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
                    holder.source = view.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
                    holder.description =
                        view.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
                    holder.image = view.findViewById<View>(R.id.iv_listitem_image1) as ImageView?
                    holder.image2 = view.findViewById<View>(R.id.iv_listitem_image2) as ImageView?
                    holder.image3 = view.findViewById<View>(R.id.iv_listitem_image3) as ImageView?
                    holder.icon = view.findViewById<View>(R.id.iv_listitem_icon) as ImageView
                    holder.dislike = view.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
                    holder.creativeButton = view.findViewById<View>(R.id.tt_creative_btn) as Button
                    holder.adLogo = view.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout?
                    view.tag = holder

                    // 绑定SDK广告点击交互
                    val ctaList: MutableList<View?> = ArrayList<View?>()
                    ctaList.add(holder.image)
                    ctaList.add(holder.image2)
                    ctaList.add(holder.image3)
                    renderer.bindAd(view, holder, ctaList, ad)

                    // Images load only when the list holds at least 3 entries; with 2 or fewer,
                    // none of the three views is filled. Each of the three is then checked for
                    // null and isValid on its own, so one bad entry leaves only its own view
                    // empty.
                    if (ad.imageList != null && ad.imageList.size >= 3) {
                        val image = ad.imageList[0]
                        val image2 = ad.imageList[1]
                        val image3 = ad.imageList[2]
                        if (image != null && image.isValid) {
                            holder.image?.let {
                                AdUtils.loadImageUrl(
                                    image,
                                    ImageLoader.getInstance(context),
                                    it
                                )
                            }
                        }
                        if (image2 != null && image2.isValid) {
                            holder.image2?.let {
                                AdUtils.loadImageUrl(
                                    image2,
                                    ImageLoader.getInstance(context),
                                    it
                                )
                            }
                        }
                        if (image3 != null && image3.isValid) {
                            holder.image3?.let {
                                AdUtils.loadImageUrl(
                                    image3,
                                    ImageLoader.getInstance(context),
                                    it
                                )
                            }
                        }
                    }
                }

                16 -> {
                    // This mode sets no adLogo and calls no bindLogo; a single image view is bound
                    // and loaded.
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_vertical_pic, group, false)
                    val holder = ListItemVerticalPicHolder()
                    holder.title = view.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
                    holder.source = view.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
                    holder.description =
                        view.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
                    holder.image = view.findViewById<View>(R.id.iv_listitem_vertical_image) as ImageView?
                    holder.icon = view.findViewById<View>(R.id.iv_listitem_icon) as ImageView
                    holder.dislike = view.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
                    holder.creativeButton = view.findViewById<View>(R.id.tt_creative_btn) as Button
                    view.tag = holder

                    // 绑定SDK广告点击交互
                    val ctaList: MutableList<View?> = ArrayList<View?>()
                    ctaList.add(holder.image)
                    renderer.bindAd(view, holder, ctaList, ad)

                    if (ad.imageList != null && !ad.imageList.isEmpty()) {
                        val image = ad.imageList[0]
                        if (image != null && image.isValid) {
                            holder.image?.let {
                                AdUtils.loadImageUrl(
                                    image,
                                    ImageLoader.getInstance(context),
                                    it
                                )
                            }
                        }
                    }
                }
                33 -> {
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_square_pic_layout, group, false)
                    val holder = ListItemSquarePicHolder()
                    holder.title = view.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
                    holder.description = view.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
                    holder.source = view.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
                    holder.image = view.findViewById<View>(R.id.iv_listitem_square_image) as ImageView?
                    holder.icon = view.findViewById<View>(R.id.iv_listitem_icon) as ImageView
                    holder.dislike = view.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
                    holder.creativeButton = view.findViewById<View>(R.id.tt_creative_btn) as Button
                    holder.adLogo = view.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout
                    renderer.bindLogo(holder.adLogo, ad.adLogoView as ImageView)

                    // 方形图片的宽度使用的是：屏幕宽度（不包含padding）
                    val layoutParams = holder.image!!.getLayoutParams()
                    val screenWidth =
                        if ((context.getResources()?.getDisplayMetrics()?.widthPixels) != null) (context.getResources()?.getDisplayMetrics()?.widthPixels as Int).toFloat() else -1.0f
                    // The square side uses the same width formula as the large picture. With 1080
                    // px at density 3.0, both width and height become 1019.
                    val dimensionXPx =
                        screenWidth - (20 * context.getResources().getDisplayMetrics().density + 0.5f)
                    layoutParams.width = dimensionXPx.toInt()
                    layoutParams.height = dimensionXPx.toInt()
                    view.tag = holder

                    val ctaList: MutableList<View?> = ArrayList<View?>()
                    ctaList.add(holder.image)
                    // 绑定SDK广告点击交互
                    renderer.bindAd(view, holder, ctaList, ad)

                    if (ad.imageList != null && !ad.imageList.isEmpty()) {
                        val image = ad.imageList[0]
                        if (image != null && image.isValid) {
                            holder.image?.let {
                                AdUtils.loadImageUrl(
                                    image,
                                    ImageLoader.getInstance(context),
                                    it
                                )
                            }
                        }
                    }
                }

                50 -> {
                    // A failure anywhere in this branch is caught and printed. Since view is
                    // assigned at inflation, a failure after that still leaves a non-null, partly
                    // bound view, which is added to group below.
                    try {
                        view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_square_video, group, false)
                        val holder = ListItemVideoSquareHolder()
                        holder.title = view.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
                        holder.description =
                            view.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
                        holder.source = view.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
                        holder.image =
                            view.findViewById<View>(R.id.iv_listitem_square_video) as FrameLayout?
                        holder.icon = view.findViewById<View>(R.id.iv_listitem_icon) as ImageView
                        holder.dislike =
                            view.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
                        holder.creativeButton =
                            view.findViewById<View>(R.id.tt_creative_btn) as Button
                        holder.adLogo = view.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout
                        renderer.bindLogo(holder.adLogo, ad.adLogoView as ImageView)

                        // Here holder.image is a FrameLayout that will host the SDK's video view,
                        // sized as a square like mode 33.
                        val lp = holder.image!!.getLayoutParams()
                        val screenWidth =
                            if ((context.getResources()?.getDisplayMetrics()?.widthPixels) != null) (context.getResources()?.getDisplayMetrics()?.widthPixels as Int).toFloat() else -1.0f
                        val dimensionXPx =
                            screenWidth - (20 * context.getResources().getDisplayMetrics().density + 0.5f)
                        lp.width = dimensionXPx.toInt()
                        lp.height = dimensionXPx.toInt()
                        view.tag = holder

                        // 绑定SDK广告点击交互
                        ad.videoAdListener = TtVideoListener(renderer)
                        Log.e("VideoAdListener", "video ad duration:" + ad.getVideoDuration())
                        val ctaList: MutableList<View?> = ArrayList<View?>()
                        ctaList.add(holder.image)
                        renderer.bindAd(view, holder, ctaList, ad)
                        // The SDK's video view goes into the frame only when it has no parent. If
                        // it is already attached elsewhere, it stays there and the frame keeps its
                        // inflated children.
                        if (holder.image != null) {
                            val videoView = ad.getAdView()
                            if (videoView != null && videoView.getParent() == null) {
                                holder.image!!.removeAllViews()
                                holder.image!!.addView(videoView)
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                // Modes 5 and 15 share the large-video layout and use TtLargeVideoListener. Unlike
                // mode 50, no size is computed here, so the layout's own dimensions apply.
                5, 15 -> {
                    try {
                        view =
                            LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_video, group, false)
                        val holder = ListItemLargeVideoHolder()
                        holder.title =
                            view.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
                        holder.description =
                            view.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
                        holder.source =
                            view.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
                        holder.image = view.findViewById<View>(R.id.iv_listitem_video) as FrameLayout?
                        holder.icon = view.findViewById<View>(R.id.iv_listitem_icon) as ImageView
                        holder.dislike =
                            view.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
                        holder.creativeButton =
                            view.findViewById<View>(R.id.tt_creative_btn) as Button
                        holder.adLogo = view.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout
                        renderer.bindLogo(holder.adLogo, ad.adLogoView as ImageView)
                        view.tag = holder

                        // 绑定SDK广告点击交互
                        ad.videoAdListener = TtLargeVideoListener(renderer)
                        Log.e("VideoAdListener", "video ad duration:" + ad.videoDuration)
                        val ctaList: MutableList<View?> = ArrayList<View?>()
                        ctaList.add(holder.image)
                        renderer.bindAd(view, holder, ctaList, ad)


                        // This uses the same rule as mode 50: removeAllViews runs only when the
                        // video view is free to be adopted, so an attached video view is never
                        // moved.
                        if (holder.image != null) {
                            val videoView = ad.adView
                            if (videoView != null && videoView.parent == null) {
                                holder.image!!.removeAllViews()
                                holder.image!!.addView(videoView)
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

            }
            // This is reached after every branch. view is null when no branch matched, or when
            // inflation itself failed inside a video branch's try.
            if (view == null) return
            group.visibility = View.VISIBLE
            // A view freshly inflated with attachToRoot false has no parent, so this step only
            // matters if the view was already attached somewhere.
            view.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            // Clearing first keeps the new ad view as group's only child, so repeated calls
            // replace the previous ad instead of stacking ads.
            group.removeAllViews()
            group.addView(view)
        }
        else -> {}
    }
}

/**
 * This tag is private to this file and is used by the entry Log.d call in each of the four show
 * functions. The NATIVE branch logs under AdSdkApi, and the video branches under VideoAdListener.
 */
private const val TAG = "AdShowControl"
