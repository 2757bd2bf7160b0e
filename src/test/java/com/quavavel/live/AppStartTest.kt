package com.quavavel.live

import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.TextView
import com.drake.tooltip.toast
import com.quavavel.live.application.App
import com.quavavel.live.application.TOAST_ERROR
import com.quavavel.live.ext.loadServiceInit
import com.quavavel.live.ext.showEmpty
import nethttp.RxHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * What App.onCreate's start-up tasks leave in place in the main process.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = App.context

    private fun toastBackground() = (ShadowToast.getLatestToast().view!!.background as ColorDrawable).color

    @Test
    fun startUpTasksConfigureNetworkStoragePagesAndToasts() {
        val headers = RxHttp.get("page").param.headers
        assertEquals("android", headers["deviceType"])
        assertEquals("3.1.05", headers["versionName"])

        assertTrue(File(app.filesDir, "mmkv").isDirectory)

        val page = TextView(app)
        FrameLayout(app).addView(page)
        page.loadServiceInit {}.showEmpty()
        assertEquals("暂无数据", ((page.parent as FrameLayout).getChildAt(1) as TextView).text)

        app.toast("hello")
        val view = ShadowToast.getLatestToast().view!!
        assertEquals("hello", view.findViewById<TextView>(R.id.tv_msg).text)
        assertEquals(0xCC323232.toInt(), toastBackground())
    }

    @Test
    fun anErrorLevelToastUsesTheErrorLayout() {
        app.toast("failed", TOAST_ERROR)
        assertEquals("failed", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_msg).text)
        assertEquals(0xCCD32F2F.toInt(), toastBackground())
    }
}
