package com.quavavel.live

import android.os.Looper
import backend.BackendServer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import androidx.core.content.FileProvider
import com.quavavel.live.http.base.BaseApi
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

val shippedConfig = File("stubs/backend/config.json")

/**
 * Starts the backend stand-in on [config] and points BaseApi at it.
 */
fun startBackend(config: File = shippedConfig): BackendServer =
    BackendServer(config).start().also { BaseApi = it.url }

/**
 * A copy of the shipped config, beside it so that its files resolve, with [edit] applied to its
 * methods; deleted when the JVM exits.
 */
fun editedConfig(edit: JSONObject.() -> Unit): File {
    val json = JSON.parseObject(shippedConfig.readText())
    json.getJSONObject("methods").edit()
    return File.createTempFile("config", ".json", shippedConfig.parentFile).apply {
        deleteOnExit()
        writeText(json.toJSONString())
    }
}

/**
 * Runs the main looper's tasks one at a time until [done] holds, while the network threads work.
 */
fun awaitMain(timeoutMillis: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    val looper = shadowOf(Looper.getMainLooper())
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
    }
}

/**
 * Starts the app from its launcher, as a user does, and returns the MainActivity that it opens.
 */
fun launchMain(): MainActivity {
    // FileProvider keeps its roots in a static cache, but each Robolectric test has its own folders.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    val ad = Robolectric.buildActivity(AdActivity::class.java).setup().get()
    val next = shadowOf(ad).nextStartedActivity
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
}
