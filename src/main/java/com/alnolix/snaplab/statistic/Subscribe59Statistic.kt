/*
 * Sends purchase statistics for a subscription page show, a purchase result and a verified
 * payment. Each record is built by a create59() chain that ends in build() and sendStatistic().
 */
package com.alnolix.snaplab.statistic

import com.lib.common.statistic.BaseStatistic

/** 购买 */
object Subscribe59Statistic : BaseStatistic() {

    fun onPageShow(entrance: String, productId: String) {
        create59().setOperationCode("f000").setEntrance(entrance).setStatisticsObject(productId)
            .setOperationResult(1).setType("2").build().sendStatistic()
    }

    /**
     *
     * @param result 1-成功
     */
    fun buy(entrance: String, productId: String, result: Int, orderId: String) {
        // The order id travels in the position field.
        create59().setOperationCode("j005").setEntrance(entrance).setStatisticsObject(productId)
            .setOperationResult(result).setPosition(orderId).setType("2").build().sendStatistic()

        // A successful purchase also sends a second record, firebase_j005, without entrance or
        // type.
        if (result == 1) {
            create59().setOperationCode("firebase_j005").setStatisticsObject(productId).setOperationResult(1)
                .build().sendStatistic()
        }
    }

    /** 支付信息验证成功 */
    fun paidInfoVerifySuccess(productId: String) {
        create59().setOperationCode("p001").setStatisticsObject(productId).setOperationResult(1).setType("2").build()
            .sendStatistic()
    }


}
