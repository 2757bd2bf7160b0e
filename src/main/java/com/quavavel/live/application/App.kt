/*
 * Application class that sets up Umeng analytics, runs the startup tasks only in the app's own
 * main process, and serves as an app-wide ViewModelStoreOwner. The static context is assigned in
 * the initializer, before onCreate, so startup tasks can read it through App.context. onCreate
 * creates the ViewModel store first, configures Umeng, then chooses an init path by comparing the
 * current process name with the package name. ViewModels obtained through getAppViewModelProvider
 * live in that single store, so they outlive any one activity.
 */
package com.quavavel.live.application

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import com.effective.android.anchors.AnchorsManager
import com.effective.android.anchors.Project
import com.quavavel.live.utils.AppUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

    class App : Application(), ViewModelStoreOwner {

        /**
         * 伴生对象
         */
        companion object {
            /**
             * Assigned in the constructor, so it is already set for any code run after the
             * Application object exists, including the startup tasks.
             */
            lateinit var context: App
        }

        init {
            context = this
        }

        private var mFactory: ViewModelProvider.Factory? = null
        private lateinit var mAppViewModelStore: ViewModelStore

        override fun attachBaseContext(base: Context) {
            super.attachBaseContext(base)
            // Installs MultiDex before onCreate, so classes in secondary dex files can load.
            MultiDex.install(this)
        }

        override fun onCreate() {
            super.onCreate()
            // Created before anything else because getViewModelStore returns this lateinit field
            // and would throw if it were read first.
            mAppViewModelStore = ViewModelStore()

            // Runs in every process, before the process check below.
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "2001001", UMConfigure.DEVICE_TYPE_PHONE, "")

            //不收集错误相关信息
            MobclickAgent.setCatchUncaughtExceptions(false)

            //关闭 SDK 日志输出
            UMConfigure.setLogEnabled(false)

            //页面统计自动采集
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

            // If the process name is null, neither branch runs and no startup tasks are started.
            val currentProcess = AppUtil.currentProcessName
            if (currentProcess == packageName) {
                onMainProcessInit()
            } else if (currentProcess != null) {
                onOtherProcessInit(currentProcess)
            }
        }

        /**
         * All four task ids are listed as anchors, so startup waits on each of them. The Project
         * built with AppTaskFactory turns each id into its task through TaskCreator.
         */
        open fun onMainProcessInit() {
            AnchorsManager.getInstance()
                    .debuggable(false)
                    //传入被依赖的列表
                    .addAnchor(InitNetWork.TASK_ID, InitUtils.TASK_ID, InitMMKV.TASK_ID, InitLoading.TASK_ID)
                    .start(Project.Builder("app", AppTaskFactory())
                            .add(InitNetWork.TASK_ID)
                            .add(InitMMKV.TASK_ID)
                            .add(InitUtils.TASK_ID)
                            .add(InitLoading.TASK_ID)
                            .build())
        }

        /**
         * Empty hook for processes other than the main one; a subclass may override it.
         */
        open fun onOtherProcessInit(processName: String) {

        }

        override fun getViewModelStore(): ViewModelStore {
            return mAppViewModelStore
        }

        /**
         * Each call builds a new provider, but every provider reads from the one app-wide store,
         * so a given ViewModel class yields the same instance each time.
         */
        fun getAppViewModelProvider(): ViewModelProvider {
            return ViewModelProvider(this, getAppFactory())
        }

        /**
         * Creates the AndroidViewModelFactory on the first call and reuses it on later calls.
         */
        private fun getAppFactory(): ViewModelProvider.Factory {
            if (mFactory == null) {
                mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this)
            }
            return mFactory as ViewModelProvider.Factory
        }

    }
