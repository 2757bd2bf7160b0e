/*
 * Startup task that sets two UI defaults: the LoadSir state pages and the look of toasts. LoadSir
 * gets the loading, error and empty callbacks, and each registered target starts in the success
 * state. ToastConfig gets two handlers, one for plain toasts and one for toasts with a level. Each
 * handler centers the toast and inflates its own layout.
 */
package com.quavavel.live.application

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.drake.logcat.LogCat
import com.drake.tooltip.ToastConfig
import com.effective.android.anchors.Task
import com.quavavel.live.R
import com.quavavel.live.widget.loadCallBack.EmptyCallback
import com.quavavel.live.widget.loadCallBack.ErrorCallback
import com.quavavel.live.widget.loadCallBack.LoadingCallback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir

class InitLoading : Task(TASK_ID, true) {

    companion object {
        const val TASK_ID = "4"
    }

    override fun run(name: String) {
        //初始化 LoadSir
        LoadSir.beginBuilder()
            //注册自定义的 Callback
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            //设置默认的加载状态页
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()

        //初始化 Toast 弹窗配置
        ToastConfig.apply {
            LogCat.e("shezhi toast")
            //初始化 Toast 实现
            onToast { context, msg ->
                setGravity(Gravity.CENTER, 0, 0)
                // Inflated with no parent because the view is given to the toast rather than
                // attached to a hierarchy. The layout needs a TextView with id tv_msg for the text
                // assignment to work.
                val layout = View.inflate(context, R.layout.layout_toast_default, null)
                layout.findViewById<TextView>(R.id.tv_msg).text = msg
                view = layout
            }
            // Only level TOAST_ERROR (0) gets the error layout; any other level keeps the toast's
            // default view.
            onLevel { context, msg, level ->
                if (level == TOAST_ERROR) {
                    setGravity(Gravity.CENTER, 0, 0)
                    val layout = View.inflate(context, R.layout.layout_toast_error, null)
                    layout.findViewById<TextView>(R.id.tv_msg).text = msg
                     view = layout
                }
            }
        }
    }
}
