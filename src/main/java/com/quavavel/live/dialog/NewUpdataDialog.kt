/*
 * Shows an update prompt, cancelable only when the constructor is asked to be, which inflates its
 * layout when the object is built and attaches it in onCreate, where the window is also sized and
 * centred. Callers switch between two states: setFore shows the confirm button and hides the
 * progress area, while setProgressVisibily hides both buttons and shows the progress area that
 * setProgress fills. tvOk is assigned only in onCreate, so tvOk calls before the dialog is created
 * do nothing.
 */
package com.quavavel.live.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.quavavel.live.R
import com.quavavel.live.ext.getWindowManager
import com.quavavel.live.widget.roundview.RoundConstraintLayout
import com.quavavel.live.widget.roundview.RoundTextView
import kotlin.math.roundToInt

class NewUpdataDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.dialog,cancelable:Boolean = false) : Dialog(context, themeResId) {

    /**
     * Applies the constructor flag; with the default of false, back presses and outside touches do
     * not close the dialog.
     */
    init {
        setCancelable(cancelable)
    }

    val view: View = View.inflate(context, R.layout.dialog_updata_new, null)
    var tvOk: RoundTextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view)
        tvOk = findViewById(R.id.tvOk)
        setOnDismissListener {

        }

        // Width is 80% of the screen width, for example 1080 px gives 864, and height follows the
        // content.
        val p = window!!.attributes  // 获取对话框当前的参数值
        val d = DisplayMetrics().also {
            context.getWindowManager().defaultDisplay.getMetrics(it)  // 获取屏幕宽、高用
        }
        p.width = (d.widthPixels * 0.80).toInt()    // 宽度设置为屏幕的0.8
        p.height = WindowManager.LayoutParams.WRAP_CONTENT
        p.gravity = Gravity.CENTER
        window!!.attributes = p     // 设置生效
    }


    //设置内容样式
    fun setContent(content: CharSequence?): NewUpdataDialog {
        findViewById<TextView>(R.id.tv_ct)?.apply {
            text = content
        }
        return this
    }

    //设置关闭按钮的显示方式，并显示确认按钮、隐藏进度
    fun setFore(type: Int): NewUpdataDialog {
        // Type 1 shows the close icon and type 2 hides it; any other value leaves its visibility
        // as it is.
        when (type) {
            1 -> {
                findViewById<ImageView>(R.id.ivClose)?.apply {
                    visibility = View.VISIBLE
                }
            }
            2 -> {
                findViewById<ImageView>(R.id.ivClose)?.apply {
                    visibility = View.GONE
                }
            }
        }
        tvOk?.visibility= View.VISIBLE
        findViewById<RoundConstraintLayout>(R.id.clProgress)?.apply {
            visibility = View.GONE
        }
        return this
    }

    fun setProgressVisibily(){
        tvOk?.visibility=View.GONE
        findViewById<ImageView>(R.id.ivClose)?.apply {
            visibility = View.GONE
        }
        findViewById<RoundConstraintLayout>(R.id.clProgress).apply {
            visibility = View.VISIBLE
        }
    }
    @SuppressLint("SetTextI18n")
    fun setProgress(downloadSoFar:Long,totalBytes:Long){
        // Percent is downloaded over total times 100, rounded, so 512 of 2048 bytes gives 25; zero
        // of zero gives NaN, for which roundToInt throws.
        val pregress =  (downloadSoFar * 1f / totalBytes  * 100).roundToInt()
        findViewById<ProgressBar>(R.id.progress).apply {
            progress=pregress
        }
        findViewById<TextView>(R.id.tv_progress).apply {
            text="下载中 $pregress%"
        }
    }

    //设置点击事件
    fun setOnViewClickListener(listener: View.OnClickListener) {
        // The same listener serves both views, so it must tell them apart by view id.
        tvOk?.setOnClickListener(listener)
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener(listener)
    }

}
