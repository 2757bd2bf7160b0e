/*
 * Sets up RxHttp globally: one OkHttp client with persisted cookies and 20-second timeouts, a disk
 * cache, a Moshi converter and a hook that adds fixed headers to each request.
 */
package com.quavavel.live.http.base

import android.app.Application
import java.io.File
import java.util.concurrent.TimeUnit
import nethttp.RxHttp
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.cahce.CacheMode
import rxhttp.wrapper.callback.IConverter
import rxhttp.wrapper.converter.FastJsonConverter
import rxhttp.wrapper.converter.MoshiConverter
import rxhttp.wrapper.cookie.CookieStore
import rxhttp.wrapper.param.Param

object RxHttpManager {

    @JvmField
    var fastJsonConverter: IConverter = FastJsonConverter.create()

    fun init(context: Application) {
        // externalCacheDir can be null, in which case File treats the name as a relative path.
        val cookieStore = File(context.externalCacheDir, "RxHttpCookie")
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                .cookieJar(CookieStore(cookieStore)) // 设置Cookie，自动管理Cookie
                .connectTimeout(20, TimeUnit.SECONDS)  // 超时时间
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
        //全局初始化，建议在application, 同时也可调用 RxHttp.setDebug(boolean);  RxHttp.setOnParamAssembly(...);  RxHttp.setConverter(...); 等方法
        RxHttp.init(builder.build(), false)
        // The cache limit is 1000 * 100 = 100,000 bytes, and the cache is read only when the
        // network request fails.
        RxHttpPlugins.setCache(File(context.externalCacheDir, "RxHttpCache"), 1000 * 100L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)  //设置缓存
        // Leaving timestamp out of cache keys lets requests that differ only by that parameter
        // share one cache entry.
        RxHttpPlugins.setExcludeCacheKeys("timestamp")

        //可选操作：设置全局统一解析方式，若不设置，调用Rxhttp对应解析方法时，必须带上转换器参数
        RxHttp.setConverter(MoshiConverter.create())

        //可选操作：添加一个全局的请求头参数（当然也可以添加全局的请求参数，这边以添加全局的请求头参数为例）
        RxHttp.setOnParamAssembly(object : rxhttp.wrapper.callback.Function<Param<*>, Param<*>> {
            // This runs for each request as it is assembled, so every request carries both
            // headers.
            override fun apply(p: Param<*>): Param<*> { //该方法回调时机为（调用Rxhttp对应的get/Post等方法时被触发）
                return p.addHeader("deviceType", "android")
                        .addHeader("versionName", "3.1.05")
            }
        })
    }
}

fun OkHttpClient.Builder.addLogInterceptor(log: Boolean): OkHttpClient.Builder {
    return this
}
