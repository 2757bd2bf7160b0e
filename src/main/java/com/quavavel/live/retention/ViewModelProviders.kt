/*
 * Fills view model fields of an activity or fragment by reflection when the receiver calls one of
 * these extensions on itself. Each one walks the receiver class's own fields, matches each field's
 * first annotation, and picks the store to ask: the activity, the fragment, or the provider from
 * App.context. The instance is written into the field and passed to addLoadingObserve. If one
 * field fails, the error is printed and the loop goes on.
 */
package com.quavavel.live.retention

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavavel.live.application.App
import com.quavavel.live.base.activity.IBaseVmActivity
import com.quavavel.live.base.fragment.IBaseVmFragment
import com.quavavel.live.base.viewmodel.BaseViewModel

fun <P : BaseViewModel> IBaseVmActivity<*>.ViewModelProviders() {
    // declaredFields holds only fields of the runtime class itself, so annotated fields declared
    // in a superclass are not filled.
    val fileds = this::class.java.declaredFields
    // key counter for the separately stored view models
    var index = 0
    fileds.forEach { field ->
        if (field.declaredAnnotations.isNotEmpty()) {
            when (field.declaredAnnotations[0]) {
                is ViewModelActivity -> {
                    try {
                        // Keyed by class alone, so every request to this activity's store for the
                        // same class gets the same instance.
                        @Suppress("UNCHECKED_CAST")
                        val viewmodel =
                            ViewModelProvider(this).get(field.type as Class<ViewModel>) as P
                        // Needed to write private fields; without it the assignment throws and the
                        // field stays unset.
                        field.isAccessible = true
                        field[this] = viewmodel
                        addLoadingObserve(viewmodel)
                    } catch (e: Throwable) {
                        // Errors are only printed; the field keeps its prior value and the
                        // remaining fields are still processed.
                        e.printStackTrace()
                    }
                }
                is ViewModelActivityOnly -> {
                    try {
                        val provider = ViewModelProvider(this)
                        // The counter rises before use, so the first Only field gets key "1" and
                        // the second "2". Each field gets its own instance even when two fields
                        // share a class.
                        index++
                        @Suppress("UNCHECKED_CAST")
                        val viewmodel =
                            provider.get(index.toString(), field.type as Class<ViewModel>) as P
                        field.isAccessible = true
                        field[this] = viewmodel
                        addLoadingObserve(viewmodel)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                is ViewModelApp -> {
                    try {
                        // Taken from the provider returned by
                        // App.context.getAppViewModelProvider() instead of this activity's store.
                        @Suppress("UNCHECKED_CAST")
                        val viewmodel =
                            App.context.getAppViewModelProvider().get(field.type as Class<ViewModel>) as P
                        field.isAccessible = true
                        field[this] = viewmodel
                        addLoadingObserve(viewmodel)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}

fun <P : BaseViewModel> IBaseVmFragment<*>.ViewModelProviders() {
    val fileds = this::class.java.declaredFields
    // key counter for the separately stored view models
    var index = 0
    fileds.forEach { field ->
        if (field.declaredAnnotations.isNotEmpty()) {
            when (field.declaredAnnotations[0]) {
                is ViewModelActivityOnly -> {
                    try {
                        // requireActivity() throws when the fragment is not attached, and that is
                        // caught below, so this must run after attachment for the field to be set.
                        val provider = ViewModelProvider(requireActivity())
                        // Both Only kinds share this counter: an ActivityOnly field handled first
                        // and a FragmentOnly field handled second get keys "1" and "2" in their
                        // separate stores.
                        index++
                        @Suppress("UNCHECKED_CAST")
                        val viewmodel =
                            provider.get(index.toString(), field.type as Class<ViewModel>) as P
                        field.isAccessible = true
                        field[this] = viewmodel
                        addLoadingObserve(viewmodel)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                is ViewModelActivity -> {
                    try {
                        // Uses the host activity's store, so this fragment, the activity and
                        // sibling fragments that ask for the same class share one instance.
                        @Suppress("UNCHECKED_CAST")
                        val viewmodel =
                            ViewModelProvider(requireActivity()).get(field.type as Class<ViewModel>) as P
                        field.isAccessible = true
                        field[this] = viewmodel
                        addLoadingObserve(viewmodel)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                is ViewModelApp -> {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val viewmodel =
                            App.context.getAppViewModelProvider().get(field.type as Class<ViewModel>) as P
                        field.isAccessible = true
                        field[this] = viewmodel
                        addLoadingObserve(viewmodel)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                is ViewModelFragment -> {
                    try {
                        // Scoped to this fragment's own store, so the instance is separate from
                        // the activity's.
                        @Suppress("UNCHECKED_CAST")
                        val viewmodel =
                            ViewModelProvider(this).get(field.type as Class<ViewModel>) as P
                        field.isAccessible = true
                        field[this] = viewmodel
                        addLoadingObserve(viewmodel)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                is ViewModelFragmentOnly -> {
                    try {
                        val provider = ViewModelProvider(this)
                        index++
                        @Suppress("UNCHECKED_CAST")
                        val viewmodel =
                            provider.get(index.toString(), field.type as Class<ViewModel>) as P
                        field.isAccessible = true
                        field[this] = viewmodel
                        addLoadingObserve(viewmodel)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
