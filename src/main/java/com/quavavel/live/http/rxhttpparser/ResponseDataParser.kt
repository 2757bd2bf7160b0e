/*
 * Parses a response body as BaseEntity<T> and returns only its data. It throws
 * CustomParseException unless code is 1 and the result is non-null.
 */
package com.quavavel.live.http.rxhttpparser

import com.alibaba.fastjson.JSON
import com.quavavel.live.http.BaseEntity
import okhttp3.Response
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import rxhttp.wrapper.parse.AbstractParser
import rxhttp.wrapper.utils.Converter
import java.io.IOException
import java.lang.reflect.Type

/**
 * 实现AbstractParser抽象类，并指定泛型为我们真实需要的类型，解析数据时会自动回调onParse方法
 * 输入类型Response，解析后的输出类型T
 */
open class ResponseDataParser<T> : AbstractParser<T> {
    @Suppress("unused")
    protected constructor() : super()

    /**
     * type is the T that fills BaseEntity<T> when the body is parsed.
     */
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        /*使用自定义方案解析数据*/
        val data = Converter.convert<BaseEntity<T>>(
            response,
            ParameterizedTypeImpl[BaseEntity::class.java, mType]
        )
        // data() may be null here, which either falls back to msg or leads to the throw below.
        var t = data.data()
        //data为空且所需类型为String时，改用msg作为结果
        if (t == null && mType === String::class.java) t = data.msg() as T

        // Example: {code:1, data:null, msg:"ok"} returns "ok" when T is String but throws for any
        // other T; a code other than 1 throws even with data present.
        if (data.code() == 1 && t != null) {
            return t as T
        } else {
            //一定要抛异常，这样才会回调到onError方法
            throw CustomParseException(
                data.code().toString(),
                data.msg(),
                response,
                JSON.toJSONString(data)
            )
        }
    }
}
