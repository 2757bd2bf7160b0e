package com.quavavel.live.request

/**
 * The body of a backend request: the name of the method asked for.
 */
data class BaseRequestBean(var method: String)
