/*
 * Implements ViewPager.OnPageChangeListener by forwarding each of its three events to an optional
 * lambda, which same-named overloads store. An event whose lambda was never set is silently
 * ignored. Once built, the object is passed to a pager like any other listener.
 */
package com.quavavel.live.ext

import androidx.viewpager.widget.ViewPager

/**
 * OnPageChangeListener 的默认实现builder
 */
class OnPageChangeListenerBuilder : ViewPager.OnPageChangeListener {
    /**
     * Each slot holds at most one lambda; null means the matching event is dropped.
     */
    private var onPageScrollStateChangedCallback: ((state: Int) -> Unit)? = null
    private var onPageScrolledCallback: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)? =
        null
    private var onPageSelectedCallback: ((position: Int) -> Unit)? = null
    override fun onPageScrollStateChanged(state: Int) {
        onPageScrollStateChangedCallback?.invoke(state)
    }

    /**
     * Calling this again replaces the stored lambda rather than adding a second one.
     */
    fun onPageScrollStateChanged(onPageScrollStateChangedCallback: (state: Int) -> Unit) {
        this.onPageScrollStateChangedCallback = onPageScrollStateChangedCallback
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // Passes the pager's arguments through unchanged, so positionOffset is the fraction
        // scrolled past the page at position.
        onPageScrolledCallback?.invoke(position, positionOffset, positionOffsetPixels)
    }

    fun onPageScrolled(onPageScrolledCallback: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit) {
        this.onPageScrolledCallback = onPageScrolledCallback
    }

    override fun onPageSelected(position: Int) {
        onPageSelectedCallback?.invoke(position)
    }

    fun onPageSelected(onPageSelectedCallback: (position: Int) -> Unit) {
        this.onPageSelectedCallback = onPageSelectedCallback
    }


}
