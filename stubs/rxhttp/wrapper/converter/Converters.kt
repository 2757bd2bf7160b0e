// Stand-in for the RxHttp library, written for this project: fastjson and Moshi converters.
package rxhttp.wrapper.converter

import com.alibaba.fastjson.JSON
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import rxhttp.wrapper.callback.IConverter

/**
 * Unlike RxHttp's converters, these only read responses: they take no needDecodeResult flag and
 * cannot encode a value into a request body.
 */
class FastJsonConverter private constructor() : IConverter {
    override fun <T> convert(body: ResponseBody, type: Type): T =
        JSON.parseObject<T>(body.string(), type) ?: throw IOException("Empty body for $type")

    companion object {
        fun create() = FastJsonConverter()
    }
}

class MoshiConverter private constructor(private val moshi: Moshi) : IConverter {
    override fun <T> convert(body: ResponseBody, type: Type): T =
        body.use { moshi.adapter<T>(type).fromJson(it.source()) } ?: throw IOException("Empty body for $type")

    companion object {
        fun create(moshi: Moshi = Moshi.Builder().build()) = MoshiConverter(moshi)
    }
}
