/*
 * Chooses display orders for the subscription page. The big-video order follows the earliest
 * keyword in the campaign string, and the small-video order follows an entrance code. A six-entry
 * AI editor order comes from campaign keywords, with a fallback to an A/B-tested country mapping.
 * Both video methods append four VideoItem entries to the list the caller passes and return that
 * same list, so a non-empty list keeps its old items in front. TeldeVexMgrNew is queried on each
 * call, and no result is cached here.
 */
package com.alnolix.snaplab.sub.page

import com.base.http.common.Machine
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.AiEditorOrderBean
import com.alnolix.snaplab.ext.ResExt
import com.alnolix.snaplab.splash.VideoItem
import com.lib.common.buy.TeldeVexMgrNew
import com.lib.common.utils.AppConstants
import com.lib.common.utils.LogUtils
import kotlin.math.min

object SubsVideoUtils {

    /**
     * Each order array is a permutation of 1 to 6, and DEFAULT and YOUNG hold the same sequence.
     * Callers only get copies made by toTypedArray, so they cannot alter these arrays.
     */
    private val DEFAULT_PROPORTION: IntArray = intArrayOf(1, 4, 6, 5, 2, 3)
    private val YOUNG_PROPORTION: IntArray = intArrayOf(1, 4, 6, 5, 2, 3)
    private val CART_PROPORTION: IntArray = intArrayOf(2, 5, 1, 4, 6, 3)
    private val HARI_PROPORTION: IntArray = intArrayOf(4, 6, 1, 5, 2, 3)

