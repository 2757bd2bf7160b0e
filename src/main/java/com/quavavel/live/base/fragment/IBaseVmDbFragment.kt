package com.quavavel.live.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.quavavel.live.base.activity.typeArgument
import com.quavavel.live.base.viewmodel.BaseViewModel

/**
 * Fragment base with data binding: layoutId() is bound through the static bind(View) of the
 * binding class given as second type argument, then initDataBind runs.
 */
abstract class IBaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : IBaseVmFragment<VM>() {

    lateinit var mDatabind: DB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        mDatabind = typeArgument(1).getMethod("bind", View::class.java).invoke(null, root) as DB
        initDataBind()
        return root
    }

    abstract fun initDataBind()
}
