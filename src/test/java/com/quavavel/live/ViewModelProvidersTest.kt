/*
 * Checks how BaseActivity and BaseFragment fill fields by annotation. ViewModelActivity gives the
 * activity's shared instance, the same object as mViewModel. In an activity, ViewModelActivityOnly
 * gives a separate instance per field, but in fragments it resolves to one instance in the
 * activity's store that both fragments share. ViewModelApp gives the App provider's instance,
 * ViewModelFragment the fragment's own mViewModel, and ViewModelFragmentOnly a distinct instance
 * per fragment.
 */
package com.quavavel.live

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.quavavel.live.application.App
import com.quavavel.live.base.myappbase.*
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.retention.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ViewModelProvidersTest {
    class VmA : BaseViewModel()
    class VmB : BaseViewModel()

    // Host declares no annotated fields. It only supplies mViewModel and an activity store for the
    // fragments.
    class Host : BaseActivity<VmA>() {
        override fun layoutId() = R.layout.loading_alert
        override fun initView(state: Bundle?) {}
        override fun createObserver() {}
    }

    class Annotated : BaseActivity<VmA>() {
        @ViewModelActivity lateinit var shared: VmA
        @ViewModelActivityOnly lateinit var only1: VmB
        @ViewModelActivityOnly lateinit var only2: VmB
        @ViewModelApp lateinit var app: VmB
        override fun layoutId() = R.layout.loading_alert
        override fun initView(state: Bundle?) {}
        override fun createObserver() {}
    }

    class Frag : BaseFragment<VmB>() {
        @ViewModelActivityOnly lateinit var activityKeyed: VmA
        @ViewModelActivity lateinit var activityShared: VmA
        @ViewModelFragment lateinit var own: VmB
        @ViewModelFragmentOnly lateinit var ownKeyed: VmB
        override fun layoutId() = R.layout.loading_alert
        override fun initView(state: Bundle?) {}
        override fun createObserver() {}
    }

    @Test
    fun activityFieldsGetSharedSeparateKeyedAndAppInstances() {
        val a = Robolectric.buildActivity(Annotated::class.java).setup().get()
        // The instance in the activity's default, unkeyed slot for VmB, which neither only field
        // may reuse.
        val unkeyed = ViewModelProvider(a).get(VmB::class.java)
        assertSame(a.mViewModel, a.shared)
        assertEquals(3, setOf(a.only1, a.only2, unkeyed).size)
        assertSame(App.context.getAppViewModelProvider().get(VmB::class.java), a.app)
    }

    @Test
    fun fragmentFieldsResolveInTheActivityOrFragmentStore() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val (f1, f2) = List(2) { Frag() }
        // commitNow attaches both fragments before it returns, so their fields are filled when the
        // assertions run.
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, f1).add(android.R.id.content, f2).commitNow()
        assertSame(host.mViewModel, f1.activityShared)
        assertNotSame(host.mViewModel, f1.activityKeyed)
        assertSame(f1.activityKeyed, f2.activityKeyed) // keyed in the activity's store
        assertSame(f1.mViewModel, f1.own)
        assertEquals(4, setOf(f1.own, f2.own, f1.ownKeyed, f2.ownKeyed).size) // each fragment's own store
    }
}
