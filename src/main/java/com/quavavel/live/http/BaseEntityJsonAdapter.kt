/*
 * Converts BaseEntity to and from JSON with Moshi, for the payload type given as types[0].
 * fromJson reads the three keys into locals, then builds the object through a reflected synthetic
 * constructor that applies defaults by bitmask. toJson writes the fields back in a fixed order.
 */
package com.quavavel.live.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UNCHECKED_CAST")
class BaseEntityJsonAdapter<T>(moshi: Moshi, types: Array<out Type>)
  : JsonAdapter<BaseEntity<T>>() {

  private val options: JsonReader.Options = JsonReader.Options.of("data",
      "code",
      "msg")

  /**
   * The payload adapter is resolved from the first type argument, so types needs at least one
   * element.
   */
  private val nullableTNullableAnyAdapter: JsonAdapter<T> =
      moshi.adapter<T>(types[0], emptySet(), "data")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "msg")
  @Volatile
  private var constructorRef: Constructor<BaseEntity<T>>? = null

  override fun toString(): String {
    return StringBuilder(32).append("GeneratedJsonAdapter(").append("BaseEntity").append(')').toString()
  }

  override fun fromJson(reader: JsonReader): BaseEntity<T> {
    var data: T? = null
    var code: Int? = null
    var msg: String? = null
    // Bit 0 cleared means "data" was present and the default must not be applied
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other key, which is skipped
      // along with its value; a repeated key overwrites the earlier value.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = this.nullableTNullableAnyAdapter.fromJson(reader)
          // For example, -1 and -2 gives -2, which is all ones except bit 0.
          mask0 = mask0 and -0x2
        }
        1 -> {
          code = this.nullableIntAdapter.fromJson(reader)
        }
        2 -> {
          msg = this.nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    val cachedConstructor = this.constructorRef
    val localConstructor: Constructor<BaseEntity<T>>
    // The reflection lookup runs only while no constructor is cached; @Volatile lets other threads
    // see the stored one.
    if (cachedConstructor == null) {
      localConstructor = (BaseEntity::class.java.getDeclaredConstructor(Any::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<BaseEntity<T>>).also {
        this.constructorRef = it
      }
    } else {
      localConstructor = cachedConstructor
    }
    // While bit 0 is still set, as when data was absent, the constructor uses the default null for
    // data; code and msg are passed as read, possibly null.
    return localConstructor.newInstance(data, code, msg, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: BaseEntity<T>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("data")
      this.nullableTNullableAnyAdapter.toJson(writer, value.data)
      writer.name("code")
      this.nullableIntAdapter.toJson(writer, value.code)
      writer.name("msg")
      this.nullableStringAdapter.toJson(writer, value.msg)
      writer.endObject()
    }
  }
}
