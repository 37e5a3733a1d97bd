/*
 * Holds one subscription layout variant; toString joins every field as name=value pairs separated
 * by dashes, with a trailing dash, as in "style=0-showOpt=1-…-productIdTrial=x-".
 */
package com.alnolix.snaplab.abtest.bean

data class SubscribeConfig(
    val style: Int,
    val showOpt: Int,
    val delay: Long,
    val btnTrans: Int,
    val position: Int,
    val desTrans: Int,
    var productIdNoTrial: String,
    var productIdTrial: String,
){
    override fun toString(): String {
        return "style=${style}-showOpt=${showOpt}-delay=${delay}-btnTrans=${btnTrans}-" +
                "position=${position}-desTrans=${desTrans}-productIdNoTrial=${productIdNoTrial}-" +
                "productIdTrial=${productIdTrial}-"
    }
}
