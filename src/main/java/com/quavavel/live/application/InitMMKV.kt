/*
 * Startup task that points MMKV storage at an mmkv folder under the app's internal files
 * directory, using App.context.
 */
package com.quavavel.live.application

import com.effective.android.anchors.Task
import com.tencent.mmkv.MMKV

    class InitMMKV : Task(TASK_ID, true) {

        companion object {
            const val TASK_ID = "2"
        }

        override fun run(name: String) {
            MMKV.initialize(App.context.filesDir.absolutePath + "/mmkv")

        }

    }
