// Stand-in for the RxHttp library, written for this project: cache modes and the on-disk response cache.
package rxhttp.wrapper.cahce

import java.io.File
import java.io.IOException
import okhttp3.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.sink
import okio.source

enum class CacheMode {
    /** The network first; the stored answer only when the network call fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE,
}

/** Request tag holding the cache key. */
internal class CacheKey(val value: String)

/** One file per key in [dir]: status line, header lines, an empty line, the body (at most [maxSize] bytes). */
internal class ResponseCache(private val dir: File, private val maxSize: Long, private val mode: CacheMode) {

    fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val key = request.tag(CacheKey::class.java) ?: return chain.proceed(request)
        val file = File(dir, key.value.encodeUtf8().md5().hex())
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            return read(file, request) ?: throw e
        }
        if (mode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && response.isSuccessful) write(file, response)
        return response
    }

    @Synchronized
    private fun write(file: File, response: Response) {
        val body = response.peekBody(maxSize + 1).bytes()
        if (body.size > maxSize || !dir.isDirectory && !dir.mkdirs()) return
        val tmp = File(dir, "${file.name}.tmp")
        tmp.sink().buffer().use { sink ->
            sink.writeUtf8("${response.code} ${response.message}\n")
            response.headers.forEach { (name, value) -> sink.writeUtf8("$name: $value\n") }
            sink.writeUtf8("\n").write(body)
        }
        if (!tmp.renameTo(file)) tmp.delete()
    }

    @Synchronized
    private fun read(file: File, request: Request): Response? = runCatching {
        file.source().buffer().use { source ->
            val status = source.readUtf8LineStrict()
            val headers = Headers.Builder()
            generateSequence { source.readUtf8LineStrict().ifEmpty { null } }.forEach(headers::add)
            val built = headers.build()
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(status.substringBefore(' ').toInt()).message(status.substringAfter(' ', ""))
                .headers(built).body(source.readByteArray().toResponseBody(built["Content-Type"]?.toMediaTypeOrNull()))
                .build()
        }
    }.getOrNull()
}
