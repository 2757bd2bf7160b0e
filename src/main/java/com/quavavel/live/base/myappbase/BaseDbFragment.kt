/*
 * Wires a view model's loading and load-status LiveData to on-screen feedback for a data-binding
 * fragment. dialogObserve routes each loading event by type: page events go to the LoadService in
 * loadsir, and dialog events go to one lazily built AlertDialog. addLoadingObserve applies the
 * same routing to extra view models. registorDefErrorChange forwards empty, error and finally
 * events to onEmpty, onError and onFinally, and onFinally stops the refresh layout's animations.
 * loadsir and smartRefreshLayout are looked up from the fragment's view, so if the view is absent
 * or lacks those ids they stay null and the calls that use them do nothing.
 */
package com.quavavel.live.base.myappbase

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import com.quavavel.live.R
import com.quavavel.live.base.fragment.IBaseVmDbFragment
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.base.viewmodel.LoadingType
import com.quavavel.live.ext.loadServiceInit
import com.quavavel.live.ext.showEmpty
import com.quavavel.live.ext.showError
import com.quavavel.live.ext.showLoading
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Data-binding fragment base with page load states, a loading dialog and refresh layout handling.
 */
abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : IBaseVmDbFragment<VM, DB>() {
    private var loadView: View? = null
    /**
     * Stays null when there is no view or no load_root, which turns the page-state methods below
     * into no-ops.
     */
    private var loadsir: LoadService<Any>? = null
    /**
     * Built on the first showDialogLoading call and reused for every later show and dismiss.
     */
    private var alertDialog: AlertDialog? = null
    var smartRefreshLayout: SmartRefreshLayout? = null
    override fun initDataBind() {
    }

    override fun initLoad() {
        loadView = view?.findViewById(R.id.load_root)
        // The callback handed to loadServiceInit calls reLoad, which is empty here, so a subclass
        // must override reLoad to respond.
        loadsir = loadView?.loadServiceInit {
            reLoad()
        }
    }

    override fun initRefreshLayout() {
        smartRefreshLayout = view?.findViewById(R.id.smartRefreshLayout)
    }

    override fun registerUiChange() {
        super.registerUiChange()
        dialogObserve(mViewModel)
    }

    /**
     * Maps the view model's loading state to the page state or the loading dialog.
     */
    fun dialogObserve(viewModel: BaseViewModel) {
        viewModel.loadingChange.showPageLoad.observe(this, {
            // With show=false the result is always success or dismiss; with show=true and both
            // empty and error true, the page branch changes nothing while the dialog branch
            // dismisses.
            when(it.loadingType){
                LoadingType.LOADING_PAGE ->{
                    if (it.show) {
                        if (it.empty && !it.error) {
                            showEmpty()
                        } else if (!it.empty && it.error) {
                            showError()
                        } else if (!it.empty && !it.error) {
                            showLoading()
                        }
                    } else {
                        showSuccess()
                    }
                }
                LoadingType.LOADINGDIALOG -> {
                    if (it.show) {
                        if (!it.empty && !it.error) {
                            showDialogLoading(it.loadString)
                        } else {
                            dismissDialogLoading()
                        }
                    } else {
                        dismissDialogLoading()
                    }
                }
                else -> {
                }
            }
        })
    }

    override fun addLoadingObserve(vararg viewModels: BaseViewModel) {
        super.addLoadingObserve(*viewModels)
        viewModels.forEach {
            dialogObserve(it)
        }
    }
    override fun registorDefErrorChange() {
        // Only mViewModel is observed here; view models added through addLoadingObserve get the
        // loading routing but not these callbacks.
        mViewModel.loadStatus.loadEmpty.observe(this, {
            onEmpty(it.mathCode, it.throwable)
        })
        mViewModel.loadStatus.loadError.observe(this, {
            onError(it.mathCode, it.throwable)
        })
        mViewModel.loadStatus.loadFinally.observe(this, {
            onFinally(it.mathCode)
        })
    }

    override fun secondLoad() {
    }

    override fun onEmpty(matcCode: Int, throwable: Throwable) {
    }

    override fun onError(matcCode: Int, throwable: Throwable) {
    }

    /**
     * Both calls run on every finish, so whichever of refresh or load-more was active is stopped.
     */
    override fun onFinally(matcCode: Int) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
    }
    override fun showLoading(message: String) {
        loadsir?.showLoading()
    }

    override fun showError(message: String) {
        loadsir?.showError()
    }

    override fun showEmpty(message: String) {
        loadsir?.showEmpty()
    }

    override fun showSuccess(message: String) {
        loadsir?.showSuccess()
    }

    override fun showDialogLoading(message: String) {
        // The message argument is not used; the dialog always shows the loading_alert layout.
        if (alertDialog == null) {
            alertDialog = AlertDialog.Builder(requireActivity()).create()
            // A ColorDrawable with no color is transparent, so only the inflated layout is
            // visible.
            alertDialog!!.window?.setBackgroundDrawable(ColorDrawable())
            alertDialog!!.setCancelable(false)
            alertDialog!!.setView(View.inflate(requireActivity(), R.layout.loading_alert, null))
            alertDialog!!.setCanceledOnTouchOutside(false)
        }
        // Keeps show from being called again when loading events repeat while the dialog is up.
        if (!alertDialog!!.isShowing) {
            alertDialog!!.show()
        }
    }

    override fun showDialogError(message: String) {
        alertDialog?.dismiss()
    }

    override fun showDialogEmpty(message: String) {
        alertDialog?.dismiss()
    }

    override fun dismissDialogLoading() {
        alertDialog?.dismiss()
    }
    override fun reLoad() {
    }
}
