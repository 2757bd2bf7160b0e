// Stand-in for the Anchors library's AnchorsManager: runs the app's startup tasks and waits for the anchored ones.
package com.effective.android.anchors

import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnchorsManager private constructor() {
    private val anchors = LinkedHashSet<String>()
    private var debuggable = false
    private val executor = Executors.newCachedThreadPool { r -> Thread(r, "anchors-task").apply { isDaemon = true } }

    fun debuggable(enable: Boolean): AnchorsManager = apply { debuggable = enable }

    /** Ids of tasks that the next [start] waits for before it returns. */
    fun addAnchor(vararg taskIds: String): AnchorsManager = apply { anchors += taskIds }

    /** Async tasks go to the executor, sync ones run here; returns once every anchored task is done (or failed). */
    fun start(project: Project): AnchorsManager {
        val (async, sync) = project.tasks.partition { it.async }
        val pending = async.map { task -> task.id to executor.submit { execute(task) } }
        sync.forEach(::execute)
        pending.filter { it.first in anchors }.forEach { (_, future: Future<*>) -> future.get() }
        anchors.clear()
        return this
    }

    private fun execute(task: Task) {
        val begin = System.currentTimeMillis()
        try {
            task.run(task.id)
        } catch (e: Throwable) {
            Log.e(TAG, "task ${task.id} failed", e)
        }
        if (debuggable) Log.d(TAG, "task ${task.id} took ${System.currentTimeMillis() - begin} ms on ${Thread.currentThread().name}")
    }

    companion object {
        private const val TAG = "Anchors"
        private val INSTANCE = AnchorsManager()

        @JvmStatic
        fun getInstance(): AnchorsManager = INSTANCE
    }
}
