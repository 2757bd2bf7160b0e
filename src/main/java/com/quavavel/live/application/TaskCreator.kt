/*
 * Turns a task id string into a new startup task for the anchors project. Ids "1" to "4" give the
 * network, MMKV, utils and loading tasks, and any other id gives the empty InitDefault.
 */
package com.quavavel.live.application

import com.effective.android.anchors.Task

    internal object TaskCreator : com.effective.android.anchors.TaskCreator {
        override fun createTask(taskName: String): Task {
            return when (taskName) {
                InitNetWork.TASK_ID -> InitNetWork()
                InitMMKV.TASK_ID -> InitMMKV()
                InitUtils.TASK_ID -> InitUtils()
                InitLoading.TASK_ID -> InitLoading()
                else -> InitDefault()
            }
        }
    }
