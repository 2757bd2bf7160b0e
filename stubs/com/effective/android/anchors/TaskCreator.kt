// Stand-in for the Anchors library's TaskCreator: maps a startup task id to its Task.
package com.effective.android.anchors

interface TaskCreator {
    fun createTask(taskName: String): Task
}
