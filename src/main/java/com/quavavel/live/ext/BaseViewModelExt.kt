package com.quavavel.live.ext

import androidx.lifecycle.rxLifeScope
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.base.viewmodel.LoadFinally
import com.quavavel.live.base.viewmodel.LoadStatusBean
import com.quavavel.live.base.viewmodel.LoadingPageEntity
import com.quavavel.live.base.viewmodel.LoadingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import rxhttp.wrapper.exception.ParseException

/**
 * 按错误码区分空数据与错误，不更新加载状态
 * @param block suspend CoroutineScope.() -> Unit
 * @param onEmpty Function1<Throwable, Unit>
 * @param onError Function1<Throwable, Unit>
 * @param onStart Function0<Unit>
 * @param onFinally Function0<Unit>
 * @return Job
 */
fun BaseViewModel.launchCheckNoStatus(
    block: suspend CoroutineScope.() -> Unit, //协程块,也就是将需要在协程中运行的代码传递给launch
    onEmpty: (Throwable) -> Unit = {}, //空数据回调
    onError: (Throwable) -> Unit = {}, //错误回调
    onStart: () -> Unit = {}, //开始回调
    onFinally: () -> Unit = {}, //结束回调
): Job {
    // Only routes failures and forwards the start and finally callbacks; loadStatus and
    // showPageLoad are never touched here.
    return rxLifeScope.launch(
        block,
        {
            if (it is ParseException) {
                // A ParseException with error code "2" counts as empty data; any other
                // ParseException, and every other throwable, goes to onError.
                if (it.errorCode == "2") { //空数据
                    onEmpty.invoke(it)
                } else {
                    onError.invoke(it)
                }
            } else {
                onError.invoke(it)
            }
        }, { onStart.invoke() }, { onFinally.invoke() })
}

/**
 * 详情页面加载
 * @param block suspend CoroutineScope.() -> Unit
 * @param onError Function1<Throwable, Unit>
 * @param onStart Function0<Unit>
 * @param onFinally Function0<Unit>
 * @param mathCode Int
 * @param loadingType LoadingType
 * @param loadingMessage String
 * @return Job
 */
fun BaseViewModel.launchNoEmpty(
    block: suspend CoroutineScope.() -> Unit, //协程块,也就是将需要在协程中运行的代码传递给launch
    onError: (Throwable) -> Unit = {}, //错误回调
    onStart: () -> Unit = {}, //开始回调
    onFinally: () -> Unit = {}, //结束回调
    mathCode: Int = 0,
    loadingType: LoadingType = LoadingType.LOADING_NULL,
    loadingMessage: String = "\u8bf7\u6c42\u7f51\u7edc\u4e2d...",
): Job {
    // Empty data has no caller callback here: it only posts loadEmpty and marks the page empty. In
    // onFinally the page state is rebuilt from its current value, so the third flag stays true
    // only when the empty or error branch set it, and is false after success. Caller callbacks run
    // before the page state is set in onError and onStart, and last in onFinally. Every posted
    // status carries mathCode.
    return launchCheckNoStatus(
        block = block,
        onEmpty = { //空数据
            loadStatus.loadEmpty.postValue(LoadStatusBean(mathCode, it))
            loadingChange.showPageLoad.value = LoadingPageEntity(loadingType, loadingMessage, true, empty = true, false)
        },
        onError = {
            loadStatus.loadError.postValue(LoadStatusBean(mathCode, it))
            onError.invoke(it)
            loadingChange.showPageLoad.value = LoadingPageEntity(loadingType, loadingMessage, true, false, error = true)
        }, onStart = {
            onStart.invoke()
            loadingChange.showPageLoad.value = LoadingPageEntity(loadingType, loadingMessage, true, false, false)
        },
        onFinally = {
            loadingChange.showPageLoad.value =
                LoadingPageEntity(loadingType, loadingMessage, loadingChange.showPageLoad.value?.empty == true || loadingChange.showPageLoad.value?.error == true, loadingChange.showPageLoad.value?.empty == true, loadingChange.showPageLoad.value?.error == true)
            loadStatus.loadFinally.postValue(LoadFinally(mathCode))
            onFinally.invoke()
        })
}

/**
 * 详情页面加载 - 有空数据回调
 * @param block suspend CoroutineScope.() -> Unit
 * @param onEmpty Function1<Throwable, Unit>
 * @param onError Function1<Throwable, Unit>
 * @param onStart Function0<Unit>
 * @param onFinally Function0<Unit>
 * @param mathCode Int
 * @param loadingType LoadingType
 * @param loadingMessage String
 * @return Job
 */
fun BaseViewModel.launchEmpty(
    block: suspend CoroutineScope.() -> Unit, //协程块,也就是将需要在协程中运行的代码传递给launch
    onEmpty: (Throwable) -> Unit = {}, //空数据回调
    onError: (Throwable) -> Unit = {}, //错误回调
    onStart: () -> Unit = {}, //开始回调
    onFinally: () -> Unit = {}, //结束回调
    mathCode: Int = 0,
    loadingType: LoadingType = LoadingType.LOADING_NULL,
    loadingMessage: String = "\u8bf7\u6c42\u7f51\u7edc\u4e2d...",
): Job {
    // Same flow as launchNoEmpty, except that the caller's onEmpty also runs, after loadEmpty is
    // posted.
    return launchCheckNoStatus(
        block = block, onEmpty = {
            loadStatus.loadEmpty.postValue(LoadStatusBean(mathCode, it))
            onEmpty.invoke(it)
            loadingChange.showPageLoad.value = LoadingPageEntity(loadingType, loadingMessage, true, true, false)
        }, onError = {
            loadStatus.loadError.postValue(LoadStatusBean(mathCode, it))
            onError.invoke(it)
            loadingChange.showPageLoad.value = LoadingPageEntity(loadingType, loadingMessage, true, false, true)
        }, onStart = {
            onStart.invoke()
            loadingChange.showPageLoad.value = LoadingPageEntity(loadingType, loadingMessage, true, false, false)
        },
        onFinally = {
            loadingChange.showPageLoad.value =
                LoadingPageEntity(loadingType, loadingMessage, loadingChange.showPageLoad.value?.empty == true || loadingChange.showPageLoad.value?.error == true, loadingChange.showPageLoad.value?.empty == true, loadingChange.showPageLoad.value?.error == true)
            loadStatus.loadFinally.postValue(LoadFinally(mathCode))
            onFinally.invoke()
        })
}
