/*
 * Wraps a Boolean flow so that each collection routes the source's values through
 * IsPurchasedMapCollector.
 */
package com.alnolix.snaplab.sub

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsPurchasedFlow(
    private val source: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(IsPurchasedMapCollector(collector))
    }
}
