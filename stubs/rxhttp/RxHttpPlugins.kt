// Stand-in for the RxHttp library, written for this project: global client, converter and cache settings.
package rxhttp

import java.io.File
import okhttp3.OkHttpClient
import rxhttp.wrapper.cahce.CacheMode
import rxhttp.wrapper.cahce.ResponseCache
import rxhttp.wrapper.callback.IConverter

object RxHttpPlugins {
    private var client: OkHttpClient? = null
    private var cache: ResponseCache? = null

    var converter: IConverter? = null
        private set
    var excludeCacheKeys: Set<String> = emptySet()
        private set

    val okClient: OkHttpClient
        @Synchronized get() = client ?: init(OkHttpClient()).client!!

    /** Wraps [client] with the response cache and, when [debug], a log line per call. */
    @Synchronized
    fun init(client: OkHttpClient, debug: Boolean = false) = apply {
        this.client = client.newBuilder().addInterceptor { chain ->
            val response = cache?.intercept(chain) ?: chain.proceed(chain.request())
            if (debug) println("RxHttp ${response.request.method} ${response.request.url} -> ${response.code}")
            response
        }.build()
    }

    fun setConverter(converter: IConverter) = apply { this.converter = converter }

    fun setCache(dir: File, maxSize: Long, mode: CacheMode) = apply { cache = ResponseCache(dir, maxSize, mode) }

    fun setExcludeCacheKeys(vararg keys: String) = apply { excludeCacheKeys = keys.toSet() }
}
