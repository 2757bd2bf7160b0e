/*
 * Adds RxHttp extension helpers that pick a response parser from a reified type, then either
 * execute the request synchronously or return an IAwait; one helper routes upload progress into a
 * coroutine scope.
 */
package nethttp

import com.quavavel.live.http.BaseEntity
import com.quavavel.live.http.rxhttpparser.ResponseDataParser
import com.quavavel.live.http.rxhttpparser.ResponseParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import rxhttp.IAwait
import rxhttp.IRxHttp
import rxhttp.toParser
import rxhttp.wrapper.callback.ProgressCallback
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.param.BodyParam
import rxhttp.wrapper.parse.SimpleParser

/**
 * @Describe 网络请求自定义扩展函数
 */
/**
 * 网络请求返回对象
 */
inline fun <reified T> RxHttp<*, *>.executeClass(): T {
    return execute(object : SimpleParser<T>() {})
}
/**
 * 上传进度回调
 */
fun <P : BodyParam<P>, R : RxHttpBodyParam<P, R>> RxHttpBodyParam<P, R>.upload(
    coroutine: CoroutineScope,
    progress: suspend (Progress) -> Unit
): R {
    // Each progress event launches its own coroutine in the given scope, so the callback does not
    // wait for the suspend lambda to finish.
    param.setProgressCallback(object : ProgressCallback {
        override fun onProgress(p: Progress) {
            coroutine.launch {
                progress(p)
            }
        }
    })
    // The unchecked cast returns the concrete builder type, so calls can keep chaining after
    // upload.
    return this as R
}
inline fun <reified T : Any> IRxHttp.toResponseData(): IAwait<T> {
    return toParser(object : ResponseDataParser<T>() {})
}
inline fun <reified T : Any> IRxHttp.toResponse(): IAwait<BaseEntity<T>> {
    return toParser(object : ResponseParser<T>() {})
}
inline fun <reified T : Any> RxHttp<*, *>.executeList(): List<T> {
    return execute(object : SimpleParser<List<T>>() {})
}
