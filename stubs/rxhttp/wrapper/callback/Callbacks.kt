// Stand-in for the RxHttp library, written for this project: callback interfaces.
package rxhttp.wrapper.callback

import java.lang.reflect.Type
import okhttp3.ResponseBody
import rxhttp.wrapper.entity.Progress

interface IConverter {
    fun <T> convert(body: ResponseBody, type: Type): T
}

interface ProgressCallback {
    fun onProgress(p: Progress)
}

interface Function<T, R> {
    fun apply(t: T): R
}
