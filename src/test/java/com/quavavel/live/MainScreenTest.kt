package com.quavavel.live

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val server = startBackend()

    @After
    fun stop() = server.stop()

    @Test
    fun launcherOpensMainActivityThatLoadsTheBackendsPage() {
        val main = launchMain()
        val webView = shadowOf(main.mDatabind.loadRoot)
        awaitMain { webView.lastLoadedUrl != null }
        assertEquals("${server.url}/index.html", webView.lastLoadedUrl)
    }
}
