package com.quavavel.live.base

import android.os.Bundle
import com.quavavel.live.base.viewmodel.BaseViewModel

/**
 * The hooks that the activity and fragment bases call while setting up a page, and the page
 * states and loading dialog that their subclasses show.
 */
interface IBaseVmView {

    /**
     * Called by the bases once the view model is ready: runs the set-up hooks below in order.
     */
    fun initPage(savedInstanceState: Bundle?) {
        initRefreshLayout()
        initLoad()
        registerUiChange()
        registorDefErrorChange()
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    fun layoutId(): Int

    fun initRefreshLayout()

    fun initLoad()

    fun registerUiChange() {
    }

    fun registorDefErrorChange()

    /**
     * View models filled by ViewModelProviders, whose loading states this page shows too.
     */
    fun addLoadingObserve(vararg viewModels: BaseViewModel) {
    }

    fun initView(savedInstanceState: Bundle?)

    fun createObserver()

    fun initData() {
    }

    fun showLoading(message: String = "")

    fun showError(message: String = "")

    fun showEmpty(message: String = "")

    fun showSuccess(message: String = "")

    fun reLoad()

    fun secondLoad()

    fun onEmpty(matcCode: Int, throwable: Throwable)

    fun onError(matcCode: Int, throwable: Throwable)

    fun onFinally(matcCode: Int)

    fun showDialogLoading(message: String = "")

    fun showDialogError(message: String = "")

    fun showDialogEmpty(message: String = "")

    fun dismissDialogLoading()
}
