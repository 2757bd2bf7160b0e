/*
 * Startup task that does nothing; TaskCreator returns it for any task id it does not recognise.
 */
package com.quavavel.live.application

import com.effective.android.anchors.Task

    class InitDefault : Task(TASK_ID, true) {

        companion object {
            const val TASK_ID = "0"
        }

        override fun run(name: String) {

        }

    }
