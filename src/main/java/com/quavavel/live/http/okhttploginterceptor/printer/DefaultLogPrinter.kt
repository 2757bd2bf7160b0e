/*
 * Implements IPrinter by writing each message to Android's Logcat at level priority.toInt().
 */
package com.quavavel.live.http.okhttploginterceptor.printer

import android.util.Log
import com.quavavel.live.http.okhttploginterceptor.Priority

class DefaultLogPrinter : IPrinter {
    override fun print(priority: Priority, tag: String, msg: String) {
        Log.println(priority.toInt(), tag, msg)
    }
}
