package com.quavavel.live

import android.util.Log
import com.quavavel.live.http.okhttploginterceptor.Priority
import com.quavavel.live.http.okhttploginterceptor.printer.DefaultLogPrinter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogPrinterTest {
    @Test
    fun writesEachLineAtItsPriority() {
        Priority.values().forEach { DefaultLogPrinter().print(it, "printer", "line $it") }
        assertEquals(listOf(Log.VERBOSE to "line V", Log.DEBUG to "line D", Log.INFO to "line I",
                            Log.WARN to "line W", Log.ERROR to "line E", Log.ASSERT to "line A"),
            ShadowLog.getLogsForTag("printer").map { it.type to it.msg })
    }
}
