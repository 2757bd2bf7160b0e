/*
 * Holds the error toast level and the task factory that builds the startup tasks through
 * TaskCreator.
 */
package com.quavavel.live.application

import com.effective.android.anchors.Project

    internal const val TOAST_ERROR = 0

    internal class AppTaskFactory : Project.TaskFactory(TaskCreator)
