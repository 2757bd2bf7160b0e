// Stand-in for the RxHttp library, written for this project: request parameters that build OkHttp requests.
package rxhttp.wrapper.param

import com.alibaba.fastjson.JSON
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.cahce.CacheKey
import rxhttp.wrapper.callback.ProgressCallback
import rxhttp.wrapper.entity.Progress

@Suppress("UNCHECKED_CAST")
abstract class Param<P : Param<P>>(val url: String, val method: String) {
    private val headersBuilder = Headers.Builder()
    val headers: Headers get() = headersBuilder.build()

    fun addHeader(key: String, value: String): P = apply { headersBuilder.add(key, value) } as P

    protected abstract fun buildRequestBody(): RequestBody?

    /** Parameters outside the URL, for the cache key. */
    protected open fun params(): Map<String, Any?> = emptyMap()

    /** Method, URL and parameters, leaving out RxHttpPlugins.excludeCacheKeys. */
    fun cacheKey(): String {
        val exclude = RxHttpPlugins.excludeCacheKeys
        val httpUrl = url.toHttpUrl().newBuilder().apply { exclude.forEach(::removeAllQueryParameters) }.build()
        return "$method $httpUrl ${params().filterKeys { it !in exclude }.toSortedMap()}"
    }

    fun buildRequest(): Request = Request.Builder().url(url).headers(headers)
        .method(method, buildRequestBody())
        .tag(CacheKey::class.java, CacheKey(cacheKey()))
        .build()
}

class NoBodyParam(url: String, method: String = "GET") : Param<NoBodyParam>(url, method) {
    override fun buildRequestBody(): RequestBody? = null
}

@Suppress("UNCHECKED_CAST")
abstract class BodyParam<P : BodyParam<P>>(url: String, method: String) : Param<P>(url, method) {
    private var progressCallback: ProgressCallback? = null

    fun setProgressCallback(callback: ProgressCallback): P = apply { progressCallback = callback } as P

    protected abstract fun requestBody(): RequestBody

    /** With a callback, reports Progress(bytes written, content length) per chunk written. */
    final override fun buildRequestBody(): RequestBody {
        val body = requestBody()
        val callback = progressCallback ?: return body
        return object : RequestBody() {
            override fun contentType() = body.contentType()
            override fun contentLength() = body.contentLength()
            override fun writeTo(sink: BufferedSink) {
                var written = 0L
                val counting = object : ForwardingSink(sink) {
                    override fun write(source: Buffer, byteCount: Long) {
                        super.write(source, byteCount)
                        written += byteCount
                        callback.onProgress(Progress(written, contentLength()))
                    }
                }.buffer()
                body.writeTo(counting)
                counting.flush()
            }
        }
    }
}

/** Posts the added parameters as one JSON object. */
class JsonParam(url: String, method: String = "POST") : BodyParam<JsonParam>(url, method) {
    private val params = LinkedHashMap<String, Any?>()

    fun add(key: String, value: Any?) = apply { params[key] = value }

    override fun params(): Map<String, Any?> = params

    /**
     * The JSON body is always written with fastjson, whatever converter was set; in RxHttp the
     * body param is serialized with the request's or the global IConverter.
     */
    override fun requestBody() =
        JSON.toJSONString(params).toRequestBody("application/json; charset=utf-8".toMediaType())
}
