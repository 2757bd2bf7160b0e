/*
 * Pins TestBean's Moshi mapping. Unknown keys are skipped whatever their value, nested or null. A
 * field that is absent takes its constructor default, so {"pageSize":5} equals TestBean(pageSize =
 * 5), while an explicit null for any of the five fields throws JsonDataException. toJson writes
 * all five fields, defaults included, with the default list as [].
 */
package com.quavavel.live

import com.quavavel.live.entity.TestBean
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TestBeanJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(TestBean::class.java)

    @Test
    fun readsEachFieldAndSkipsUnknownKeys() = assertEquals(TestBean(1, 2, 3, 4, listOf("v")), adapter.fromJson(
        """{"pageNo":1,"x":{"y":[1]},"pageSize":2,"totalCount":3,"totalPage":4,"videoLiveVoList":["v"],"z":null}"""))

    @Test
    fun absentFieldsTakeDefaultsButExplicitNullThrows() {
        assertEquals(TestBean(pageSize = 5), adapter.fromJson("""{"pageSize":5}"""))
        for (name in listOf("pageNo", "pageSize", "totalCount", "totalPage", "videoLiveVoList"))
            assertThrows(name, JsonDataException::class.java) { adapter.fromJson("""{"$name":null}""") }
    }

    @Test
    fun toJsonWritesAllFive() = assertEquals(
        """{"pageNo":1,"pageSize":0,"totalCount":0,"totalPage":0,"videoLiveVoList":[]}""", adapter.toJson(TestBean(pageNo = 1)))
}
