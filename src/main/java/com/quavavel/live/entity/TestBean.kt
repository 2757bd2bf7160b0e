/*
 * Holds one page of results: paging counters plus a list of strings, each defaulting to zero or
 * empty.
 */
package com.quavavel.live.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi uses the generated TestBeanJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class TestBean(
    @Json(name = "pageNo")
    var pageNo: Int=0,
    @Json(name = "pageSize")
    var pageSize: Int=0,
    @Json(name = "totalCount")
    var totalCount: Int=0,
    @Json(name = "totalPage")
    var totalPage: Int=0,
    @Json(name = "videoLiveVoList")
    var videoLiveVoList: List<String> = listOf()
)
