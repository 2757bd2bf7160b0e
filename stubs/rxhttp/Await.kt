// Stand-in for the RxHttp library, written for this project: awaiting, retrying and downloading requests.
package rxhttp

import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.*
import kotlinx.coroutines.async as startAsync
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.utils.requireSuccess

interface IAwait<T> {
    suspend fun await(): T
}

interface IRxHttp {
    fun newCall(): Call
}

fun <T> IRxHttp.toParser(parser: Parser<T>): IAwait<T> = object : IAwait<T> {
    override suspend fun await(): T =
        newCall().awaitResponse().use { withContext(Dispatchers.IO) { parser.onParse(it) } }
}

/** Runs await() again after a failure, at most [times] more times; cancellation is not retried. */
fun <T> IAwait<T>.retry(times: Long = Long.MAX_VALUE): IAwait<T> = object : IAwait<T> {
    override suspend fun await(): T {
        var left = times
        while (true) {
            try {
                return this@retry.await()
            } catch (e: Exception) {
                coroutineContext.ensureActive()
                if (left-- <= 0) throw e
            }
        }
    }
}

fun <T> IAwait<T>.async(scope: CoroutineScope): Deferred<T> = scope.startAsync { this@async.await() }

/**
 * Streams the body to [destPath] and returns it. Progress is reported on [context] when given,
 * once per whole percent (every chunk when the size is unknown).
 */
fun IRxHttp.toDownload(
    destPath: String,
    context: CoroutineContext? = null,
    progress: suspend (Progress) -> Unit,
): IAwait<String> = object : IAwait<String> {
    override suspend fun await(): String = newCall().awaitResponse().use { response ->
        withContext(Dispatchers.IO) {
            val body = response.requireSuccess().body!!
            val file = File(destPath).apply { parentFile?.mkdirs() }
            val buffer = ByteArray(8192)
            var current = 0L
            var percent = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        current += read
                        coroutineContext.ensureActive()
                        val p = Progress(current, body.contentLength())
                        if (p.progress == percent && percent >= 0) continue
                        percent = p.progress
                        if (context == null) progress(p) else withContext(context) { progress(p) }
                    }
                }
            }
            destPath
        }
    }
}

/** Suspends until the response arrives; cancelling the coroutine cancels the call. */
@OptIn(ExperimentalCoroutinesApi::class) // for resume(value, onCancellation)
private suspend fun Call.awaitResponse(): Response = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) = cont.resume(response) { response.close() }
        override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
    })
}
