// Stand-in for the drake Tooltip library's ToastConfig: app-wide styling hooks for toasts.
package com.drake.tooltip

import android.content.Context
import android.widget.Toast

object ToastConfig {
    @Volatile
    internal var toastBlock: (Toast.(Context, CharSequence) -> Unit)? = null

    @Volatile
    internal var levelBlock: (Toast.(Context, CharSequence, Int) -> Unit)? = null

    fun onToast(block: Toast.(Context, CharSequence) -> Unit) {
        toastBlock = block
    }

    fun onLevel(block: Toast.(Context, CharSequence, Int) -> Unit) {
        levelBlock = block
    }
}
