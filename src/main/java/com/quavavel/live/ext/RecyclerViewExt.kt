/*
 * RecyclerView helpers that pick a layout manager by orientation and span, scroll to the last
 * item, or put a position at the top edge. The scroll-to-end helpers first check that there is an
 * adapter with items.
 */
package com.quavavel.live.ext

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Later checks overwrite earlier managers: spanCount 0 gives a list, non-zero a grid, and
 * isStaggered wins over both, using spanCount (at least 1) as its span count.
 */
fun RecyclerView.vertical(spanCount: Int = 0,isStaggered:Boolean = false):RecyclerView{
    layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
    if (spanCount!=0){
        layoutManager = GridLayoutManager(context,spanCount)
    }
    if (isStaggered){
        layoutManager =  StaggeredGridLayoutManager(spanCount.coerceAtLeast(1),StaggeredGridLayoutManager.VERTICAL)
    }
    return this
}

/**
 * Uses the same override order as vertical. For example, spanCount 3 gives a three-row horizontal
 * grid, and isStaggered with spanCount 0 gives a one-row staggered grid.
 */
fun RecyclerView.horizontal(spanCount: Int = 0,isStaggered:Boolean = false):RecyclerView{
    layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
    if (spanCount!=0){
        layoutManager = GridLayoutManager(context,spanCount,GridLayoutManager.HORIZONTAL,false)
    }
    if (isStaggered){
        layoutManager =  StaggeredGridLayoutManager(spanCount.coerceAtLeast(1),StaggeredGridLayoutManager.HORIZONTAL)
    }
    return this
}

fun RecyclerView.smoothScrollToEnd(){
    // Skips a missing or empty adapter, because itemCount - 1 would otherwise be -1.
    if (adapter!=null&&adapter!!.itemCount>0)
    smoothScrollToPosition(adapter!!.itemCount - 1)
}
fun RecyclerView.scrollToEnd(){
    if (adapter!=null&&adapter!!.itemCount>0)
    scrollToPosition(adapter!!.itemCount - 1)
}

fun RecyclerView.scrollTop(position:Int){
    scrollToPosition(position)
    // scrollToPosition alone only brings the item into view. For linear managers, including
    // GridLayoutManager as a subclass, offset 0 puts it at the top edge.
    if (layoutManager is LinearLayoutManager){
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position,0)
    }
}
