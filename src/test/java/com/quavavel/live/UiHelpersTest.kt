/*
 * Checks the ext UI helpers on a live AppCompatActivity. The listener builders must route each
 * event to its lambda, and all three builders record into one shared log in order. vertical and
 * horizontal pick a list, grid or staggered layout manager, refresh and loadmore hook
 * SmartRefreshLayout, and LazyFragmentPager1Adapter returns its pages and titles.
 */
package com.quavavel.live

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.*
import com.google.android.material.tabs.TabLayout
import com.quavavel.live.ext.*
import com.quavavel.live.pageadapter.LazyFragmentPager1Adapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val log = mutableListOf<String>()

    @Test
    fun listenerBuildersPassEachEventToItsLambda() {
        registerPageChangeListener {
            onPageScrolled { p, offset, px -> log += "scrolled $p $offset $px" }
            onPageSelected { log += "selected $it" }
            onPageScrollStateChanged { log += "state $it" }
        }.run { onPageScrolled(1, 0.5f, 20); onPageSelected(2); onPageScrollStateChanged(1) }
        val edit = EditText(activity).apply { setText("abcd") }
        edit.addTextChangedListener(registerTextWatcher {
            beforeTextChanged { s, start, count, after -> log += "before $s $start $count $after" }
            onTextChanged { s, start, before, count -> log += "on $s $start $before $count" }
            afterTextChanged { log += "after $it" }
        })
        // Replacing "bc" (start 1, two chars) with one char turns abcd into aZd. beforeTextChanged
        // sees the old text with count 2 and after 1, and onTextChanged sees the new text with
        // before 2 and count 1.
        edit.text.replace(1, 3, "Z")
        val tabs = TabLayout(activity)
        tabs.addOnTabSelectedListener(registerOnTabSelectedListener {
            onTabSelected { log += "tab+ ${it?.position}" }
            onTabUnselected { log += "tab- ${it?.position}" }
            onTabReselected { log += "tab= ${it?.position}" }
        })
        // TabLayout selects the first tab added, which logs tab+ 0 before any select call.
        repeat(2) { tabs.addTab(tabs.newTab()) }
        // The first select moves away from tab 0, logging tab- 0 and then tab+ 1. The second hits
        // the tab already selected and logs tab= 1.
        repeat(2) { tabs.getTabAt(1)!!.select() }
        assertEquals(listOf("scrolled 1 0.5 20", "selected 2", "state 1", "before abcd 1 2 1", "on aZd 1 2 1",
            "after aZd", "tab+ 0", "tab- 0", "tab+ 1", "tab= 1"), log)
    }

    @Test
    fun verticalAndHorizontalPickListGridOrStaggered() {
        // Grid is checked before the LinearLayoutManager cast because GridLayoutManager extends
        // it, while StaggeredGridLayoutManager does not.
        fun RecyclerView.kind() = when (val m = layoutManager) {
            is StaggeredGridLayoutManager -> "staggered ${m.spanCount} ${m.orientation}"
            is GridLayoutManager -> "grid ${m.spanCount} ${m.orientation}"
            else -> "list ${(m as LinearLayoutManager).orientation}"
        }
        val rv = RecyclerView(activity)
        // Orientation 1 is vertical and 0 horizontal. A span count gives a grid, and true as the
        // second argument gives a staggered grid.
        assertEquals(listOf("list 1", "grid 3 1", "staggered 2 1", "list 0", "grid 3 0", "staggered 2 0"),
            listOf(rv.vertical().kind(), rv.vertical(3).kind(), rv.vertical(2, true).kind(),
                rv.horizontal().kind(), rv.horizontal(3).kind(), rv.horizontal(2, true).kind()))
        rv.vertical(isStaggered = true).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 2
            override fun onCreateViewHolder(parent: android.view.ViewGroup, type: Int) =
                object : RecyclerView.ViewHolder(android.view.View(activity)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // Children exist only after a layout pass, so the view is measured and laid out in 100 by
        // 100 before its children are counted.
        rv.measure(0, 0)
        rv.layout(0, 0, 100, 100)
        assertEquals(2, rv.childCount)
    }

    @Test
    fun refreshAndLoadmoreCallTheirBlocks() {
        val layout = SmartRefreshLayout(activity).also(activity::setContentView)
        layout.refresh { log += "refresh ${it === layout}" }.loadmore { log += "more ${it === layout}" }
        for (step in listOf({ layout.autoRefresh() }, { layout.finishRefresh() }, { layout.autoLoadMore() })) {
            step()
            // Moves the paused main looper two seconds forward, so work the layout posts with a
            // delay runs before the next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        assertEquals(listOf("refresh true", "more true"), log)
    }

    @Test
    fun pagerAdapterGivesItemsCountAndTitles() {
        val pages = listOf(Fragment(), Fragment())
        val fm = activity.supportFragmentManager
        val a = LazyFragmentPager1Adapter(fm, pages, title = arrayListOf("a", "b"))
        assertEquals(listOf(pages[1], 2, "b", ""),
            listOf(a.getItem(1), a.count, a.getPageTitle(1), LazyFragmentPager1Adapter(fm, pages).getPageTitle(1)))
    }
}
