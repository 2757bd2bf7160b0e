// Stand-in for the Anchors library's Project: the ordered startup tasks that App hands to AnchorsManager.
package com.effective.android.anchors

class Project private constructor(name: String, val tasks: List<Task>) : Task(name, false) {

    override fun run(name: String) = tasks.forEach { it.run(it.id) }

    class Builder(private val name: String, private val factory: TaskFactory) {
        private val tasks = mutableListOf<Task>()

        fun add(taskId: String): Builder = apply { tasks += factory.getTask(taskId) }

        fun build(): Project = Project(name, tasks.toList())
    }

    /** Makes each id's task once through [creator]. */
    open class TaskFactory(private val creator: TaskCreator) {
        private val cache = HashMap<String, Task>()

        @Synchronized
        fun getTask(taskId: String): Task = cache.getOrPut(taskId) { creator.createTask(taskId) }
    }
}
