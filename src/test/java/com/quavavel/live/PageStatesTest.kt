package com.quavavel.live

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.quavavel.live.base.myappbase.BaseActivity
import com.quavavel.live.base.myappbase.BaseDbFragment
import com.quavavel.live.base.myappbase.BaseFragment
import com.quavavel.live.base.viewmodel.BaseViewModel
import com.quavavel.live.base.viewmodel.LoadFinally
import com.quavavel.live.base.viewmodel.LoadingPageEntity
import com.quavavel.live.base.viewmodel.LoadingType
import com.quavavel.live.databinding.ActivityMainBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The page states and loading dialog of the four base classes, driven by their view model's events.
 */
@RunWith(RobolectricTestRunner::class)
class PageStatesTest {

    class RecordingRefreshLayout(context: Context) : SmartRefreshLayout(context) {
        var finished = 0

        override fun finishRefresh() = super.finishRefresh().also { finished++ }

        override fun finishLoadMore() = super.finishLoadMore().also { finished++ }
    }

    /** A refresh layout holding a load_root, as a page that refreshes has it. */
    private fun refreshablePage(context: Context) = RecordingRefreshLayout(context).apply {
        id = R.id.smartRefreshLayout
        addView(FrameLayout(context).apply { id = R.id.load_root })
    }

    class PlainActivity : BaseActivity<BaseViewModel>() {
        var reloads = 0
        override fun layoutId() = 0
        override fun initDataBind() = setContentView(PageStatesTest().refreshablePage(this))
        override fun initView(savedInstanceState: Bundle?) {}
        override fun createObserver() {}
        override fun reLoad() { reloads++ }
    }

    class PlainFragment : BaseFragment<BaseViewModel>() {
        var reloads = 0
        override fun layoutId() = 0
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            PageStatesTest().refreshablePage(inflater.context)
        override fun initView(savedInstanceState: Bundle?) {}
        override fun createObserver() {}
        override fun reLoad() { reloads++ }
    }

    class DbFragment : BaseDbFragment<BaseViewModel, ActivityMainBinding>() {
        var reloads = 0
        override fun layoutId() = R.layout.activity_main
        override fun initView(savedInstanceState: Bundle?) {}
        override fun createObserver() {}
        override fun reLoad() { reloads++ }
    }

    private fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun View.holds(type: Class<*>): Boolean =
        type.isInstance(this) || this is ViewGroup && (0 until childCount).any { getChildAt(it).holds(type) }

    private fun checkPageStates(viewModel: BaseViewModel, loadRoot: View, reloaded: () -> Boolean) {
        val states = loadRoot.parent as ViewGroup
        fun shown() = (0 until states.childCount).map(states::getChildAt).single { it.visibility == View.VISIBLE }
        fun post(type: LoadingType, show: Boolean, empty: Boolean = false, error: Boolean = false) {
            viewModel.loadingChange.showPageLoad.value = LoadingPageEntity(type, "", show, empty, error)
        }
        post(LoadingType.LOADING_PAGE, true)
        assertTrue((shown() as ViewGroup).getChildAt(0) is ProgressBar)
        post(LoadingType.LOADING_PAGE, true, empty = true)
        assertEquals("暂无数据", (shown() as TextView).text)
        post(LoadingType.LOADING_PAGE, true, empty = true, error = true)
        assertEquals("暂无数据", (shown() as TextView).text)
        post(LoadingType.LOADING_PAGE, true, error = true)
        assertEquals("加载失败，点击重试", (shown() as TextView).text)
        shown().performClick()
        assertTrue(reloaded())
        post(LoadingType.LOADING_PAGE, false)
        assertSame(loadRoot, shown())

        post(LoadingType.LOADINGDIALOG, true)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.window!!.decorView.holds(ProgressBar::class.java))
        post(LoadingType.LOADINGDIALOG, true, error = true)
        assertFalse(dialog.isShowing)
        post(LoadingType.LOADINGDIALOG, true)
        post(LoadingType.LOADINGDIALOG, false)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun activityShowsPageStatesDialogAndFinishesRefresh() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        checkPageStates(activity.mViewModel, activity.findViewById(R.id.load_root)) { activity.reloads == 1 }
        activity.mViewModel.loadStatus.loadFinally.value = LoadFinally(0)
        assertEquals(2, (activity.smartRefreshLayout as RecordingRefreshLayout).finished)
    }

    @Test
    fun dataBindingActivityShowsPageStatesOverItsWebView() {
        val server = startBackend()
        val main = launchMain()
        var loads = 0
        main.mViewModel.getConfigGlobalBean.observeForever { loads++ }
        awaitMain { loads == 1 }
        checkPageStates(main.mViewModel, main.mDatabind.loadRoot) {
            awaitMain { loads == 2 }
            true
        }
        server.stop()
    }

    @Test
    fun fragmentShowsPageStatesDialogAndFinishesRefresh() {
        val fragment = host(PlainFragment())
        checkPageStates(fragment.mViewModel, fragment.requireView().findViewById(R.id.load_root)) { fragment.reloads == 1 }
        fragment.mViewModel.loadStatus.loadFinally.value = LoadFinally(0)
        assertEquals(2, (fragment.smartRefreshLayout as RecordingRefreshLayout).finished)
    }

    @Test
    fun dataBindingFragmentShowsPageStates() {
        val fragment = host(DbFragment())
        checkPageStates(fragment.mViewModel, fragment.mDatabind.loadRoot) { fragment.reloads == 1 }
    }
}
