/*
 * Builds self-rendered list item views for feed ads delivered as TTFeedAd, with one public method
 * for each layout: vertical, square, large and small image, a three-image group, a landscape video
 * and a square video. Each method follows the adapter recycling pattern. When convertView is null
 * it inflates a layout and caches the child views in a holder stored as the view's tag; otherwise
 * it reuses the holder from the tag. Every method then passes the holder to bindData, which
 * registers the views with the ad SDK, fills the shared text, icon and button views and wires the
 * dislike dialog, and only then loads its own media. Click and show events reach the listener held
 * in the AdInfoBean passed to the constructor.
 */
package com.cm.ad.sdk.sources.ttad

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.cm.ad.sdk.R
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils
import com.cm.ad.sdk.utils.UIUtils

/**
 * Function: 穿山甲(TT广告)广告，自渲染View
 */
class TTNativeViewControl(val mContext: Context,
                          private val resultBean: AdInfoBean) {
    /**
     * Log tag used by the video listeners, although some of their callbacks log under a separate
     * "VideoAdListener" tag instead.
     */
    val TAG = "TTNativeViewControl"

    /**
     * 自渲染竖向大图的模板view，对应listitem_ad_vertical_pic.xml
     */
    fun getVerticalAdView(convertView: View?, parent: ViewGroup,
                          ad: TTFeedAd): View {
        // The parameter is shadowed so it can be replaced by a freshly inflated view. A non-null
        // convertView must have come from this same method, because its tag is cast straight to
        // VerticalAdViewHolder and any other holder type throws ClassCastException.
        var convertView = convertView
        val holder: VerticalAdViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.listitem_ad_vertical_pic, parent, false)
            holder = VerticalAdViewHolder()
            holder.mTitle = convertView.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
            holder.mSource = convertView.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
            holder.mDescription = convertView.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
            holder.mVerticalImage = convertView.findViewById(R.id.iv_listitem_vertical_image)
            holder.mIcon = convertView.findViewById<View>(R.id.iv_listitem_icon) as ImageView
            holder.mDislike = convertView.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
            holder.mCreativeButton = convertView
                    .findViewById<View>(R.id.tt_creative_btn) as Button
            // Storing the holder as the tag lets later calls with the same recycled view take the
            // else branch and skip every findViewById lookup.
            convertView.tag = holder
        } else {
            holder = convertView.tag as VerticalAdViewHolder
        }
        // The media image goes into the images list for the SDK, separate from the whole-item
        // click list that bindData builds from convertView.
        val clickViewList = ArrayList<View?>()
        clickViewList.add(holder.mVerticalImage)
        // Binding runs before the image load, so text, icon, button and view registration are set
        // even when the ad has no usable image.
        bindData(convertView, holder, clickViewList, ad)

        // Only the first image is shown. A null or empty list, a null entry or an invalid image
        // skips the load and leaves the ImageView as it was.
        val imageList = ad.imageList
        if (imageList != null && !imageList.isEmpty()) {
            val image = imageList[0]
            if (image != null && image.isValid) {
                val mVerticalImage = holder.mVerticalImage
                if (mVerticalImage != null) {
                    Glide.with(mContext!!).load(image.imageUrl).into(mVerticalImage)
                }
            }
        }
        return convertView!!
    }

    /**
     * 自渲染方图的模板view，对应listitem_ad_square_pic_layout.xml
     */
    fun getSquareAdView(convertView: View?, parent: ViewGroup,
                        ad: TTFeedAd): View? {
        var convertView = convertView
        val holder: SquareAdViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_ad_square_pic_layout, parent, false)
            holder = SquareAdViewHolder()
            holder.mTitle = convertView.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
            holder.mDescription = convertView
                    .findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
            holder.mSource = convertView.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
            holder.mSquareImage = convertView
                    .findViewById(R.id.iv_listitem_square_image)
            holder.mIcon = convertView.findViewById<View>(R.id.iv_listitem_icon) as ImageView
            holder.mDislike = convertView.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
            holder.mCreativeButton = convertView
                    .findViewById<View>(R.id.tt_creative_btn) as Button

            // The SDK's logo view is cast to ImageView and placed inside the tt_ad_logo container.
            // This happens only on first inflation, so a recycled view keeps the logo that was
            // added then.
            val adLogo = ad.adLogoView as ImageView//获得AdLogo图片控件
            holder.mAdLogoView = convertView.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout//AdLogo图片的父布局
            addAdLogoView(holder.mAdLogoView, adLogo)//将AdLogo图片控件加入到广告View中

            // 处理宽高，宽高相等
            val params = holder.mSquareImage!!.layoutParams
            // Side length for the square image is the screen width minus 20 dp converted to pixels
            // by dip2Px. For example, a 1080 px screen where dip2Px returns 60 gives 1020, and
            // both width and height become 1020, so the image is square.
            val imgWidth = (UIUtils.getScreenWidth(mContext) - UIUtils.dip2Px(mContext, 20)).toInt()
            params!!.width = imgWidth
            params.height = imgWidth
            convertView.tag = holder
        } else {
            holder = convertView.tag as SquareAdViewHolder
        }
        val clickViewList = ArrayList<View?>()
        clickViewList.add(holder.mSquareImage)
        bindData(convertView, holder, clickViewList, ad)
        val imageList = ad.imageList

        if (imageList != null && !imageList.isEmpty()) {
            val image = imageList[0]
            if (image != null && image.isValid) {
                val mSquareImage = holder.mSquareImage
                if (mSquareImage != null) {
                    Glide.with(mContext!!).load(image.imageUrl).into(mSquareImage)
                }
            }
        }
        return convertView
    }

    /**
     * 横幅的视频view，对应listitem_ad_large_video.xml
     */
    fun getVideoView(convertView: View?, parent: ViewGroup,
                     ad: TTFeedAd): View? {
        // The whole body runs inside a try. Any exception is printed and the method still returns
        // convertView, which may be partly bound or, if inflation itself failed, still null.
        var convertView = convertView
        try {
            val holder: VideoAdViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.listitem_ad_large_video, parent, false)
                holder = VideoAdViewHolder()
                holder.mTitle = convertView.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
                holder.mDescription = convertView
                        .findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
                holder.mSource = convertView.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
                holder.videoView = convertView
                        .findViewById(R.id.iv_listitem_video)
                holder.mIcon = convertView.findViewById<View>(R.id.iv_listitem_icon) as ImageView
                holder.mDislike = convertView.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
                holder.mCreativeButton = convertView
                        .findViewById<View>(R.id.tt_creative_btn) as Button

                val adLogo = ad.adLogoView as ImageView//获得AdLogo图片控件
                holder.mAdLogoView = convertView.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout//AdLogo图片的父布局
                addAdLogoView(holder.mAdLogoView, adLogo)//将AdLogo图片控件加入到广告View中

                convertView.tag = holder
            } else {
                holder = convertView.tag as VideoAdViewHolder
            }

            // A new listener is set on every bind and replaces any listener set earlier on the
            // same ad. All seven callbacks only log and change no state.
            ad.setVideoAdListener(object : TTFeedAd.VideoAdListener {
                override fun onVideoLoad(ad: TTFeedAd) {
                    Log.e(TAG, "video onVideoLoad")
                }

                override fun onVideoError(errorCode: Int, extraCode: Int) {
                    Log.e(TAG, "video onVideoError")
                }

                override fun onVideoAdStartPlay(ad: TTFeedAd) {
                    Log.e(TAG, "video onVideoAdStartPlay")
                }

                override fun onVideoAdPaused(ad: TTFeedAd) {
                    Log.e(TAG, "video onVideoAdPaused")
                }

                override fun onVideoAdContinuePlay(ad: TTFeedAd) {
                    Log.e(TAG, "video onVideoAdContinuePlay")
                }

                override fun onProgressUpdate(current: Long, duration: Long) {
                    Log.e(TAG, "===onProgressUpdate current:$current duration:$duration")
                }

                override fun onVideoAdComplete(ad: TTFeedAd) {
                    Log.e(TAG, "===onVideoAdComplete")
                }
            })
            Log.e("VideoAdListener", "video ad duration:" + ad.videoDuration)

            // The video container is the only media view passed to the SDK as images for this
            // layout.
            val clickViewList = ArrayList<View?>()
            clickViewList.add(holder.videoView)
            bindData(convertView, holder, clickViewList, ad)
            // 若为视频广告, 传入获取到的videoView
            if (holder.videoView != null) {
                // ad.adView supplies the SDK's own video view, which is placed into the
                // FrameLayout kept in the holder.
                val videoView = ad.adView
                // The video view is attached only while it has no parent, since a view already in
                // a hierarchy cannot be added to another. removeAllViews first clears the view
                // left by the previous ad bound to this recycled container. If the video view is
                // already attached somewhere, the container is left unchanged.
                if (videoView != null && videoView.parent == null) {
                    holder.videoView!!.removeAllViews()
                    holder.videoView!!.addView(videoView)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return convertView
    }

    /**
     * 方形的视频View，对应listitem_ad_square_video.xml
     */
    fun getSquareVideoView(convertView: View?, parent: ViewGroup,
                           ad: TTFeedAd): View? {
        // Follows the same flow as getVideoView. It differs in the layout, in the holder type the
        // tag is cast to, and in forcing the video container to be square.
        var convertView = convertView
        try {
            val holder: SquareVideoAdViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.listitem_ad_square_video, parent, false)
                holder = SquareVideoAdViewHolder()
                holder.mTitle = convertView.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
                holder.mDescription = convertView
                        .findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
                holder.mSource = convertView.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
                holder.mSquareVideoView = convertView
                        .findViewById(R.id.iv_listitem_square_video)
                holder.mIcon = convertView.findViewById<View>(R.id.iv_listitem_icon) as ImageView
                holder.mDislike = convertView.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
                holder.mCreativeButton = convertView
                        .findViewById<View>(R.id.tt_creative_btn) as Button

                val adLogo = ad.adLogoView as ImageView//获得AdLogo图片控件
                holder.mAdLogoView = convertView.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout//AdLogo图片的父布局
                addAdLogoView(holder.mAdLogoView, adLogo)//将AdLogo图片控件加入到广告View中

                // 处理宽高，宽高相等
                val params = holder.mSquareVideoView!!.layoutParams
                // Uses the same width formula as getSquareAdView and applies it to both sides of
                // the video container. For example, the container is 1020 by 1020 px when the
                // screen is 1080 px and dip2Px returns 60.
                val imgWidth = (UIUtils.getScreenWidth(mContext) - UIUtils.dip2Px(mContext, 20)).toInt()
                params!!.width = imgWidth
                params.height = imgWidth
                convertView.tag = holder
            } else {
                holder = convertView.tag as SquareVideoAdViewHolder
            }

            // Same logging listener as in getVideoView, except that progress and completion log
            // under the VideoAdListener tag.
            ad.setVideoAdListener(object : TTFeedAd.VideoAdListener {
                override fun onVideoLoad(ad: TTFeedAd) {
                    Log.e(TAG, "video onVideoLoad")
                }

                override fun onVideoError(errorCode: Int, extraCode: Int) {
                    Log.e(TAG, "video onVideoError")
                }

                override fun onVideoAdStartPlay(ad: TTFeedAd) {
                    Log.e(TAG, "video onVideoAdStartPlay")
                }

                override fun onVideoAdPaused(ad: TTFeedAd) {
                    Log.e(TAG, "video onVideoAdPaused")
                }

                override fun onVideoAdContinuePlay(ad: TTFeedAd) {
                    Log.e(TAG, "video onVideoAdContinuePlay")
                }

                override fun onProgressUpdate(current: Long, duration: Long) {
                    Log.e("VideoAdListener", "===onProgressUpdate current:$current duration:$duration")
                }

                override fun onVideoAdComplete(ad: TTFeedAd) {
                    Log.e("VideoAdListener", "===onVideoAdComplete")
                }
            })
            Log.e("VideoAdListener", "video ad duration:" + ad.videoDuration)

            val clickViewList = ArrayList<View?>()
            clickViewList.add(holder.mSquareVideoView)
            bindData(convertView, holder, clickViewList, ad)
            // 若为视频广告, 传入获取到的videoView
            if (holder.mSquareVideoView != null) {
                // Same attach rule as in getVideoView: add the SDK video view only when it has no
                // parent, after clearing the container.
                val videoView = ad.adView
                if (videoView != null && videoView.parent == null) {
                    holder.mSquareVideoView!!.removeAllViews()
                    holder.mSquareVideoView!!.addView(videoView)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return convertView
    }

    /**
     * 大图的广告view，对应listitem_ad_large_pic_layout.xml
     */
    fun getLargeAdView(convertView: View?, parent: ViewGroup,
                       ad: TTFeedAd): View? {
        // A non-null convertView must carry a LargeAdViewHolder tag, so it must have been created
        // by this method.
        var convertView = convertView
        val holder: LargeAdViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_ad_large_pic_layout, parent, false)
            holder = LargeAdViewHolder()
            holder.mTitle = convertView.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
            holder.mDescription = convertView
                    .findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
            holder.mSource = convertView.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
            holder.mLargeImage = convertView
                    .findViewById(R.id.iv_listitem_large_image)
            holder.mIcon = convertView.findViewById<View>(R.id.iv_listitem_icon) as ImageView
            holder.mDislike = convertView.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
            holder.mCreativeButton = convertView
                    .findViewById<View>(R.id.tt_creative_btn) as Button

            val adLogo = ad.adLogoView as ImageView//获得AdLogo图片控件
            holder.mAdLogoView = convertView.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout//AdLogo图片的父布局
            addAdLogoView(holder.mAdLogoView, adLogo)//将AdLogo图片控件加入到广告View中

            convertView.tag = holder
            // 处理宽高
            val params = holder.mLargeImage!!.layoutParams
            val imgWidth = (UIUtils.getScreenWidth(mContext) - UIUtils.dip2Px(mContext, 20)).toInt()
            params!!.width = imgWidth
            // 设置图片宽高比为1.91:1
            val height = (imgWidth.toFloat() / 1.91f).toInt()
            // Height is the width divided by 1.91 and truncated. A width of 1020 gives 1020 / 1.91
            // ≈ 534.03, so the height is 534 px and the image keeps a 1.91:1 ratio.
            params.height = height
        } else {
            holder = convertView.tag as LargeAdViewHolder
        }
        val clickViewList = ArrayList<View?>()
        clickViewList.add(holder.mLargeImage)
        bindData(convertView, holder, clickViewList, ad)

        val imageList = ad.imageList
        if (imageList != null && !imageList.isEmpty()) {
            val image = imageList[0]
            if (image != null && image.isValid) {
                val mLargeImage = holder.mLargeImage
                if (mLargeImage != null) {
                    Glide.with(mContext!!).load(image.imageUrl).into(mLargeImage)
                }
            }
        }
        return convertView
    }

    /**
     * Adds the logo so it fills the container in both directions, and does nothing if either the
     * container or the logo is null. It is called only from the inflation branches, so each
     * container gets one logo per inflation.
     */
    private fun addAdLogoView(layout1: RelativeLayout?, logo: ImageView?) {
        if (layout1 != null && logo != null) {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            layout1.addView(logo, params)
        }
    }

    /**
     * 自渲染组图模板view，对应listitem_ad_group_pic.xml
     */
    fun getGroupAdView(convertView: View?, parent: ViewGroup,
                       ad: TTFeedAd): View {
        // A non-null convertView must carry a GroupAdViewHolder tag, so it must have been created
        // by this method.
        var convertView = convertView
        val holder: GroupAdViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, parent, false)
            holder = GroupAdViewHolder()
            holder.mTitle = convertView.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
            holder.mSource = convertView.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
            holder.mDescription = convertView.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
            holder.mGroupImage1 = convertView.findViewById(R.id.iv_listitem_image1)
            holder.mGroupImage2 = convertView.findViewById(R.id.iv_listitem_image2)
            holder.mGroupImage3 = convertView.findViewById(R.id.iv_listitem_image3)
            holder.mIcon = convertView.findViewById<View>(R.id.iv_listitem_icon) as ImageView
            holder.mDislike = convertView.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
            holder.mCreativeButton = convertView
                    .findViewById<View>(R.id.tt_creative_btn) as Button
            // Here the container is found without an explicit cast, and the logo is cast inline.
            // The effect is the same as in the other layouts.
            holder.mAdLogoView = convertView.findViewById(R.id.tt_ad_logo)//AdLogo图片的父布局
            addAdLogoView(holder.mAdLogoView, ad.adLogoView as ImageView)//将AdLogo图片控件加入到广告View中
            convertView.tag = holder
        } else {
            holder = convertView.tag as GroupAdViewHolder
        }
        // All three image views go into the images list passed on to registerViewForInteraction.
        val clickViewList = ArrayList<View?>()
        clickViewList.add(holder.mGroupImage1)
        clickViewList.add(holder.mGroupImage2)
        clickViewList.add(holder.mGroupImage3)
        bindData(convertView, holder, clickViewList, ad)

        val imageList = ad.imageList
        // Images load only when the ad supplies at least three entries. With two or fewer, none of
        // the three views is updated, and entries beyond the third are ignored. Each of the three
        // entries is then checked on its own, so one null or invalid entry skips only its own
        // view.
        if (imageList != null && imageList.size >= 3) {
            val image1 = imageList[0]
            val image2 = imageList[1]
            val image3 = imageList[2]
            if (image1 != null && image1.isValid) {
                val mGroupImage1 = holder.mGroupImage1
                if (mGroupImage1 != null) {
                    Glide.with(mContext!!).load(image1.imageUrl).into(mGroupImage1)
                }
            }
            if (image2 != null && image2.isValid) {
                val mGroupImage2 = holder.mGroupImage2
                if (mGroupImage2 != null) {
                    Glide.with(mContext!!).load(image2.imageUrl).into(mGroupImage2)
                }
            }
            if (image3 != null && image3.isValid) {
                val mGroupImage3 = holder.mGroupImage3
                if (mGroupImage3 != null) {
                    Glide.with(mContext!!).load(image3.imageUrl).into(mGroupImage3)
                }
            }
        }
        return convertView!!
    }

    /**
     * 自渲染小图的模板view，对应listitem_ad_small_pic.xml
     */
    fun getSmallAdView(convertView: View?, parent: ViewGroup,
                       ad: TTFeedAd): View {
        // A non-null convertView must carry a SmallAdViewHolder tag, so it must have been created
        // by this method.
        var convertView = convertView
        val holder: SmallAdViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_small_pic, parent, false)
            holder = SmallAdViewHolder()
            holder.mTitle = convertView.findViewById<View>(R.id.tv_listitem_ad_title) as TextView
            holder.mSource = convertView.findViewById<View>(R.id.tv_listitem_ad_source) as TextView
            holder.mDescription = convertView.findViewById<View>(R.id.tv_listitem_ad_desc) as TextView
            holder.mSmallImage = convertView
                    .findViewById(R.id.iv_listitem_small_image)
            holder.mIcon = convertView.findViewById<View>(R.id.iv_listitem_icon) as ImageView
            holder.mDislike = convertView.findViewById<View>(R.id.iv_listitem_dislike) as ImageView
            holder.mCreativeButton = convertView
                    .findViewById<View>(R.id.tt_creative_btn) as Button
            val adLogo = ad.adLogoView as ImageView//获得AdLogo图片控件
            holder.mAdLogoView = convertView.findViewById<View>(R.id.tt_ad_logo) as RelativeLayout//AdLogo图片的父布局
            addAdLogoView(holder.mAdLogoView, adLogo)//将AdLogo图片控件加入到广告View中

            convertView.tag = holder
        } else {
            holder = convertView.tag as SmallAdViewHolder
        }
        // Only the small image is handed over as the ad's image view; the whole item is added as
        // the click area inside bindData.
        val clickViewList = ArrayList<View?>()
        clickViewList.add(holder.mSmallImage)

        bindData(convertView, holder, clickViewList, ad)

        // Like the vertical and square layouts, only the first valid image is loaded; otherwise
        // the small image view is not touched.
        val imageList = ad.imageList
        if (imageList != null && !imageList.isEmpty()) {
            val image = imageList[0]
            if (image != null && image.isValid) {
                val mSmallImage = holder.mSmallImage
                if (mSmallImage != null) {
                    Glide.with(mContext!!).load(image.imageUrl).into(mSmallImage)
                }
            }
        }
        return convertView!!
    }

    /**
     * 动态注册的bindDislikeData，由广告平台提供默认布局（SDK实现），不需要开发者在Xml布局文件中添加
     */
    private fun bindDislikeCustom(dislike: View?, ad: TTFeedAd) {
        // The constructor's context is cast to Activity for the dislike dialog, so any other
        // non-null Context type throws ClassCastException here.
        val activity = mContext as Activity?

        val mTTDislikeDialog = ad.getDislikeDialog(activity)
        // The callback set on the dialog has empty bodies, so choosing, cancelling or refusing in
        // the dialog triggers nothing in this class.
        if (mTTDislikeDialog != null) {
            val mDislikeCb = object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String) {
                }

                override fun onCancel() {
                }

                override fun onRefuse() {
                }
            }
            ad.getDislikeDialog(activity).setDislikeInteractionCallback(mDislikeCb)
        }

        // A click on the dislike view shows the dialog fetched above, and does nothing if the SDK
        // returned no dialog. Every layout must provide the dislike view, because it is
        // dereferenced with !! here.
        dislike!!.setOnClickListener {
            mTTDislikeDialog?.showDislikeDialog()
        }
    }

    /**
     * Shared binding for all layouts. It registers the click, creative and dislike views with the
     * SDK, forwards interaction events to the AdInfoBean listener, and fills the common text, icon
     * and button views. Callers pass their media views as images and must pass the inflated
     * convertView, which has to be a ViewGroup.
     */
    private fun bindData(convertView: View?,
                         adViewHolder: AdViewHolder, images: List<View?>,
                         ad: TTFeedAd) {
        // The dislike dialog is wired first, so it is attached even if a later step in this method
        // throws.
        bindDislikeCustom(adViewHolder.mDislike, ad)

        // Two lists are built: the whole item as the click area and the button as the creative
        // area. They are passed separately to registerViewForInteraction.
        val clickViewList = ArrayList<View?>()
        clickViewList.add(convertView)

        val creativeViewList = ArrayList<View?>()
        //如果需要点击图文区域也能进行下载或者拨打电话动作，请将图文区域的view传入
        creativeViewList.add(adViewHolder.mCreativeButton)

        //convertView必须使用ViewGroup。
        val group = (convertView as ViewGroup?)!!
        // The listener reads resultBean.adSdkParams only when an event fires, so a listener set on
        // the params after binding still receives events. A null params or a null listener drops
        // the event.
        ad.registerViewForInteraction(group, images, clickViewList, creativeViewList, adViewHolder.mDislike, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ad: TTNativeAd) {
                LogUtils.i("AdSdkApi", " TTAdNativeAdLoader.onAdClicked")
                val params = resultBean.adSdkParams
                if (params != null) {
                    val listener = params!!.listener
                    listener?.onAdClicked(resultBean)
                }
            }

            // Creative clicks are reported through the same onAdClicked callback as ordinary
            // clicks, so the caller receives both in the same way.
            override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
                LogUtils.i("AdSdkApi", " TTAdNativeAdLoader.onAdClicked")
                val params = resultBean.adSdkParams
                if (params != null) {
                    val listener = params!!.listener
                    listener?.onAdClicked(resultBean)
                }
            }

            // Impressions are forwarded to onAdShowed with the same AdInfoBean used for clicks.
            override fun onAdShow(ad: TTNativeAd) {
                LogUtils.i("AdSdkApi", " TTAdNativeAdLoader.onAdClicked")
                val params = resultBean.adSdkParams
                if (params != null) {
                    val listener = params!!.listener
                    listener?.onAdShowed(resultBean)
                }
            }
        })

        // Every layout needs title, description and source views, because they are dereferenced
        // with !!. A null source shows the fixed text "Ad Source".
        adViewHolder.mTitle!!.text = ad.title
        adViewHolder.mDescription!!.text = ad.description
        adViewHolder.mSource!!.text = if (ad.source == null) "Ad Source" else ad.source

        // The icon loads only when the ad reports it as valid; otherwise the icon view keeps its
        // previous image.
        val icon = ad.icon
        if (icon != null && icon.isValid) {
            val mIcon = adViewHolder.mIcon
            if (mIcon != null) {
                Glide.with(mContext!!).load(icon.imageUrl).into(mIcon)
            }
        }
        // Every layout needs the creative button, because each branch below dereferences it with
        // !!.
        val button = adViewHolder.mCreativeButton
        val buttonText = ad.buttonText
        // Types 4, 5, 2 and 3 show the button with the ad's own text. When that text is null or
        // empty, they fall back to "Download", "Call now" and "View" respectively, with 2 and 3
        // sharing "View". Any other value hides the button. For example, type 5 with an empty
        // buttonText shows "Call now", and type 1 hides the button.
        when (ad.interactionType) {
            4 -> {
                button!!.visibility = View.VISIBLE
                button.text = if (TextUtils.isEmpty(buttonText) && mContext != null) "Download" else buttonText
            }
            5 -> {
                button!!.visibility = View.VISIBLE
                button.text = if (TextUtils.isEmpty(buttonText) && mContext != null) "Call now" else buttonText
            }
            2, 3 -> {
                button!!.visibility = View.VISIBLE
                button.text = if (TextUtils.isEmpty(buttonText) && mContext != null) "View" else buttonText
            }
            else -> button!!.visibility = View.GONE
        }
    }

    /**
     * Holds the views shared by every layout. They are filled once at inflation and read by
     * bindData, and each subclass adds its layout's media view.
     */
    private open class AdViewHolder {
        var mTitle: TextView? = null
        var mDescription: TextView? = null
        var mSource: TextView? = null
        var mIcon: ImageView? = null
        var mDislike: ImageView? = null
        var mCreativeButton: Button? = null

        var mAdLogoView: RelativeLayout? = null//AdLogo图片的父布局
    }

    /**
     * Holder for the vertical layout; its image gets the first entry of imageList.
     */
    private class VerticalAdViewHolder : AdViewHolder() {
        var mVerticalImage: ImageView? = null
    }

    /**
     * Holder for the group layout; its three image views get the first three entries of imageList,
     * and only when all three exist.
     */
    private class GroupAdViewHolder : AdViewHolder() {
        var mGroupImage1: ImageView? = null
        var mGroupImage2: ImageView? = null
        var mGroupImage3: ImageView? = null
    }

    /**
     * Holder for the small-image layout; its image gets the first entry of imageList.
     */
    private class SmallAdViewHolder : AdViewHolder() {
        var mSmallImage: ImageView? = null
    }

    /**
     * Holder for the square layout, whose image is sized to equal width and height at inflation.
     */
    private class SquareAdViewHolder : AdViewHolder() {
        var mSquareImage: ImageView? = null
    }

    /**
     * Holder for the large layout, whose image is sized to a 1.91:1 ratio at inflation.
     */
    private class LargeAdViewHolder : AdViewHolder() {
        var mLargeImage: ImageView? = null
    }

    /**
     * Uses a FrameLayout rather than an ImageView because the SDK's video view is added into it as
     * a child.
     */
    private class SquareVideoAdViewHolder : AdViewHolder() {
        var mSquareVideoView: FrameLayout? = null
    }

    /**
     * Container for the landscape video view. As with the square video holder, its only child is
     * the SDK's video view.
     */
    private class VideoAdViewHolder : AdViewHolder() {
        var videoView: FrameLayout? = null
    }

    private class NormalViewHolder {
        var idle: TextView? = null
    }

}
