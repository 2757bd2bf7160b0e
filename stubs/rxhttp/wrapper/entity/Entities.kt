// Stand-in for the RxHttp library, written for this project: progress and generic type entities.
package rxhttp.wrapper.entity

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** [totalSize] is -1 when unknown; so is [progress], the whole percent done. */
data class Progress(val currentSize: Long, val totalSize: Long) {
    val progress: Int get() = if (totalSize > 0) (currentSize * 100 / totalSize).toInt() else -1
}

/** Equal to the JDK's ParameterizedType of the same types, so JSON libraries' type caches hit. */
class ParameterizedTypeImpl(private val raw: Type, private val args: Array<out Type>) : ParameterizedType {
    override fun getRawType() = raw
    override fun getActualTypeArguments(): Array<Type> = arrayOf(*args)
    override fun getOwnerType(): Type? = (raw as? Class<*>)?.declaringClass

    override fun equals(other: Any?) = other is ParameterizedType && raw == other.rawType &&
        ownerType == other.ownerType && args.contentEquals(other.actualTypeArguments)

    override fun hashCode() = args.contentHashCode() xor raw.hashCode() xor ownerType.hashCode()

    override fun toString() = args.joinToString(", ", "${raw.typeName}<", ">") { it.typeName }

    companion object {
        operator fun get(rawType: Type, vararg actualTypeArguments: Type): ParameterizedType =
            ParameterizedTypeImpl(rawType, actualTypeArguments)
    }
}
