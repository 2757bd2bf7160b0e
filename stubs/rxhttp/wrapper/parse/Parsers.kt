// Stand-in for the RxHttp library, written for this project: response parsers.
package rxhttp.wrapper.parse

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.wrapper.utils.Converter

interface Parser<T> {
    @Throws(IOException::class)
    fun onParse(response: Response): T
}

abstract class AbstractParser<T> : Parser<T> {
    @JvmField
    protected val mType: Type

    /** T comes from the subclass's generic superclass, as in `object : SimpleParser<Foo>() {}`. */
    protected constructor() {
        var type: Type? = javaClass.genericSuperclass
        while (type is Class<*>) type = type.genericSuperclass
        mType = (type as? ParameterizedType)?.actualTypeArguments?.first()
            ?: throw IllegalStateException("${javaClass.name} has no type argument")
    }

    constructor(type: Type) {
        mType = type
    }
}

open class SimpleParser<T> : AbstractParser<T> {
    protected constructor() : super()
    constructor(type: Type) : super(type)

    override fun onParse(response: Response): T = Converter.convert(response, mType)
}
