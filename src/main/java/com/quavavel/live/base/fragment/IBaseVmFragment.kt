package com.quavavel.live.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quavavel.live.base.activity.typeArgument
import com.quavavel.live.base.IBaseVmView
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.retention.ViewModelProviders

/**
 * Fragment base: inflates layoutId(); once the view exists it creates mViewModel from the first
 * type argument, fills the annotated view model fields, then sets up the page through
 * initPage.
 */
abstract class IBaseVmFragment<VM : BaseViewModel> : Fragment(), IBaseVmView {

    lateinit var mViewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this).get(typeArgument(0) as Class<VM>)
        ViewModelProviders<BaseViewModel>()
        initPage(savedInstanceState)
    }
}
