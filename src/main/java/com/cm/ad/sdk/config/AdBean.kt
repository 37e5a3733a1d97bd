/*
 * Holds one ad entry of a module: whether it is online, its format, its priority order, its source
 * network, its ad id and its unit id. The secondary constructor fills these from a JSON object,
 * and compareTo compares by ad_order, so a sorted list puts lower orders first.
 */
package com.cm.ad.sdk.config

import org.json.JSONObject

class AdBean(module : String) : Comparable<AdBean> {

    var isOnline : Boolean = false

    val admoduleId : String = module

    //广告位类型（1、开屏广告位2、插屏广告位3、激励视频广告位
    var adType : AdType? = null

    var adOrder : Int = 0

    var adSource : AdSource? = null

    var adId : String? = null

    //广告源平台中的广告单元ID
    var unitId : String? = null

    constructor(module: String, jsonObj: JSONObject) : this(module){
        isOnline = jsonObj.optInt("online") == 1
        adOrder = jsonObj.optInt("ad_order")

        // A missing key yields -1 and leaves adSource null; a code matching no AdSource also
        // leaves it null.
        val adSourceVal = jsonObj.optInt("ad_source", -1)
        if(adSourceVal != -1) {
            AdSource.values().forEach {
                if (it.v == adSourceVal) {
                    adSource = it
                }
            }
        }

        val adTypeVal = jsonObj.optInt("ad_type", -1)
        if(adTypeVal != -1) {
            AdType.values().forEach {
                if (it.v == adTypeVal) {
                    adType = it
                }
            }
        }

        adId = jsonObj.optString("ad_id")
        unitId = jsonObj.optString("unit_id")
    }

    override fun compareTo(other: AdBean): Int {
        return adOrder.compareTo(other.adOrder)
    }

}
