/*
 * Connects a view model's loading and load-status LiveData to page states, a blocking loading
 * dialog and a refresh layout, for a fragment without data binding. Loading events go through
 * dialogObserve, which sends page-type events to loadsir and dialog-type events to alertDialog;
 * addLoadingObserve runs the same routing for additional view models. Empty, error and finally
 * events from mViewModel reach onEmpty, onError and onFinally, and onFinally ends both refresh and
 * load-more. Views are found by id in the fragment's view, and a missing one leaves its related
 * calls as no-ops.
 */
package com.quavavel.live.base.myappbase

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.quavavel.live.R
import com.quavavel.live.base.fragment.IBaseVmFragment
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.base.viewmodel.LoadingType
import com.quavavel.live.ext.loadServiceInit
import com.quavavel.live.ext.showEmpty
import com.quavavel.live.ext.showError
import com.quavavel.live.ext.showLoading
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Fragment base with page load states, a loading dialog and refresh layout handling.
 */
abstract class BaseFragment<VM : BaseViewModel> : IBaseVmFragment<VM>() {
    /**
     * Null when the fragment's view has no smartRefreshLayout id, in which case onFinally does
     * nothing.
     */
    var smartRefreshLayout: SmartRefreshLayout? = null
    private var loadsir: LoadService<Any>? = null
    private var loadView: View? = null
    private var alertDialog: AlertDialog? = null
    override fun initLoad() {
        loadView = view?.findViewById(R.id.load_root)
        // The callback given to loadServiceInit forwards to reLoad, which does nothing unless
        // overridden.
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
            when(it.loadingType){
                LoadingType.LOADING_PAGE ->{
                    // For example, show=true, empty=false, error=true shows the error page, and
                    // show=true with empty and error both false shows the loading page.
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
                        // A dialog event with either the empty or the error flag set dismisses the
                        // dialog instead of showing it, so a failed or empty result closes it.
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

    /**
     * Registers against mViewModel alone, regardless of the view models passed to
     * addLoadingObserve.
     */
    override fun registorDefErrorChange() {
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
        if (alertDialog == null) {
            // requireActivity throws if the fragment is not attached, so this must run while
            // attached.
            alertDialog = AlertDialog.Builder(requireActivity()).create()
            alertDialog!!.window?.setBackgroundDrawable(ColorDrawable())
            alertDialog!!.setCancelable(false)
            alertDialog!!.setView(View.inflate(requireActivity(), R.layout.loading_alert, null))
            alertDialog!!.setCanceledOnTouchOutside(false)
        }
        // Repeated loading events while the dialog is showing leave the single dialog as it is.
        if (!alertDialog!!.isShowing) {
            alertDialog!!.show()
        }
    }

    /**
     * Error and empty dialog events only close the loading dialog; the message is ignored.
     */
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
