/*
 * Base activity without data binding that turns view-model loading events into page states and a
 * blocking loading dialog. initLoad wraps the view with id load_root in a LoadService, and
 * dialogObserve sends each showPageLoad event either to that page state or to one lazily built
 * AlertDialog. registorDefErrorChange passes loadStatus events to the onEmpty, onError and
 * onFinally hooks. The page state, the dialog and the refresh layout are shared by every view
 * model observed through registerUiChange and addLoadingObserve.
 */
package com.quavavel.live.base.myappbase

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.quavavel.live.R
import com.quavavel.live.base.activity.IBaseVmActivity
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.base.viewmodel.LoadingType
import com.quavavel.live.ext.loadServiceInit
import com.quavavel.live.ext.showEmpty
import com.quavavel.live.ext.showError
import com.quavavel.live.ext.showLoading
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 *  一个Activity未绑定DataBind的基类
 * */
abstract class BaseActivity<VM : BaseViewModel> : IBaseVmActivity<VM>() {
    /**页面加载动画*/
    private var loadsir: LoadService<Any>? = null
    /**页面加载*/
    private var loadView: View? = null
    /**加载框*/
    private var alertDialog: AlertDialog? = null
    /**refresh布局*/
    var smartRefreshLayout: SmartRefreshLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**请求布局*/
    override fun initRefreshLayout() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
    }

    /**
     * If the layout has no load_root view, loadsir stays null, and every page-state call below
     * then does nothing.
     */
    override fun initLoad() {
        /**页面加载动画*/
        val viewid = findViewById<View>(R.id.load_root)
        loadView = viewid
        loadsir = if(viewid != null) viewid.loadServiceInit {
            // Tapping the LoadService's retry state runs reLoad, which is empty here.
            reLoad()
        } else null
        // Starts in the success state so the content is visible until a loading event arrives.
        loadsir?.showSuccess()
    }

    /**
     * Forwards each loadStatus event with its code, and its throwable for empty and error events.
     * onEmpty and onError do nothing here, so only onFinally has a visible effect unless a
     * subclass overrides them.
     */
    override fun registorDefErrorChange() {
        mViewModel.loadStatus.loadEmpty.observe(this, Observer {
            onEmpty(it.mathCode, it.throwable)
        })

        mViewModel.loadStatus.loadError.observe(this, Observer {
            onError(it.mathCode, it.throwable)
        })

        mViewModel.loadStatus.loadFinally.observe(this, Observer {
            onFinally(it.mathCode)
        })
    }

    override fun registerUiChange() {
        super.registerUiChange()
        dialogObserve(mViewModel)
    }

    /**
     * Every extra view model passed here drives the same loadsir and dialog, so the latest event
     * from any of them sets the state.
     */
    override fun addLoadingObserve(vararg viewModels: BaseViewModel) {
        super.addLoadingObserve(*viewModels)
        viewModels.forEach {
            dialogObserve(it)
        }
    }

    /**
     * Example for LOADING_PAGE with show true: empty=true, error=false gives the empty page and
     * empty=false, error=true gives the error page. If both are false the page shows loading, and
     * if both are true nothing changes. With show false the page always returns to success. For
     * LOADINGDIALOG, any empty or error flag closes the dialog instead of showing it.
     */
    fun dialogObserve(viewModel: BaseViewModel) {
        viewModel.loadingChange.showPageLoad.observe(this, Observer {
            when (it.loadingType) {
                LoadingType.LOADING_PAGE -> {
                    if (it.show) {
                        when {
                            it.empty && !it.error -> {
                                showEmpty()
                            }
                            !it.empty && it.error -> {
                                showError()
                            }
                            !it.empty && !it.error -> {
                                showLoading()
                            }
                        }
                    } else {
                        showSuccess()
                    }
                }
                LoadingType.LOADINGDIALOG -> {
                    if (it.show) {
                        if (it.empty || it.error) {
                            dismissDialogLoading()
                        } else {
                            showDialogLoading(it.loadString)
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

    /**
     * Stops both the pull-to-refresh and load-more animations when the layout exists, whatever the
     * code.
     */
    override fun onFinally(matcCode: Int) {
        smartRefreshLayout?.apply {
            finishLoadMore()
            finishRefresh()
        }
    }

    /**显示正在loading*/
    override fun showLoading(message: String) {
        loadsir?.showLoading()
    }

    /**加载失败点击重新加载*/
    override fun reLoad() {

    }

    /**显示加载失败*/
    override fun showError(message: String) {
        loadsir?.showError()
    }

    /**显示数据为空*/
    override fun showEmpty(message: String) {
        loadsir?.showEmpty()
    }

    override fun secondLoad() {

    }

    override fun showSuccess(message: String) {
        loadsir?.showSuccess()
    }

    override fun onError(matcCode: Int, throwable: Throwable) {

    }

    override fun onEmpty(matcCode: Int, throwable: Throwable) {

    }


    /**
     * The dialog is built on the first call and then reused. The message argument is not shown,
     * and the dialog cannot be cancelled by the back key or by touching outside it.
     */
    override fun showDialogLoading(message: String) {
        if (null == alertDialog) {
            alertDialog = AlertDialog.Builder(this).create()
            alertDialog?.run {
                // A default ColorDrawable is transparent, so only the inflated loading_alert view
                // is seen.
                window?.setBackgroundDrawable(ColorDrawable())
                setCancelable(false)
                setView(View.inflate(context, R.layout.loading_alert, null))
                setCanceledOnTouchOutside(false)
            }
        }
        alertDialog?.run {
            // Skips show() when the dialog is already visible, so repeated loading events do not
            // reshow it.
            if (!isShowing) {
                alertDialog?.show()
            }
        }
    }


    /**
     * Error and empty dialog states just close the shared dialog; dismiss on an unbuilt dialog is
     * skipped by the null check.
     */
    override fun showDialogError(message: String) {
        alertDialog?.dismiss()
    }

    override fun showDialogEmpty(message: String) {
        alertDialog?.dismiss()
    }

    /**隐藏正在加载框*/
    override fun dismissDialogLoading() {
        alertDialog?.dismiss()
    }
}
