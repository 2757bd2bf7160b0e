/*
 * ParseException whose text form gathers the request method, error code, URL, response headers,
 * message and raw result into one multi-line string.
 */
package com.quavavel.live.http.rxhttpparser

import okhttp3.Response
import rxhttp.wrapper.exception.ParseException

/**
 * message defaults to an empty string when omitted.
 */
open class CustomParseException(
    code: String,
    message: String? = "",
    response: Response,
    result: String
) : ParseException(code, message, response, result) {
    override fun toString(): String {
        return String.format(
            "%s : Method= %s Code= %s\n\n %s\n\n %s\n message = %s\n result = %s",
            javaClass.name,
            requestMethod,
            errorCode,
            requestUrl,
            responseHeaders,
            message,
            requestResult
        )
    }
}
