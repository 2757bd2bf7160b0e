// Stand-in for the Anchors library's Task: one named step of the app's startup.
package com.effective.android.anchors

abstract class Task(val id: String, val async: Boolean) {
    /** Does the task's work; AnchorsManager calls it with the task's [id]. */
    abstract fun run(name: String)
}
