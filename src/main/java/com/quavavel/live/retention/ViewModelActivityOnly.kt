package com.quavavel.live.retention

/**
 * 绑定 viewModel 单独使用,不与其他页面共享
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class ViewModelActivityOnly
