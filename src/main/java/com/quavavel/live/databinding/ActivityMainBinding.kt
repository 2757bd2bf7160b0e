package com.quavavel.live.databinding

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import com.quavavel.live.R
import com.quavavel.live.ui.viewmodel.MainViewModel

/**
 * Written by hand: the class that data binding would generate from activity_main.xml, since no
 * data-binding compiler runs in this build. It holds the views that MainActivity uses and the
 * layout's mainmodel variable, which no expression reads.
 */
class ActivityMainBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {

    val loadRoot: WebView = root.findViewById(R.id.load_root)
    val llBack: LinearLayout = root.findViewById(R.id.llBack)
    val ivLogo: ImageView = root.findViewById(R.id.ivLogo)
    val ivShare: ImageView = root.findViewById(R.id.ivShare)
    val ivRefresh: ImageView = root.findViewById(R.id.ivRefresh)
    val flVideoContainer: FrameLayout = root.findViewById(R.id.flVideoContainer)

    var mainmodel: MainViewModel? = null

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {
    }

    override fun invalidateAll() {
    }

    override fun hasPendingBindings(): Boolean = false

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityMainBinding = ActivityMainBinding(view)
    }
}
