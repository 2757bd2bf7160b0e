package com.quavavel.live.base.activity

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.quavavel.live.base.viewmodel.BaseViewModel

/**
 * Activity base with data binding: the content is layoutId(), bound through the static bind(View)
 * of the binding class given as second type argument.
 */
abstract class BaseVmDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : IBaseVmActivity<VM>() {

    lateinit var mDatabind: DB

    override fun initDataBind() {
        super.initDataBind()
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        @Suppress("UNCHECKED_CAST")
        mDatabind = typeArgument(1).getMethod("bind", View::class.java).invoke(null, root) as DB
    }
}
