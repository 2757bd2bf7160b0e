package com.quavavel.live.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quavavel.live.base.activity.typeArgument
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.retention.ViewModelProviders

/**
 * Fragment base: inflates layoutId(); once the view exists it creates mViewModel from the first
 * type argument, fills the annotated view model fields, then calls the hooks in the order below.
 */
abstract class IBaseVmFragment<VM : BaseViewModel> : Fragment() {

    lateinit var mViewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this).get(typeArgument(0) as Class<VM>)
        ViewModelProviders<BaseViewModel>()
        initRefreshLayout()
        initLoad()
        registerUiChange()
        registorDefErrorChange()
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    abstract fun layoutId(): Int

    abstract fun initRefreshLayout()

    abstract fun initLoad()

    open fun registerUiChange() {
    }

    abstract fun registorDefErrorChange()

    /**
     * View models filled by ViewModelProviders, whose loading states this page shows too.
     */
    open fun addLoadingObserve(vararg viewModels: BaseViewModel) {
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createObserver()

    open fun initData() {
    }

    abstract fun showLoading(message: String = "")

    abstract fun showError(message: String = "")

    abstract fun showEmpty(message: String = "")

    abstract fun showSuccess(message: String = "")

    abstract fun reLoad()

    abstract fun secondLoad()

    abstract fun onEmpty(matcCode: Int, throwable: Throwable)

    abstract fun onError(matcCode: Int, throwable: Throwable)

    abstract fun onFinally(matcCode: Int)

    abstract fun showDialogLoading(message: String = "")

    abstract fun showDialogError(message: String = "")

    abstract fun showDialogEmpty(message: String = "")

    abstract fun dismissDialogLoading()
}
