// Stand-in for RxLife's coroutine scope (rxLifeScope), written for this project from its callers:
// launch runs its block on the main thread, reports failures to onError, and the scope ends with
// its owner (a ViewModel when it is cleared, a LifecycleOwner when it is destroyed).
package androidx.lifecycle

import java.io.Closeable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RxLifeScope : Closeable {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onStart: (() -> Unit)? = null,
        onFinally: (() -> Unit)? = null
    ): Job = scope.launch {
        try {
            onStart?.invoke()
            block()
        } catch (e: Throwable) {
            if (e !is CancellationException) onError?.invoke(e)
        } finally {
            onFinally?.invoke()
        }
    }

    override fun close() = scope.cancel()
}

private const val KEY = "androidx.lifecycle.RxLifeScope"

// ViewModel closes its Closeable tags when it is cleared.
val ViewModel.rxLifeScope: RxLifeScope
    get() = getTag(KEY) ?: setTagIfAbsent(KEY, RxLifeScope())

val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = RxLifeScope().also { scope ->
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) scope.close()
        })
    }
