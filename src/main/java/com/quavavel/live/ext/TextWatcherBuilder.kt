/*
 * Builds an Android TextWatcher from lambdas. registerTextWatcher runs the caller's block on a new
 * builder, and the builder's setters each store one lambda. The three overrides pass every text
 * event to its stored lambda and skip events that have none set.
 */
package com.quavavel.live.ext

import android.text.Editable
import android.text.TextWatcher

class TextWatcherBuilder : TextWatcher {

    private var afterAction: ((Editable?) -> Unit)? = null

    private var beforeAction: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    private var changedAction: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    fun afterTextChanged(action: (Editable?) -> Unit) {
        afterAction = action
    }

    fun beforeTextChanged(action: (CharSequence?, Int, Int, Int) -> Unit) {
        beforeAction = action
    }

    fun onTextChanged(action: (CharSequence?, Int, Int, Int) -> Unit) {
        changedAction = action
    }


    override fun afterTextChanged(s: Editable?) {
        afterAction?.invoke(s)
    }

    /**
     * Passes the arguments in platform order. Here the third and fourth are count and after, while
     * in onTextChanged they are before and count.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeAction?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        changedAction?.invoke(s, start, before, count)
    }
}

fun registerTextWatcher(function: TextWatcherBuilder.() -> Unit): TextWatcherBuilder {
    val builder = TextWatcherBuilder()
    builder.function()
    return builder
}
