/*
 * Holds one waterfall module: its name, layout number and function codes.
 */
package com.alnolix.snaplab.abtest.bean

data class WaterFallFlowData(
    val name: String,
    val layout: Int,
    val functions: ArrayList<String>
)
