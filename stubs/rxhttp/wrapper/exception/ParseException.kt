// Stand-in for the RxHttp library, written for this project: the error thrown when a reply can't be used.
package rxhttp.wrapper.exception

import java.io.IOException
import okhttp3.Headers
import okhttp3.Response

open class ParseException(
    code: String,
    message: String?,
    response: Response,
    result: String,
) : IOException(message) {
    val errorCode: String = code
    val requestMethod: String = response.request.method
    val requestUrl: String = response.request.url.toString()
    val responseHeaders: Headers = response.headers
    val requestResult: String = result

    override fun toString() = "${javaClass.name}: code=$errorCode, message=$message, $requestMethod $requestUrl"
}