    /**
     * 大视频的顺序，由 campaign 中最先出现的关键字决定
     */
    fun getLaunchVideoRaw(videoList: ArrayList<VideoItem>): ArrayList<VideoItem> {
        val oldIndex: Int
        val youngIndex: Int
        val cartIndex: Int
        val hairIndex: Int
        val beardIndex: Int

        var minIndex = -1

        // A null campaign becomes the text "null", which contains none of the five keywords, so it
        // ends in the no-match case below.
        val campaign = TeldeVexMgrNew.instance.getCampaign() ?: "null"

        // Matching is a case-insensitive substring search from the start, so words such as "Bold"
        // or "Chairs" also count as old or hair.
        oldIndex = campaign.indexOf("old", 0, true)
        // minIndex keeps the smallest position found so far and stays -1 until some keyword
        // matches; the same step repeats for each keyword.
        minIndex = if (oldIndex != -1) {
            if (minIndex != -1) {
                min(minIndex, oldIndex)
            } else {
                oldIndex
            }
        } else {
            minIndex
        }

        youngIndex = campaign.indexOf("young", 0, true)
        minIndex = if (youngIndex != -1) {
            if (minIndex != -1) {
                min(minIndex, youngIndex)
            } else {
                youngIndex
            }
        } else {
            minIndex
        }

        cartIndex = campaign.indexOf("cart", 0, true)
        minIndex = if (cartIndex != -1) {
            if (minIndex != -1) {
                min(minIndex, cartIndex)
            } else {
                cartIndex
            }
        } else {
            minIndex
        }

        hairIndex = campaign.indexOf("hair", 0, true)
        minIndex = if (hairIndex != -1) {
            if (minIndex != -1) {
                min(minIndex, hairIndex)
            } else {
                hairIndex
            }
        } else {
            minIndex
        }

        beardIndex = campaign.indexOf("beard", 0, true)
        minIndex = if (beardIndex != -1) {
            if (minIndex != -1) {
                min(minIndex, beardIndex)
            } else {
                beardIndex
            }
        } else {
            minIndex
        }

        // Branches are tried top to bottom against the recorded indices. The five keywords start
        // with different letters, so two found keywords never share a position. When nothing
        // matched, minIndex is -1 and equals oldIndex, so the old branch runs, giving the same
        // order as else. Example: "Young_old" has young at 0 and old at 6, so young comes first,
        // then old, cartoon, hair_man.
        when (minIndex) {
            oldIndex -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_young)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_hair_man)))
            }

            youngIndex -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_young)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_hair_man)))
            }

            cartIndex -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_hair_man)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_young)))
            }

            hairIndex -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_hair_man)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_young)))
            }

            // Beard gives the same order as the hair branch.
            beardIndex -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_hair_man)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_young)))
            }

            else -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_young)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_big_video_hair_man)))
            }
        }
        return videoList
    }

    /**
     * 小视频的顺序，由入口决定
     */
    fun getInPageVideoRaw(videoList: ArrayList<VideoItem>, entrance: Int): ArrayList<VideoItem> {

        // Entrances 4, 5 and 7 give the same hair_man-first order, 2 and any unlisted value give
        // the old-first order, and 3 puts cartoon first.
        when (entrance) {
            3 -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_hair_man)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_young)))
            }

            2 -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_young)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_hair_man)))
            }

            4 -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_hair_man)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_young)))
            }

            5 -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_hair_man)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_young)))
            }

            7 -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_hair_man)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_young)))
            }

            else -> {
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_old)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_young)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_cartoon)))
                videoList.add(VideoItem(ResExt.rawToUri(R.raw.subscribe_small_video_hair_man)))
            }
        }
        return videoList
    }


    /**
     * Only young, cart and hair are searched here; old and beard have no effect. For "cart_hair",
     * cart is at 0 and hair at 5, so CART_PROPORTION is returned.
     */
    fun getAIEditorOrder(): Array<Int> {
        var minIndex = -1
        val youngIndex: Int
        val cartIndex: Int
        val hairIndex: Int

        val campaign = TeldeVexMgrNew.instance.getCampaign() ?: "null"

        youngIndex = campaign.indexOf("young", 0, true)
        if (youngIndex != -1) {
            minIndex = if (minIndex != -1) {
                min(minIndex, youngIndex)
            } else {
                youngIndex
            }
        }

        cartIndex = campaign.indexOf("cart", 0, true)
        if (cartIndex != -1) {
            minIndex = if (minIndex != -1) {
                min(minIndex, cartIndex)
            } else {
                cartIndex
            }
        }

        hairIndex = campaign.indexOf("hair", 0, true)
        if (hairIndex != -1) {
            minIndex = if (minIndex != -1) {
                min(minIndex, hairIndex)
            } else {
                hairIndex
            }
        }

        // The -1 branch must stay first: an unmatched keyword also has index -1, so without it a
        // campaign matching nothing would hit the youngIndex branch instead of the country
        // fallback.
        return when (minIndex) {
            -1 -> getCountryOrder()
            youngIndex -> YOUNG_PROPORTION.toTypedArray()
            cartIndex -> CART_PROPORTION.toTypedArray()
            hairIndex -> HARI_PROPORTION.toTypedArray()
            else -> getCountryOrder()
        }
    }

    /**
     * Maps the device country to an order using the AiEditorOrderBean config from ABTestManager.
     * The as cast throws if that config is null or of another type.
     */
    fun getCountryOrder(): Array<Int> {
        val bean =
            ABTestManager.getConfigBean(AiEditorOrderBean.SID) as AiEditorOrderBean

        // The SIM country is used first, then the device language when the SIM country is blank,
        // and DEFAULT_PROPORTION when both are blank.
        var country = Machine.getCountryFromSim(AppConstants.getContext())
        if (country.isBlank()) {
            country = Machine.getLanguage(AppConstants.getContext())
        }

        if (country.isBlank()) {
            return DEFAULT_PROPORTION.toTypedArray()
        }
        // Codes are lowercased before lookup, so config entries must be lowercase to match. Checks
        // run young, cart, hair in that order, so a code present in several lists takes the first.
        // Example: SIM "US" becomes "us", and if only cartArray holds it, CART_PROPORTION is
        // returned.
        val count = country.lowercase()
        LogUtils.d("AiEditorOrderBean", "country = $count")
        return when {
            count in bean.youngArray -> {
                YOUNG_PROPORTION.toTypedArray()
            }

            count in bean.cartArray -> {
                CART_PROPORTION.toTypedArray()
            }

            count in bean.hairArray -> {
                HARI_PROPORTION.toTypedArray()
            }

            else -> {
                DEFAULT_PROPORTION.toTypedArray()
            }
        }
    }
}
