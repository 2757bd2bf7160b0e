/*
 * Holds a changeable base server address and a path string as globals.
 */
package com.quavavel.live.http.base

@JvmField
var BaseApi: String = "https://api.league-data.example"

var UrlPath: String = "league/data"
