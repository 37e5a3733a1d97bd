/*
 * Inline alias that calls requestResult without a face-info step first.
 */
package com.alnolix.snaplab.effect.result

internal suspend inline fun EffectViewModel.requestResultOnly() =
    requestResult()
