package com.alnolix.snaplab.sub

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value of IsPurchasedFlow's source on to the collector that collects the flow.
 */
class IsPurchasedMapCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(value)
    }
}
