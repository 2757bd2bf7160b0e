package com.quavavel.live.retention

/**
 * 绑定 viewModel 在 Activity 中使用 viewModel()
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class ViewModelActivity
