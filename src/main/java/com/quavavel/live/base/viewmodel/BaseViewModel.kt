package com.quavavel.live.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models. The launch helpers in ext/BaseViewModelExt.kt post each request's
 * page or dialog state to loadingChange and its outcome to loadStatus; the base activities and
 * fragments observe both.
 */
open class BaseViewModel : ViewModel() {

    val loadingChange = UiLoadingChange()

    val loadStatus = LoadStatus()

    class UiLoadingChange {
        val showPageLoad = MutableLiveData<LoadingPageEntity>()
    }

    class LoadStatus {
        val loadEmpty = MutableLiveData<LoadStatusBean>()
        val loadError = MutableLiveData<LoadStatusBean>()
        val loadFinally = MutableLiveData<LoadFinally>()
    }
}

/**
 * How a request shows that it runs: not at all, as a page state over load_root, or as the loading
 * dialog.
 */
enum class LoadingType {
    LOADING_NULL, LOADING_PAGE, LOADINGDIALOG
}

data class LoadStatusBean(val mathCode: Int, val throwable: Throwable)

data class LoadFinally(val mathCode: Int)

/**
 * show false means loading has ended; with show true, empty and error tell which page to show.
 */
data class LoadingPageEntity(
    val loadingType: LoadingType,
    val loadString: String,
    val show: Boolean,
    val empty: Boolean,
    val error: Boolean
)
