// Stand-in for the drake Tooltip library's toast(): a short Toast styled through ToastConfig.
package com.drake.tooltip

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows [msg] (nothing when null) on the main thread; a [level] also applies ToastConfig.onLevel. */
fun Context.toast(msg: CharSequence?, level: Int? = null) {
    if (msg == null) return
    if (Looper.myLooper() != Looper.getMainLooper()) {
        Handler(Looper.getMainLooper()).post { toast(msg, level) }
        return
    }
    val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
    ToastConfig.toastBlock?.invoke(toast, this, msg)
    if (level != null) ToastConfig.levelBlock?.invoke(toast, this, msg, level)
    toast.show()
}
