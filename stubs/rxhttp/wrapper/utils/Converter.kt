// Stand-in for the RxHttp library, written for this project: converting responses.
package rxhttp.wrapper.utils

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.callback.IConverter

object Converter {
    /** With the request's IConverter tag, else the global converter; a non-2xx answer throws. */
    @Throws(IOException::class)
    fun <T> convert(response: Response, type: Type): T {
        val converter = response.request.tag(IConverter::class.java) ?: RxHttpPlugins.converter
            ?: throw IllegalStateException("No converter: call RxHttp.setConverter() first")
        return converter.convert(response.requireSuccess().body!!, type)
    }
}

internal fun Response.requireSuccess(): Response =
    if (isSuccessful) this else throw IOException("HTTP $code $message: ${request.method} ${request.url}")
