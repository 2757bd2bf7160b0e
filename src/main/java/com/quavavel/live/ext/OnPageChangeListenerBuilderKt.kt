/*
 * Builds an OnPageChangeListenerBuilder, runs the block on it to set callbacks, and returns it
 * unattached.
 */
@file:JvmName("OnPageChangeListenerBuilderKt")

package com.quavavel.live.ext

fun registerPageChangeListener(function: OnPageChangeListenerBuilder.() -> Unit): OnPageChangeListenerBuilder {
    val listener = OnPageChangeListenerBuilder()
    listener.function()
    return listener
}
