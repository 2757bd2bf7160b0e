/*
 * Common contract for reading a reply's code, message, payload and success flag.
 */
package com.quavavel.live.http.base

interface IBaseResponse<T> {
    fun code(): Int?
    fun msg(): String?
    fun data(): T?
    fun success(): Boolean
}
