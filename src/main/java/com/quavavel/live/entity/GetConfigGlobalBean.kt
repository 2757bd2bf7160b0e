package com.quavavel.live.entity

/**
 * The data of getConfigGlobal: the page the WebView shows and the link that sharing sends.
 */
data class GetConfigGlobalBean(
    var shareUrl: String = "",
    var h5url: String = ""
)
