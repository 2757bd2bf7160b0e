package com.quavavel.live.ext

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import kotlin.reflect.KClass

/**
 * Runs [block] with each value [liveData] takes while [owner] is started.
 */
fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, block: (T) -> Unit) {
    liveData.observe(owner) { block(it) }
}

fun Context.startActivity(clazz: KClass<*>) {
    startActivity(Intent(this, clazz.java))
}
