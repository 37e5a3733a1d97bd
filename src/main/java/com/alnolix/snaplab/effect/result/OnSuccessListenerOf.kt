/*
 * Wraps a lambda as a Play Services OnSuccessListener that passes each success value straight to
 * it.
 */
package com.alnolix.snaplab.effect.result

import com.google.android.gms.tasks.OnSuccessListener

/**
 * 功能：把函数包装成 OnSuccessListener
 * @param function
 * @return
 */
internal inline fun onSuccessListenerOf(
    crossinline function: (Any?) -> Unit
) = OnSuccessListener<Any> {
    function.invoke(it)
}
