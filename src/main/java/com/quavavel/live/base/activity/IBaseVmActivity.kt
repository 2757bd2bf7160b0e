package com.quavavel.live.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.quavavel.live.base.IBaseVmView
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.retention.ViewModelProviders
import java.lang.reflect.ParameterizedType

/**
 * Activity base: creates mViewModel from the first type argument, fills the annotated view model
 * fields, then sets up the page through initPage.
 */
abstract class IBaseVmActivity<VM : BaseViewModel> : AppCompatActivity(), IBaseVmView {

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
        initPage(savedInstanceState)
    }

    /**
     * Sets layoutId() as the content; the data-binding base binds it as well.
     */
    open fun initDataBind() {
        setContentView(layoutId())
    }

    open fun immersionBarEnabled(): Boolean = false

    open fun initStatusBar() {
    }
}

/**
 * The class given as type argument [index] to this object's direct superclass, such as the view
 * model and binding of MainActivity : BaseDbActivity<MainViewModel, ActivityMainBinding>.
 */
internal fun Any.typeArgument(index: Int): Class<*> =
    (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<*>
