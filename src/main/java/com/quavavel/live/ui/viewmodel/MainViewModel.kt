/*
 * Fetches two configuration records from the same endpoint and publishes them through LiveData.
 * Each request posts a JSON body naming an action and parses the reply with ResponseDataParser.
 * The global config is always posted, but the upgrade record is posted only after a version check.
 */
package com.quavavel.live.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.drake.logcat.LogCat
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.base.viewmodel.LoadingType
import com.quavavel.live.entity.GetConfigGlobalBean
import com.quavavel.live.entity.GetConfigUpgradeBean
import com.quavavel.live.ext.addBean
import com.quavavel.live.ext.launchEmpty
import com.quavavel.live.http.base.UrlPath
import com.quavavel.live.http.rxhttpparser.ResponseDataParser
import com.quavavel.live.request.BaseRequestBean
import com.quavavel.live.utils.MarketTools
import nethttp.RxHttp
import rxhttp.async
import rxhttp.retry
import rxhttp.toParser

class MainViewModel : BaseViewModel() {
    /**
     * Filled by getConfig once the parsed getConfigGlobal reply arrives.
     */
    val getConfigGlobalBean = MutableLiveData<GetConfigGlobalBean>()
    /**
     * Stays unset unless the version check in getUpdata passes.
     */
    val updataBean = MutableLiveData<GetConfigUpgradeBean>()

    //getConfigGlobal
    fun getConfig() = launchEmpty({
        // retry(100) retries a failed request up to 100 times before giving up.
        val data = RxHttp.postJson(UrlPath)
            .addBean(BaseRequestBean("getConfigGlobal"))
            .setFastJsonConverter()
            .toParser(object : ResponseDataParser<GetConfigGlobalBean>() {})
            .retry(100)
            .async(this)
        // postValue lets the value be set from a background thread.
        getConfigGlobalBean.postValue(data.await())
    }, {}, {}, loadingType = LoadingType.LOADING_NULL)

    //获取更新数据
    fun getUpdata() = launchEmpty({
        val data = RxHttp.postJson(UrlPath)
            .addBean(BaseRequestBean("getConfigUpgrade"))
            .setFastJsonConverter()
            .toParser(object : ResponseDataParser<GetConfigUpgradeBean>() {})
            .async(this)
        LogCat.e(JSON.toJSONString(data.await()))
        val bean = data.await()
        LogCat.e(JSON.toJSONString(bean))
        //判断版本号大小
        if (MarketTools.compareVersion("3.1.05", bean.vt) == -1) {
            // Reached only when compareVersion returns -1 for the built-in version against
            // bean.vt.
            updataBean.postValue(bean)
        }

    }, {}, {}, loadingType = LoadingType.LOADING_NULL)
}
