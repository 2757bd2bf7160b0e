package com.quavavel.live.http.okhttploginterceptor

import android.util.Log

/**
 * Level of a log line; toInt() gives android.util.Log's value for it.
 */
enum class Priority(private val level: Int) {
    V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR), A(Log.ASSERT);

    fun toInt(): Int = level
}
