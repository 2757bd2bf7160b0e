// Stand-in for the code RxHttp's annotation processor would generate for this project (package nethttp).
package nethttp

import com.quavavel.live.http.base.BaseApi
import com.quavavel.live.http.base.RxHttpManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import rxhttp.IRxHttp
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.callback.Function
import rxhttp.wrapper.callback.IConverter
import rxhttp.wrapper.param.BodyParam
import rxhttp.wrapper.param.JsonParam
import rxhttp.wrapper.param.NoBodyParam
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.parse.Parser

@Suppress("UNCHECKED_CAST")
open class RxHttp<P : Param<P>, R : RxHttp<P, R>>(val param: P) : IRxHttp {
    private var converter: IConverter? = null

    fun setConverter(converter: IConverter): R = apply { this.converter = converter } as R

    override fun newCall() = RxHttpPlugins.okClient.newCall(
        param.buildRequest().newBuilder().tag(IConverter::class.java, converter ?: RxHttpPlugins.converter).build()
    )

    fun <T> execute(parser: Parser<T>): T = newCall().execute().use(parser::onParse)

    companion object {
        private var onParamAssembly: Function<Param<*>, Param<*>>? = null

        fun init(client: OkHttpClient, debug: Boolean = false) {
            RxHttpPlugins.init(client, debug)
        }

        fun setConverter(converter: IConverter) {
            RxHttpPlugins.setConverter(converter)
        }

        /** Applied to the param of each new request. */
        fun setOnParamAssembly(function: Function<Param<*>, Param<*>>) {
            onParamAssembly = function
        }

        fun get(url: String) = RxHttpNoBodyParam(assemble(NoBodyParam(resolve(url))))

        fun postJson(url: String) = RxHttpJsonParam(assemble(JsonParam(resolve(url))))

        // The assembly function runs once, when get() or postJson() creates the builder, so
        // parameters and headers added later are not seen by it; RxHttp instead runs its param
        // assembly when the request is built.
        private fun <P : Param<P>> assemble(param: P) = (onParamAssembly?.apply(param) ?: param) as P

        /** A url without a scheme is joined to BaseApi, read now, with exactly one "/" between them. */
        private fun resolve(url: String) =
            if (url.toHttpUrlOrNull() != null) url else BaseApi.trimEnd('/') + "/" + url.trimStart('/')
    }
}

open class RxHttpBodyParam<P : BodyParam<P>, R : RxHttpBodyParam<P, R>>(param: P) : RxHttp<P, R>(param)

class RxHttpJsonParam(param: JsonParam) : RxHttpBodyParam<JsonParam, RxHttpJsonParam>(param) {
    fun add(key: String, value: Any?) = apply { param.add(key, value) }

    fun setFastJsonConverter() = setConverter(RxHttpManager.fastJsonConverter)
}

class RxHttpNoBodyParam(param: NoBodyParam) : RxHttp<NoBodyParam, RxHttpNoBodyParam>(param)
