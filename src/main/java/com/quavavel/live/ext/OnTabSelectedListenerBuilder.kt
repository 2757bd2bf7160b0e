/*
 * Builds a TabLayout tab listener from lambdas. registerOnTabSelectedListener runs the caller's
 * block on a new builder, and the builder's setters store one lambda per event. The overrides pass
 * each event to its stored lambda, or do nothing if none was set.
 */
package com.quavavel.live.ext

import com.google.android.material.tabs.TabLayout.Tab

class OnTabSelectedListenerBuilder : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {

    private var unSelectedAction: ((Tab?) -> Unit)? = null

    private var selectedAction: ((Tab?) -> Unit)? = null

    private var reSelectedAction: ((Tab?) -> Unit)? = null


    /**
     * Each setter keeps only the last lambda given, so calling it twice replaces the first.
     */
    fun onTabUnselected(action: (Tab?) -> Unit) {
        unSelectedAction = action
    }

    fun onTabSelected(action: (Tab?) -> Unit) {
        selectedAction = action
    }

    fun onTabReselected(action: (Tab?) -> Unit) {
        reSelectedAction = action
    }




    override fun onTabReselected(tab: Tab?) {
        reSelectedAction?.invoke(tab)
    }

    override fun onTabUnselected(tab: Tab?) {
        unSelectedAction?.invoke(tab)
    }

    override fun onTabSelected(tab: Tab?) {
        selectedAction?.invoke(tab)
    }


}

fun registerOnTabSelectedListener(function: OnTabSelectedListenerBuilder.() -> Unit): OnTabSelectedListenerBuilder {
    val builder = OnTabSelectedListenerBuilder()
    builder.function()
    return builder
}
