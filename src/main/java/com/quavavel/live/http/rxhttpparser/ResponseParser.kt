/*
 * Parses a response body as BaseEntity<T>, with T taken from the given type, and returns the whole
 * entity when its code is 1. Any other code throws CustomParseException carrying the code, msg,
 * response and the entity re-serialized as JSON.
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
 * 输入类型Response，解析后的输出类型BaseEntity<T>
 */
open class ResponseParser<T> : AbstractParser<BaseEntity<T>> {
   @Suppress("unused")
   protected constructor() : super()

   constructor(type: Type) : super(type)

   @Throws(IOException::class)
   override fun onParse(response: Response): BaseEntity<T> {
      /*使用自定义方案解析数据*/
      val data = Converter.convert<BaseEntity<T>>(
         response,
         ParameterizedTypeImpl[BaseEntity::class.java, mType]
      )
      // Unlike ResponseDataParser, a null data field passes here; only the code is checked.
      if (data.code() == 1) {
         return data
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
