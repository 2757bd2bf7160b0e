package com.quavavel.live.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.retention.ViewModelProviders
import java.lang.reflect.ParameterizedType

/**
 * Activity base: creates mViewModel from the first type argument, fills the annotated view model
 * fields, then calls the hooks in the order below.
 */
abstract class IBaseVmActivity<VM : BaseViewModel> : AppCompatActivity() {

    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDataBind()
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this).get(typeArgument(0) as Class<VM>)
        ViewModelProviders<BaseViewModel>()
        if (immersionBarEnabled()) {
            initStatusBar()
        }
        initRefreshLayout()
        initLoad()
        registerUiChange()
        registorDefErrorChange()
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    /**
     * Sets layoutId() as the content; the data-binding base binds it as well.
     */
    open fun initDataBind() {
        setContentView(layoutId())
    }

    abstract fun layoutId(): Int

    open fun immersionBarEnabled(): Boolean = false

    open fun initStatusBar() {
    }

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

/**
 * The class given as type argument [index] to this object's direct superclass, such as the view
 * model and binding of MainActivity : BaseDbActivity<MainViewModel, ActivityMainBinding>.
 */
internal fun Any.typeArgument(index: Int): Class<*> =
    (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<*>
