package com.quavavel.live

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private var server = startBackend()

    @After
    fun stop() = server.stop()

    private fun restartBackend(edit: com.alibaba.fastjson.JSONObject.() -> Unit) {
        server.stop()
        server = startBackend(editedConfig(edit))
    }

    private fun upgradeDialog(main: MainActivity): View {
        awaitMain { main.newUpdataDialog?.isShowing == true }
        return main.newUpdataDialog!!.view
    }

    @Test
    fun launcherForwardsToMainActivityAndFinishes() {
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(ad).nextStartedActivity.component!!.className)
        assertTrue(ad.isFinishing)
    }

    @Test
    fun launcherOpensMainActivityThatLoadsTheBackendsPage() {
        val main = launchMain()
        val webView = shadowOf(main.mDatabind.loadRoot)
        awaitMain { webView.lastLoadedUrl != null }
        assertEquals("${server.url}/index.html", webView.lastLoadedUrl)
        assertEquals("${server.url}/share.html", main.shareUrl)
    }

    @Test
    fun aFailedConfigAnswerLeavesThePageUnloaded() {
        restartBackend { remove("getConfigGlobal") }
        val main = launchMain()
        awaitMain { main.mViewModel.loadStatus.loadError.value != null }
        assertNull(shadowOf(main.mDatabind.loadRoot).lastLoadedUrl)
    }

    @Test
    fun aNewerVersionShowsTheUpgradeDialogWhoseCloseDismissesIt() {
        val main = launchMain()
        val dialog = upgradeDialog(main)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_ct).text.startsWith("发现新版本"))
        val close = dialog.findViewById<View>(R.id.ivClose)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertFalse(main.newUpdataDialog!!.isShowing)
    }

    @Test
    fun aForcedUpgradeHidesCloseAndNoUpgradeShowsNoDialog() {
        restartBackend { getJSONObject("getConfigUpgrade")["upgradeType"] = 2 }
        assertEquals(View.GONE, upgradeDialog(launchMain()).findViewById<View>(R.id.ivClose).visibility)

        restartBackend { getJSONObject("getConfigUpgrade")["vt"] = "3.1.5" }
        val main = launchMain()
        val check = main.mViewModel.getUpdata()
        awaitMain { check.isCompleted }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.newUpdataDialog)
    }

    @Test
    fun okDownloadsTheApkWithProgressThenInstallsIt() {
        val main = launchMain()
        val dialog = upgradeDialog(main)
        dialog.findViewById<View>(R.id.tvOk).performClick()
        val progressTexts = mutableSetOf<String>()
        awaitMain {
            progressTexts += dialog.findViewById<TextView>(R.id.tv_progress).text.toString()
            main.downSuccess
        }
        assertTrue(progressTexts.any { it.matches(Regex("下载中 ([1-9][0-9]?|100)%")) })
        val apk = File(main.getExternalFilesDir("apk"), "quavavel.apk")
        assertEquals(File("stubs/backend/quavavel.apk").length(), apk.length())
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("com.quavavel.live.fileprovider", install.data!!.authority)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun aFailedDownloadToastsAndRestoresOk() {
        restartBackend { getJSONObject("getConfigUpgrade")["url"] = "\${base}/apk/missing.apk" }
        val main = launchMain()
        val dialog = upgradeDialog(main)
        val ok = dialog.findViewById<TextView>(R.id.tvOk)
        ok.performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "下载错误，请重试" }
        assertEquals("立即升级", ok.text.toString())
        assertEquals(View.VISIBLE, ok.visibility)
        assertFalse(main.downSuccess)
    }

    @Test
    fun barAndTabsReloadGoBackAndShare() {
        val main = launchMain()
        val webView = main.mDatabind.loadRoot
        val shadow = shadowOf(webView)
        awaitMain { shadow.lastLoadedUrl != null }

        main.findViewById<View>(R.id.tabRefresh).performClick()
        main.mDatabind.ivRefresh.performClick()
        assertEquals(2, shadow.reloadInvocations)

        webView.loadUrl("${server.url}/other.html")
        main.findViewById<View>(R.id.tabHome).performClick()
        assertEquals(main.webUrl, shadow.lastLoadedUrl)
        shadow.webViewClient.doUpdateVisitedHistory(webView, main.webUrl, false)
        assertTrue(shadow.wasClearHistoryCalled())
        webView.loadUrl("${server.url}/other.html")
        main.mDatabind.ivLogo.performClick()
        assertEquals(main.webUrl, shadow.lastLoadedUrl)

        shadow.pushEntryToHistory("${server.url}/one.html")
        shadow.pushEntryToHistory("${server.url}/two.html")
        main.mDatabind.llBack.performClick()
        assertEquals(1, shadow.goBackInvocations)

        main.mDatabind.ivShare.performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        shadow.webChromeClient.onReceivedTitle(webView, "Title")
        main.mDatabind.ivShare.performClick()
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Title\n${server.url}/share.html", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun backWithoutHistoryExitsOnASecondPressOnly() {
        val main = launchMain()
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun javascriptBridgeSharesAndGoesBack() {
        val main = launchMain()
        val bridge = shadowOf(main.mDatabind.loadRoot).getJavascriptInterface("CallBack") as MainActivity.JsInterface
        bridge.share("${server.url}/match.html")
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("${server.url}/match.html",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        var backThread: Thread? = null
        main.onBackPressedDispatcher.addCallback(object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { backThread = Thread.currentThread(); remove(); main.onBackPressed() }
        })
        kotlin.concurrent.thread { bridge.finish("back") }.join() // the page calls it on the bridge's thread
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Looper.getMainLooper().thread, backThread)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customViewGoesFullScreenAndBack() {
        val main = launchMain()
        val chrome = shadowOf(main.mDatabind.loadRoot).webChromeClient
        val container = main.mDatabind.flVideoContainer
        val video = View(main)
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { })
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.requestedOrientation)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(video, container.getChildAt(0))

        val landscape = Configuration(main.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        main.resources.configuration.orientation = Configuration.ORIENTATION_LANDSCAPE
        main.onConfigurationChanged(landscape)
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)

        chrome.onHideCustomView()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.requestedOrientation)
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }

    @Test
    fun statusBarViewTakesTheStatusBarHeight() {
        val main = launchMain()
        val status = main.findViewById<View>(R.id.status)
        assertTrue(status.layoutParams.height > 0)
    }

    @Test
    fun installHelpersBuildTheInstallIntentOrAskForThePermission() {
        val main = launchMain()
        val file = File(main.getExternalFilesDir("apk"), "quavavel.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
        val uri = androidx.core.content.FileProvider.getUriForFile(main, "com.quavavel.live.fileprovider", file)
        val intent = main.getInstallIntent(main, uri)!!
        assertEquals(uri, intent.data)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        shadowOf(main.packageManager).setCanRequestPackageInstalls(false)
        main.openAPKFile(main, file.path)
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).nextStartedActivity.action)

        shadowOf(main.packageManager).setCanRequestPackageInstalls(true)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
        shadowOf(main.packageManager).addResolveInfoForIntent(view, android.content.pm.ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "installer"; name = "Installer" }
        })
        main.openAPKFile(main, file.path)
        assertEquals(uri, shadowOf(main).nextStartedActivity.data)
    }
}
