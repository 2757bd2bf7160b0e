package com.quavavel.live.retention

/**
 * 绑定 viewModel 在 application 中使用
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class ViewModelApp
