// Stand-in for LoadSir's Callback: one page state (loading, error, empty) drawn from a layout.
package com.kingja.loadsir.callback

import android.view.View

abstract class Callback {
    /** The layout resource shown for this state. */
    abstract fun onCreateView(): Int

    fun interface OnReloadListener {
        fun onReload(v: View)
    }
}
