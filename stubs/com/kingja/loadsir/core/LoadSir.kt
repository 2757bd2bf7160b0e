// Stand-in for LoadSir's LoadSir: the app-wide set of page-state callbacks and the view registration.
package com.kingja.loadsir.core

import android.view.View
import com.kingja.loadsir.callback.Callback

class LoadSir private constructor(
    internal val callbacks: List<Callback>,
    internal val defaultCallback: Class<out Callback>?,
) {
    /** Wraps [target] so its page states can be switched; taps on a state view call [listener]. */
    fun register(target: View, listener: Callback.OnReloadListener): LoadService<Any> =
        LoadService(target, this, listener)

    class Builder internal constructor() {
        private val callbacks = mutableListOf<Callback>()
        private var defaultCallback: Class<out Callback>? = null

        fun addCallback(callback: Callback): Builder = apply { callbacks += callback }

        fun setDefaultCallback(callback: Class<out Callback>): Builder = apply { defaultCallback = callback }

        fun commit() {
            default = LoadSir(callbacks.toList(), defaultCallback)
        }
    }

    companion object {
        @Volatile
        private var default = LoadSir(emptyList(), null)

        @JvmStatic
        fun getDefault(): LoadSir = default

        @JvmStatic
        fun beginBuilder(): Builder = Builder()
    }
}
