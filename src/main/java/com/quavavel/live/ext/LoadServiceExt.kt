package com.quavavel.live.ext

import android.view.View
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.quavavel.live.widget.loadCallBack.EmptyCallback
import com.quavavel.live.widget.loadCallBack.ErrorCallback
import com.quavavel.live.widget.loadCallBack.LoadingCallback

/**
 * Registers this view with the default LoadSir, so page states can stand in its place; tapping
 * one calls [reLoad].
 */
fun View.loadServiceInit(reLoad: () -> Unit): LoadService<Any> =
    LoadSir.getDefault().register(this) { reLoad() }

fun LoadService<*>.showLoading() = showCallback(LoadingCallback::class.java)

fun LoadService<*>.showError() = showCallback(ErrorCallback::class.java)

fun LoadService<*>.showEmpty() = showCallback(EmptyCallback::class.java)
