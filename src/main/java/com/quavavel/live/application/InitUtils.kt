/*
 * Startup task that configures LogCat with a fixed tag and switches its output off, so LogCat
 * calls print nothing once it has run.
 */
package com.quavavel.live.application

import com.drake.logcat.LogCat
import com.effective.android.anchors.Task

    class InitUtils : Task(TASK_ID, true) {

        companion object {
            const val TASK_ID = "3"
        }

        override fun run(name: String) {
            LogCat.config {
                defaultTag = "Kt_Net" //自定义日志的 TAG 标签
                isEnabled = false //自行控制是否开启日志
            }
        }

    }
