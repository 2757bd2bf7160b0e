// Stand-in for the drake LogCat library: app-wide error logging that can be switched off.
package com.drake.logcat

import android.util.Log

object LogCat {
    @Volatile
    var defaultTag: String = "LogCat"

    @Volatile
    var isEnabled: Boolean = true

    fun config(block: LogCat.() -> Unit) = block()

    @JvmOverloads
    fun e(msg: Any?, tag: String = defaultTag) {
        if (isEnabled) Log.e(tag, msg.toString())
    }
}
