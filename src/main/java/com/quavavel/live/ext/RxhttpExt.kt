/*
 * Extensions for RxHttp requests. One copies an object's fields into a JSON request's params
 * through a fastjson round trip. The other wraps an awaitable list so that awaiting it gives only
 * its last count items.
 */
package com.quavavel.live.ext

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import nethttp.RxHttpJsonParam
import rxhttp.IAwait

    /**
     * 将对象转成JSON后，所有的Key-Value全部添加到param之中
     */
    fun RxHttpJsonParam.addBean(any: Any): RxHttpJsonParam {
        val json = JSON.toJSONString(any)
        val jsonObject = JSONObject.parseObject(json)
        jsonObject.forEach {
            add(it.key, it.value)
        }
        return this
    }

fun <T> IAwait<out List<T>>.takeLast(count:Int): IAwait<List<T>> = object : IAwait<List<T>>{
    override suspend fun await(): List<T> {
        val list = this@takeLast.await()
        return list.takeLast(count)
    }

}
