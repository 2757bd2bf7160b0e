package com.quavavel.live

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: the backend stand-in, then the app from its launcher under
 * Robolectric, printing what the main screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = startBackend()
        println("Backend stand-in: ${server.url}")
        val main = launchMain()
        val webView = shadowOf(main.mDatabind.loadRoot)
        awaitMain { webView.lastLoadedUrl != null }
        // The upgrade check runs beside the config request; the dialog shows only for a newer version.
        runCatching { awaitMain(2_000) { main.newUpdataDialog != null } }
        println("Main screen: ${main.javaClass.simpleName}, WebView loaded ${webView.lastLoadedUrl}")
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("Upgrade dialog: ${dialog.findViewById<android.widget.TextView>(R.id.tv_ct).text}")
        }
        server.stop()
    }
}
