// Stand-in for LoadSir's LoadService: swaps a registered view for its loading/error/empty layouts.
package com.kingja.loadsir.core

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback

/**
 * Unlike LoadSir's LoadService, this stub has only showSuccess and showCallback; there is no
 * getCurrentCallback, setCallBack, showWithConvertor or getLoadLayout.
 */
class LoadService<T> internal constructor(
    private val target: View,
    private val loadSir: LoadSir,
    private val listener: Callback.OnReloadListener,
) {
    private val wrapper = FrameLayout(target.context)
    private val stateViews = HashMap<Class<out Callback>, View>()

    init {
        val params = target.layoutParams
        (target.parent as? ViewGroup)?.let { parent ->
            val index = parent.indexOfChild(target)
            parent.removeViewAt(index)
            if (params != null) parent.addView(wrapper, index, params) else parent.addView(wrapper, index)
        }
        wrapper.addView(target, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        loadSir.defaultCallback?.let(::showCallback)
    }

    fun showSuccess() = showCallback(SuccessCallback::class.java)

    /** Shows the registered [callback]'s view in place of the target; off the main thread it is posted there. */
    fun showCallback(callback: Class<out Callback>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { showCallback(callback) }
            return
        }
        val shown = if (callback == SuccessCallback::class.java) null else stateView(callback)
        stateViews.values.forEach { it.visibility = if (it === shown) View.VISIBLE else View.GONE }
        target.visibility = if (shown == null) View.VISIBLE else View.INVISIBLE
    }

    private fun stateView(callback: Class<out Callback>): View = stateViews.getOrPut(callback) {
        val state = loadSir.callbacks.firstOrNull { it.javaClass == callback }
            ?: throw IllegalArgumentException("${callback.name} was not added to LoadSir")
        LayoutInflater.from(wrapper.context).inflate(state.onCreateView(), wrapper, false).also { view ->
            view.setOnClickListener { listener.onReload(it) }
            wrapper.addView(view)
        }
    }
}
