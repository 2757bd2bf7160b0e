package com.quavavel.live

import android.os.Looper
import com.quavavel.live.base.viewmodel.*
import com.quavavel.live.ext.*
import kotlinx.coroutines.CoroutineScope
import okhttp3.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rxhttp.wrapper.exception.ParseException

private typealias Launch = BaseViewModel.(suspend CoroutineScope.() -> Unit) -> Unit

@RunWith(RobolectricTestRunner::class)
class LaunchHelpersTest {
    private val response = Response.Builder().request(Request.Builder().url("http://h/").build())
        .protocol(Protocol.HTTP_1_1).code(200).message("OK").build()
    private val empty = ParseException("2", "c2", response, "")
    private val boom = IllegalStateException("boom")
    private val log = StringBuilder()
    private val onEmpty: (Throwable) -> Unit = { log.append("empty:${it.message} ") }
    private val onError: (Throwable) -> Unit = { log.append("error:${it.message} ") }
    private val onStart = { log.append("start "); Unit }
    private val onFinally = { log.append("finally"); Unit }

    private fun outcome(t: Throwable?, launch: Launch) = BaseViewModel().run {
        log.clear()
        launch { if (t != null) throw t }
        shadowOf(Looper.getMainLooper()).idle()
        listOf(log.toString(), loadingChange.showPageLoad.value, loadStatus.loadEmpty.value,
            loadStatus.loadError.value, loadStatus.loadFinally.value)
    }

    private fun page(show: Boolean, empty: Boolean, error: Boolean) =
        LoadingPageEntity(LoadingType.LOADING_PAGE, "m", show, empty, error)

    @Test
    fun checkNoStatusSendsCode2ToOnEmptyAndAllElseToOnErrorWithoutStatus() {
        val launch: Launch = { launchCheckNoStatus(it, onEmpty, onError, onStart, onFinally) }
        for ((t, calls) in listOf(null to "finally", empty to "empty:c2 finally", boom to "error:boom finally",
                ParseException("3", "c3", response, "") to "error:c3 finally"))
            assertEquals(listOf("start $calls", null, null, null, null), outcome(t, launch))
    }

    private fun checkOutcomes(emptyCalls: String, launch: Launch) {
        assertEquals(listOf("start finally", page(false, false, false), null, null, LoadFinally(7)), outcome(null, launch))
        assertEquals(listOf(emptyCalls, page(true, true, false), LoadStatusBean(7, empty), null, LoadFinally(7)),
            outcome(empty, launch))
        assertEquals(listOf("start error:boom finally", page(true, false, true), null, LoadStatusBean(7, boom), LoadFinally(7)),
            outcome(boom, launch))
    }

    @Test
    fun launchNoEmptyPostsStatusAndPageStateForEachOutcome() = checkOutcomes("start finally") {
        launchNoEmpty(it, onError, onStart, onFinally, 7, LoadingType.LOADING_PAGE, "m")
    }

    @Test
    fun launchEmptyAlsoCallsOnEmpty() = checkOutcomes("start empty:c2 finally") {
        launchEmpty(it, onEmpty, onError, onStart, onFinally, 7, LoadingType.LOADING_PAGE, "m")
    }
}
