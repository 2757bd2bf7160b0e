/*
 * Startup task that initialises the RxHttp wrapper with the application context and sets default
 * refresh views.
 */
package com.quavavel.live.application

import android.content.Context
import com.effective.android.anchors.Task
import com.quavavel.live.http.base.RxHttpManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

    class InitNetWork : Task(TASK_ID, true) {

        companion object {
            const val TASK_ID = "1"
        }

        override fun run(name: String) {
            RxHttpManager.init(App.context)
            // These creators are registered globally, so a SmartRefreshLayout created afterwards
            // gets a ClassicsHeader and a ClassicsFooter by default.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: RefreshLayout -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout -> ClassicsFooter(context) }
        }

    }
