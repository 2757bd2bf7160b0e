/*
 * Reads and writes TestBean as a JSON object for Moshi. fromJson walks the object's keys, parses
 * each known field with a shared Int or List<String> adapter, and clears that field's bit in
 * mask0. It then builds the bean through Kotlin's synthetic default-arguments constructor, which
 * applies the declared defaults to every field whose bit is still set. toJson always writes all
 * five fields in a fixed order.
 */
package com.quavavel.live.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TestBeanJsonAdapter(moshi: Moshi) : JsonAdapter<TestBean>() {
  /**
   * Index order here is the order selectName returns, so 0 is pageNo and 4 is videoLiveVoList.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pageNo",
      "pageSize", "totalCount", "totalPage", "videoLiveVoList")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "pageNo")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "videoLiveVoList")

  @Volatile
  private var constructorRef: Constructor<TestBean>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("TestBean").append(')') }

  override fun fromJson(reader: JsonReader): TestBean {
    var pageNo: Int? = null
    var pageSize: Int? = null
    var totalCount: Int? = null
    var totalPage: Int? = null
    var videoLiveVoList: List<String>? = null
    // All bits start set; a field read from JSON clears its bit, so for input holding only
    // pageSize, mask0 becomes -1 and not 0x2, and the other four fields take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws instead of falling back to the default; only an absent
          // key gets the default.
          pageNo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageNo", "pageNo",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize",
              "pageSize", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
              "totalCount", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage",
              "totalPage", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          videoLiveVoList = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("videoLiveVoList", "videoLiveVoList", reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside the options list are consumed and ignored, so extra server fields don't
          // fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective lookup runs on the first parse and is then reused; the Int, List, Int mask
    // and marker parameters match the synthetic defaults constructor.
    val localConstructor: Constructor<TestBean> = this.constructorRef ?:
        TestBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Zeros and null fill slots whose bits stay set, and the constructor ignores them in favour of
    // the declared defaults; the trailing null fills the marker parameter.
    return localConstructor.newInstance(pageNo ?: 0, pageSize ?: 0, totalCount ?: 0,
        totalPage ?: 0, videoLiveVoList, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: TestBean?) {
    // A null bean is rejected; nullSafe() wraps the adapter to write JSON null instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pageNo")
    intAdapter.toJson(writer, value.pageNo)
    writer.name("pageSize")
    intAdapter.toJson(writer, value.pageSize)
    writer.name("totalCount")
    intAdapter.toJson(writer, value.totalCount)
    writer.name("totalPage")
    intAdapter.toJson(writer, value.totalPage)
    writer.name("videoLiveVoList")
    listOfStringAdapter.toJson(writer, value.videoLiveVoList)
    writer.endObject()
  }
}
