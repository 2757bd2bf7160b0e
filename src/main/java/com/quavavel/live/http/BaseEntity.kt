/*
 * Wraps a server reply's data, code and msg for Moshi and exposes them through IBaseResponse.
 */
package com.quavavel.live.http

import com.quavavel.live.http.base.IBaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseEntity<T>(
        /**
         * 具体数据
         */
        var data: T? = null,
        /**
         * 回调码
         */
        var code: Int?,

        /**
         * 回调消息
         */
        var msg: String?
) : IBaseResponse<T> {

    override fun code() = code

    override fun msg() = msg

    override fun data() = data

    /**
     * A null code, or any code other than 1, counts as failure.
     */
    override fun success() = code == 1

}
