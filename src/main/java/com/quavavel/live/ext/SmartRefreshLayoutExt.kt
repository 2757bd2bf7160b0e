/*
 * Wires SmartRefreshLayout refresh and load-more callbacks. Each wrapper schedules the state to
 * end after ten seconds, then runs the caller's block. refreshAndloadmore installs both, with a
 * no-op block by default.
 */
package com.quavavel.live.ext

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

fun SmartRefreshLayout.refresh(block:(RefreshLayout)->Unit):SmartRefreshLayout{
    setOnRefreshListener(OnRefreshListener {
        // 最多10秒后自动结束刷新状态
        finishRefresh(10000)
        block(it)
    })
    return this
}

fun SmartRefreshLayout.loadmore(block:(RefreshLayout)->Unit):SmartRefreshLayout{
    setOnLoadMoreListener(OnLoadMoreListener {
        // 最多10秒后自动结束加载状态
        finishLoadMore(10000)
        block(it)
    })
    return this
}

/**
 * Returns Unit rather than the layout, so unlike refresh and loadmore it cannot be chained.
 */
fun SmartRefreshLayout.refreshAndloadmore(refreshMy:((RefreshLayout)->Unit)={},loadmoreMy:((RefreshLayout)->Unit)={}){
    refresh {
        refreshMy(it)
    }
    loadmore {
        loadmoreMy(it)
    }
}
