/*
 * Hosts one WebView that shows an H5 page whose address comes from the view model's config, plus
 * an in-app upgrade flow. initData and reLoad ask MainViewModel for upgrade info and config.
 * createObserver first sets up the WebView, then observes both results: the config bean fills
 * shareUrl and webUrl and loads the page, and the upgrade bean opens NewUpdataDialog. The home and
 * refresh buttons reload the page; needClearHistory makes the WebViewClient wipe back history once
 * when the home page lands. Back presses walk WebView history before a two-press exit, and
 * fullscreen video flips orientation and moves the player view into flVideoContainer.
 */
package com.quavavel.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.rxLifeScope

import com.drake.logcat.LogCat
import com.drake.tooltip.toast
import com.gyf.immersionbar.ImmersionBar
import com.quavavel.live.base.myappbase.BaseDbActivity
import com.quavavel.live.databinding.ActivityMainBinding
import com.quavavel.live.dialog.NewUpdataDialog
import com.quavavel.live.entity.GetConfigUpgradeBean
import com.quavavel.live.ext.observe
import com.quavavel.live.ui.viewmodel.MainViewModel
import com.quavavel.live.utils.AppUtils
import nethttp.RxHttp
import rxhttp.toDownload

import kotlinx.coroutines.Dispatchers

import java.io.File

class MainActivity : BaseDbActivity<MainViewModel, ActivityMainBinding>() {
    

    private var mClick: Boolean = false
    private var mIsLand: Boolean = false
    private var mOrientationListener: OrientationEventListener? = null
    private var mClickLand: Boolean = true
    private var mClickPort: Boolean = true
    /**
     * Time in milliseconds of the last back press that showed the exit toast; a second press
     * within 2000 ms of it finishes the activity.
     */
    var exitTime: Long = 0
    /**
     * Set by onReceivedTitle; the share icon does nothing while this is still null.
     */
    var webTitle: String? = null
    var shareUrl: String? = null
    /**
     * One-shot flag: the home actions set it, and doUpdateVisitedHistory clears it after wiping
     * history once.
     */
    var needClearHistory: Boolean = false
    /**
     * True once a download has completed; the next tvOk click installs the saved file instead of
     * downloading again, and a failed download sets it back to false.
     */
    var downSuccess: Boolean = false
    /**
     * Holds the last h5url from config so that the home and logo buttons can return to it.
     */
    var webUrl: String = ""

    override fun createObserver() {
        // The WebView is configured before the observers are registered, so its settings, clients
        // and script bridge are in place before the config triggers the first loadUrl.
        initWebview();
        observe(this, mViewModel.getConfigGlobalBean) {
            shareUrl = it.shareUrl
            mDatabind.loadRoot.loadUrl(it.h5url)
            webUrl = it.h5url;
        }
        observe(this, mViewModel.updataBean) {
            showUpdataDialog(it);
        }

        // tabHome and ivLogo behave the same way: they set needClearHistory, drop the cache and
        // form data, and load webUrl, so the pages visited before no longer appear in back
        // history.
        findViewById<ImageButton>(R.id.tabHome).setOnClickListener {
            needClearHistory = true
            mDatabind.loadRoot.clearCache(true)
            mDatabind.loadRoot.clearFormData()
            mDatabind.loadRoot.loadUrl(webUrl)
        }

        // tabRefresh and ivRefresh reload the current page rather than webUrl, so back history is
        // kept.
        findViewById<ImageButton>(R.id.tabRefresh).setOnClickListener {
            mDatabind.loadRoot.clearCache(true)
            mDatabind.loadRoot.clearFormData()
            mDatabind.loadRoot.reload();
        }


        // onBackPressed goes through onBackPressedDispatcher, so this button runs the same
        // callback registered in initView.
        mDatabind.llBack.setOnClickListener {
            onBackPressed()
        }

        mDatabind.ivShare.setOnClickListener {
            // The shared text is the page title, a newline, then the share link from config.
            if (webTitle != null) {
                shareText(webTitle + "\n" + shareUrl)
            }
        }

        mDatabind.ivRefresh.setOnClickListener {
            mDatabind.loadRoot.clearCache(true)
            mDatabind.loadRoot.clearFormData()
            mDatabind.loadRoot.reload();
        }
        mDatabind.ivLogo.setOnClickListener {
            needClearHistory = true
            mDatabind.loadRoot.clearCache(true)
            mDatabind.loadRoot.clearFormData()
            mDatabind.loadRoot.loadUrl(webUrl)
        }

    }

