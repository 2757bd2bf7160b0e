package com.quavavel.live

import com.quavavel.live.entity.*
import com.quavavel.live.ext.*
import com.quavavel.live.http.BaseEntity
import com.quavavel.live.http.base.UrlPath
import com.quavavel.live.http.rxhttpparser.CustomParseException
import com.quavavel.live.request.BaseRequestBean
import kotlinx.coroutines.runBlocking
import nethttp.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rxhttp.wrapper.entity.Progress

@RunWith(RobolectricTestRunner::class)
class ParsersTest {
    /**
     * Started anew for each test instance, before any request. The tests expect requests from ask
     * to reach it at its url plus /league/data.
     */
    private val backend = startBackend()
    @get:Rule val mock = MockWebServer()

    @After
    fun stop() = backend.stop()

    private fun ask(method: String) = RxHttp.postJson(UrlPath).addBean(BaseRequestBean(method)).setFastJsonConverter()

    /**
     * Queues exactly one response, and MockWebServer hands queued responses out in order, one per
     * request, so each reply must be paired with exactly one call. The queue answers whatever path
     * is requested.
     */
    private fun reply(body: String): RxHttpJsonParam {
        mock.enqueue(MockResponse().setBody(body))
        return RxHttp.postJson(mock.url("/league/data").toString()).setFastJsonConverter()
    }

    /**
     * Throws and fails the test when the call succeeds, because null is then cast, or when it
     * fails with another exception type.
     */
    private suspend fun failure(call: suspend () -> Any?) =
        (runCatching { call() }.exceptionOrNull() as CustomParseException).toString()

    @Test
    fun code1GivesTheDataOrTheEnvelope() = runBlocking {
        assertEquals("${backend.url}/index.html", ask("getConfigGlobal").toResponseData<GetConfigGlobalBean>().await().h5url)
        val envelope = ask("getConfigUpgrade").toResponse<GetConfigUpgradeBean>().await()
        assertEquals(listOf(1, "success", "3.1.06"), listOf(envelope.code, envelope.msg, envelope.data?.vt))
        assertEquals("3.1.06", ask("getConfigUpgrade").executeClass<BaseEntity<GetConfigUpgradeBean>>().data?.vt)
    }

    @Test
    fun otherCodeThrowsCustomParseExceptionNamingMethodCodeUrlAndMsg() = runBlocking {
        for (s in listOf(failure { ask("nope").toResponseData<GetConfigGlobalBean>().await() },
                         failure { ask("nope").toResponse<GetConfigGlobalBean>().await() }))
            for (part in listOf("Method= POST", "Code= 0", "${backend.url}/league/data", "message = unknown method: nope"))
                assertTrue(s, s.contains(part))
    }

    @Test
    fun missingDataFailsExceptForStringWhichFallsBackToMsg() = runBlocking {
        val noData = """{"code":1,"msg":"ok"}"""
        assertTrue(failure { reply(noData).toResponseData<GetConfigGlobalBean>().await() }.contains("Code= 1"))
        // With code 1 and no data, a String target takes msg instead, so this yields "ok".
        assertEquals("ok", reply(noData).toResponseData<String>().await())
        assertEquals("d", reply("""{"code":1,"msg":"ok","data":"d"}""").toResponseData<String>().await())
        assertTrue(failure { reply("""{"code":0,"msg":"bad"}""").toResponseData<String>().await() }.contains("Code= 0"))
    }

    @Test
    fun executeListAndTakeLastGiveTheCallersElements() {
        val list = reply("""[{"h5url":"a"},{"h5url":"b"}]""").executeList<GetConfigGlobalBean>()
        assertEquals(listOf("a", "b"), list.map { it.h5url })
        val data = """{"code":1,"data":["a","b","c"]}"""
        // Of three elements, takeLast(2) keeps the last two: b and c.
        assertEquals(listOf("b", "c"), runBlocking { reply(data).toResponseData<List<String>>().takeLast(2).await() })
    }

    @Test
    fun uploadReportsProgressUpToTheWholeBody() {
        val seen = mutableListOf<Progress>()
        val data = runBlocking {
            reply("""{"code":1,"data":"d"}""").add("k", "v".repeat(20000)).upload(this) { seen += it }
                .toResponseData<String>().await()
        }
        val sent = mock.takeRequest().bodySize
        assertEquals("d" to Progress(sent, sent), data to seen.last())
    }
}
