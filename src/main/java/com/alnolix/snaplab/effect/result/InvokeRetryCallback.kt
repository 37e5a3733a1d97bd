/*
 * Runs the given retry callback right away, on the calling thread.
 */
package com.alnolix.snaplab.effect.result

internal fun invokeRetryCallback(retryCallback: () -> Unit) {
    retryCallback()
}