    /**
     * Sends plain text through the system chooser; JsInterface.share builds the same intent for
     * text that comes from page script.
     */
    fun shareText(text: String) {
        // 步骤1:创建分享Intent
        val shareIntent = Intent(Intent.ACTION_SEND)
        // 步骤2:设置分享内容的类型
        shareIntent.setType("text/plain")
        // 步骤3:设置分享内容
        shareIntent.putExtra(Intent.EXTRA_TEXT, text) // 分享的内容

        // 步骤5:启动分享的Activity
        startActivity(Intent.createChooser(shareIntent, "分享到:"))
    }

    //新版本提示
    var newUpdataDialog: NewUpdataDialog? = null

    /**
     * Creates the dialog once and reuses it. Each new upgrade bean re-shows it if hidden,
     * refreshes the force flag and tips, and replaces the click listener, so the most recent
     * bean's url is the one that gets downloaded.
     */
    private fun showUpdataDialog(getConfigUpgradeBean: GetConfigUpgradeBean) {
        if (newUpdataDialog == null) {
            newUpdataDialog = NewUpdataDialog(this)
        }
        // A dialog that is already visible is not shown a second time; only its contents are
        // refreshed below.
        if (newUpdataDialog == null || !(newUpdataDialog as NewUpdataDialog).isShowing) {
            newUpdataDialog?.show()
        }
        newUpdataDialog?.setFore(getConfigUpgradeBean.upgradeType)
        newUpdataDialog?.setContent(getConfigUpgradeBean.tips)
        newUpdataDialog?.setOnViewClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.ivClose -> {
                        if (newUpdataDialog == null || (newUpdataDialog as NewUpdataDialog).isShowing()) {
                            newUpdataDialog?.dismiss()
                        }
                    }

                    R.id.tvOk -> {
                        // The APK goes to quavavel.apk inside the app-specific "apk" external
                        // folder, which is created if missing; the same path is used for both
                        // download and install.
                        val apkDir = getExternalFilesDir(this@MainActivity)
                        val file = File(apkDir);
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        val apkPath = apkDir + "/quavavel.apk";
                        // A file from an earlier successful download is installed straight away
                        // without fetching it again.
                        if (downSuccess) {
                            newUpdataDialog?.tvOk?.setText("立即安装");

                            AppUtils.installApk(
                                this@MainActivity,
                                File(apkPath),
                                "com.quavavel.live.fileprovider"
                            );
                        } else {
                            // The first lambda downloads and installs, the second handles a failed
                            // download, and the third shows the progress bar starting at zero.
                            rxLifeScope.launch({
                                // Progress callbacks are delivered on Dispatchers.Main so the
                                // dialog views can be updated from them; await returns the saved
                                // file path, which is then installed.
                                val downloadedPath = RxHttp.get(getConfigUpgradeBean.url)
                                    .toDownload(apkPath, Dispatchers.Main) {
                                        newUpdataDialog?.setProgressVisibily()
                                        newUpdataDialog?.setProgress(it.currentSize, it.totalSize)
                                    }.await()
                                LogCat.e("回调 下载完成")
                                // Recording success lets a later tvOk click go straight to
                                // installation; the progress bar is reset to 0 of 100.
                                downSuccess = true;
                                newUpdataDialog?.tvOk?.setText("立即安装");
                                newUpdataDialog?.setFore(getConfigUpgradeBean.upgradeType)
                                newUpdataDialog?.setContent(getConfigUpgradeBean.tips)
                                newUpdataDialog?.setProgress(0, 100)
                                AppUtils.installApk(
                                    this@MainActivity,
                                    File(downloadedPath),
                                    "com.quavavel.live.fileprovider"
                                );

                            },
                                {
                                    // On failure the flag is cleared and the button label is
                                    // restored to the upgrade wording, so the next click downloads
                                    // again.
                                    downSuccess = false;
                                    it.printStackTrace()
                                    this@MainActivity.toast("下载错误，请重试")
                                    newUpdataDialog?.tvOk?.setText("立即升级");
                                    newUpdataDialog?.setFore(getConfigUpgradeBean.upgradeType)
                                    newUpdataDialog?.setContent(getConfigUpgradeBean.tips)
                                    newUpdataDialog?.setProgress(0, 100)
                                },
                                {
                                    newUpdataDialog?.setProgressVisibily()
                                    newUpdataDialog?.setProgress(0, 100)
                                });
                        }
                    }
                }
            }

        })

    }

    /**
     * Prefers the first entry returned by ContextCompat.getExternalFilesDirs. It falls back to
     * Context.getExternalFilesDir only when that array is null or empty, and the !! throws
     * NullPointerException if the fallback is null too.
     */
    private fun getExternalFilesDir(context: Context): String {
        val files = ContextCompat.getExternalFilesDirs(context, "apk")
        return if (files.isNullOrEmpty()) {
            context.getExternalFilesDir("apk")!!.absolutePath
        } else files[0].absolutePath
    }

    fun getInstallIntent(context: Context, uri: Uri): Intent? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setDataAndType(uri, "application/vnd.android.package-archive")
        }
    }

    fun openAPKFile(mContext: Activity, fileUri: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val file  = File(fileUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            val contentUri = FileProvider.getUriForFile(
                mContext,
                "com.quavavel.live.fileprovider",
                file
            )
            intent.setDataAndType(
                contentUri,
                "application/vnd.android.package-archive"
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!mContext.getPackageManager().canRequestPackageInstalls()) {
                    startInstallPermissionSettingActivity()
                    return
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        if (mContext.getPackageManager()
                .queryIntentActivities(intent, 0).size > 0
        ) {
            mContext.startActivity(intent)
        }
    }

    private fun startInstallPermissionSettingActivity() {
        val intent =
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    var callback: WebChromeClient.CustomViewCallback? = null

    /**
     * Clears the cache and form data, enables JavaScript and DOM storage, turns off zoom, fits
     * pages to the screen width and disables caching. It then installs the chrome client, the view
     * client and the script bridge.
     */
    private fun initWebview() {

        //------------------1.得到配置对象--------------------//
        val wvs: WebSettings = mDatabind.loadRoot.settings


        mDatabind.loadRoot.clearCache(true)
        mDatabind.loadRoot.clearFormData()


        // 支持JavaScript
        wvs.javaScriptEnabled = true
        wvs.domStorageEnabled = true

        // 不阻止网络图片
        wvs.blockNetworkImage = false
        wvs.blockNetworkImage = false

        // 禁用网页缩放
        wvs.setSupportZoom(false)
        wvs.builtInZoomControls = false
        wvs.displayZoomControls = false
        //自适应屏幕
        wvs.useWideViewPort = true
        wvs.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wvs.loadWithOverviewMode = true


        wvs.pluginState = WebSettings.PluginState.ON
        wvs.allowFileAccess = true
        wvs.setJavaScriptCanOpenWindowsAutomatically(true)

        //自动加载图片
        wvs.loadsImagesAutomatically = true
        //设置默认编码
        wvs.defaultTextEncodingName = "utf-8"
        // Together with the clearCache calls on every navigation button, this makes each load come
        // from the network.
        wvs.cacheMode = WebSettings.LOAD_NO_CACHE

        //设置自适应屏幕，两者合用
        wvs.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mDatabind.loadRoot.webChromeClient = object : WebChromeClient() {
            // The title stored here is what the share icon sends.
            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                webTitle = title
            }

            // Entering fullscreen video keeps the callback, flips orientation, and moves the
            // player view into the visible video container.
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                mClick = true
                mIsLand = true
                fullScreen()
                this@MainActivity.callback = callback
                mDatabind.flVideoContainer.visibility = View.VISIBLE
                mDatabind.flVideoContainer.addView(view)
                super.onShowCustomView(view, callback)
            }

            // Leaving fullscreen flips the orientation again; because fullScreen toggles based on
            // the current orientation, the enter/exit pair returns the screen to where it started.
            override fun onHideCustomView() {
                Log.i("ToVmp", "onHideCustomView")
                fullScreen()
                mClick = false
                mIsLand = false
                mDatabind.flVideoContainer.visibility = View.GONE
                findViewById<FrameLayout>(R.id.flVideoContainer).removeAllViews()
                super.onHideCustomView()
            }
        }

        mDatabind.loadRoot.webViewClient = object :WebViewClient(){
            // This runs after the new entry is recorded, so clearHistory here leaves only the
            // freshly loaded home page. The flag is reset first so later navigations keep their
            // history.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                if(needClearHistory){
                    needClearHistory=false;
                    view?.clearHistory()
                }
            }

            // Returning false lets the WebView load every link itself instead of handing it to
            // another app; both overloads do the same.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return false;
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false;
            }
        }


        // Page script reaches the methods of JsInterface through the global name CallBack.
        mDatabind.loadRoot.addJavascriptInterface(JsInterface(), "CallBack")

    }

    inner class JsInterface {
        /**
         * Lets page script open the system share chooser with a url it supplies.
         */
        @JavascriptInterface
        fun share(url: String) {
            run {

                // 步骤1:创建分享Intent
                val shareIntent = Intent(Intent.ACTION_SEND)
                // 步骤2:设置分享内容的类型
                shareIntent.setType("text/plain")
                // 步骤3:设置分享内容
                shareIntent.putExtra(Intent.EXTRA_TEXT, url) // 分享的内容

                // 步骤5:启动分享的Activity
                startActivity(Intent.createChooser(shareIntent, "分享到:"))
            }
        }

        /**
         * JavascriptInterface methods are called off the main thread, so back handling is posted
         * to the UI thread. A close request from the page then acts like a back press: it goes
         * back in history, or arms or completes the two-press exit.
         */
        @JavascriptInterface
        fun finish(msg: String) {
            runOnUiThread { onBackPressed() }
        }

    }

    //全屏代码块
    private fun fullScreen() {
        // Toggles orientation: portrait becomes landscape, and any other orientation becomes
        // portrait.
        val cf = this.resources.configuration //获取设置的配置信息
        val ori = cf.orientation //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Landscape hides the status bar and portrait brings it back; each branch clears the opposing
     * flag first so the two are never set together.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }


    /**
     * ImmersionBar uses the status view as the status bar placeholder, colours it white and
     * switches icon colour automatically on light backgrounds.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
             statusBarView(findViewById<View>(R.id.status))
            autoDarkModeEnable(true)
            statusBarColor(R.color.white)
        }.init()
    }

    /**
     * Both requests are answered through the observers registered in createObserver; reLoad
     * repeats them.
     */
    override fun initData() {
        mViewModel.getUpdata()
        mViewModel.getConfig()
    }

    override fun initView(savedInstanceState: Bundle?) {

        mDatabind.apply {
            mainmodel = mViewModel
        }
        // WebView history is used first, clearing the cache and form data after goBack. Otherwise
        // a two-press exit applies: with exitTime 0, a press at 10000 ms shows the toast and
        // stores 10000; a press at 11500 ms is 1500 ms later and finishes; a press at 12500 ms
        // would toast again.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                if (mDatabind.loadRoot.canGoBack()) {
                    mDatabind.loadRoot.goBack()
                    mDatabind.loadRoot.clearCache(true)
                    mDatabind.loadRoot.clearFormData()
                } else {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        this@MainActivity.toast("再按一次退出程序")
                        exitTime = System.currentTimeMillis()
                    } else {
                        finish()
                    }
                }
            }
        })
    }

    override fun reLoad() {
        mViewModel.getUpdata()
        mViewModel.getConfig()
    }


    override fun immersionBarEnabled(): Boolean = true

    override fun layoutId(): Int = R.layout.activity_main


}
