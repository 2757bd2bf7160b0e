/*
 * Output target for log lines: a priority, a tag and a message.
 */
package com.quavavel.live.http.okhttploginterceptor.printer

import com.quavavel.live.http.okhttploginterceptor.Priority

interface IPrinter {
    fun print(priority: Priority, tag: String, msg: String)
}
