/*
 * Drives the article list against the article server: the launcher's first list and its first
 * page, ToutiaoModel's filtering and paging on its own, scrolling to load more until the server
 * reports no more, and pull-to-refresh. It also covers the empty state for a key with no matches
 * and retry after failed loads. Most tests get their list through mahjongList, which waits until
 * the first load has left the loading state, and read rows as small numbers through ids. The
 * server is nullable and replaced inside the retry test, so stop acts on whichever instance is
 * current.
 */
package shadow.view

import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import creation.utils.data
import creation.widget.RecyclerView
import creation.widget.RefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import shadow.Host
import shadow.R
import shadow.model.ToutiaoModel
import shadow.widget.LoadingView
import stub.ArticleServer

/** The article list (ToutiaoListFragment, ToutiaoModel, HttpTask, LoadingView, load more, refresh). */
@RunWith(RobolectricTestRunner::class)
class ToutiaoListTest {

    /**
     * A nullable var because the retry test stops it and starts a new one on the same port.
     */
    private var server: ArticleServer? = Host.startArticles()

    @After
    fun stop() {
        server?.stop()
    }

    /** The list the launcher shows first: MainActivity, tab 麻将, key "麻将 策略". */
    private fun mahjongList(): ToutiaoListFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        lateinit var list: ToutiaoListFragment
        Host.settle {
            list = Host.added(activity.supportFragmentManager).filterIsInstance<ToutiaoListFragment>().single()
            // Settles once loading is over, whether it succeeded, came back empty or failed, so
            // the failure test can use it too.
            list.vm.loadType.value != LoadingView.Type_Load
        }
        return list
    }

    /** 麻将 策略 page 1 in the stand-in's data: matches 1..10 without 5 (WENDA). */
    private val FIRST_PAGE = listOf(1, 2, 3, 4, 6, 7, 8, 9, 10)

    /**
     * Subtracting the shared base turns item id 66010002 into 2, the numbering FIRST_PAGE uses. A
     * null item_id throws.
     */
    private fun ids(list: ToutiaoListFragment) = list.vm.infoList.data().map { it.item_id!!.toInt() - 66010000 }

    private fun rv(list: ToutiaoListFragment) = list.view!!.findViewById<RecyclerView>(R.id.rv)

    /**
     * Collects the texts of every TextView under view depth-first in child order. Other views
     * contribute nothing, and null gives an empty list.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun launcherShowsFirstPageForKey() {
        val list = mahjongList()
        assertEquals("麻将 策略", list.vm.key)
        // page 1 asks offset 0
        assertEquals(FIRST_PAGE, ids(list))
        val rv = rv(list)
        // Nine rows, one per kept match of FIRST_PAGE.
        assertEquals(9, rv.innerAdapter!!.itemCount)
        assertEquals(listOf("麻将策略：四川麻将怎样听牌", "四川麻将听牌时机与打牌顺序"),
                texts(rv.findViewHolderForAdapterPosition(0)!!.itemView))
        // An empty LoadingView is how a finished load is checked here; the failure test finds a
        // text or an ImageView in it instead.
        assertEquals(0, list.view!!.findViewById<LoadingView>(R.id.lv).childCount)
    }

    @Test
    fun modelKeepsSiteVideoWithImageAndDropsRepeats() {
        val vm = ToutiaoModel().apply { key = "西甲" }
        val results = ArrayList<List<Boolean>>()
        fun load(page: Long): List<Int> {
            // The callback gets first, success and more for each finished page. results grows by
            // one per load, which the settle waits on.
            vm.loadData(page) { first, success, more -> results += listOf(first, success, more) }
            Host.settle { results.size == page.toInt() }
            // Returns the whole accumulated list, so callers drop the earlier pages' rows: 9, 16
            // and 24 after pages 1 to 3.
            return vm.infoList.data().map { it.item_id!!.toInt() - 66060000 }
        }
        // offset 0: WENDA 4 dropped
        assertEquals(listOf(1, 2, 3, 5, 6, 7, 8, 9, 10), load(1))
        // offset 10 appends: WENDA 12, blank image 16, TOUTIAO 19 dropped
        assertEquals(listOf(11, 13, 14, 15, 17, 18, 20), load(2).drop(9))
        // offset 20 appends: VIDEO 22 kept, repeated 14 and blank 28 dropped
        assertEquals(listOf(21, 22, 23, 24, 25, 26, 27, 29), load(3).drop(16))
        // offset 30 is the last page (36 matches): has_more 0
        assertEquals(listOf(30, 31, 32, 33, 35), load(4).drop(24))
        // Page 1 reports first true. Pages 3 and 4 report first false, and only page 4 reports no
        // more.
        assertEquals(listOf(true, true, true), results[0])
        assertEquals(listOf(listOf(false, true, true), listOf(false, true, false)), results.drop(2))
        // pageNumber counts the pages loaded: 4 after the last one.
        assertEquals(4L, vm.pageNumber)
    }

    @Test
    fun scrollLoadsMoreUntilLastPageAndRefreshReplaces() {
        val list = mahjongList()
        val rv = rv(list)
        // Scrolling far past the end triggers load more. The settle waits for pageNumber to
        // advance rather than for a fixed time.
        rv.scrollBy(0, 100_000)
        Host.settle { list.vm.pageNumber == 2L }
        // offset 10 appended: 13 (TOUTIAO) and 18 (blank image) dropped
        assertEquals(listOf(11, 12, 14, 15, 16, 17, 19, 20), ids(list).drop(9))
        rv.scrollBy(0, 100_000)
        Host.settle { list.vm.pageNumber == 3L }
        // offset 20 appended: 24 (WENDA) dropped, 27 (VIDEO) kept
        assertEquals(listOf(21, 22, 23, 25, 26, 27, 28, 29, 30), ids(list).drop(17))
        assertEquals(true, rv.hasLoadMore)
        rv.scrollBy(0, 100_000)
        Host.settle { list.vm.pageNumber == 4L }
        // offset 30 (31 blank dropped) is the last page: load more stops
        assertEquals(listOf(32, 33, 34, 35, 36, 37), ids(list).drop(26))
        assertEquals(false, rv.hasLoadMore)
        // The wrap adapter counts exactly the 32 kept rows, 9 + 8 + 9 + 6, once load more is off.
        assertEquals(32, rv.wrapAdapter.itemCount)
        // Wraps the real listener to count calls. Scrolling up and down again after the last page
        // must not call it.
        val load = rv.loadMoreListener!!
        var asked = 0
        rv.loadMoreListener = { asked++; load(it) }
        rv.scrollBy(0, -100_000)
        rv.scrollBy(0, 100_000)
        assertEquals(0, asked)
        // pull to refresh: page 1 replaces the list, load more is back
        list.view!!.findViewById<RefreshLayout>(R.id.refreshLayout).refresh()
        // Refresh sets pageNumber back to 1 and replaces rather than appends, so the ids equal
        // FIRST_PAGE again.
        Host.settle { list.vm.pageNumber == 1L }
        assertEquals(FIRST_PAGE, ids(list))
        assertEquals(true, rv.hasLoadMore)
    }

    @Test
    fun keyWithoutMatchesShowsEmptyState() {
        val activity = Robolectric.buildActivity(A0Activity::class.java).setup().get()
        // Matches on key and isAdded because a list for another key may still be found after a tab
        // switch. singleOrNull returns null both when none and when several match.
        fun list(key: String) = Host.added(activity.supportFragmentManager)
                .filterIsInstance<ToutiaoListFragment>().singleOrNull { it.key == key && it.isAdded }
        Host.settle { list("电玩 资讯")?.vm?.loadType?.value == LoadingView.Type_Hide }
        // Tab 6 is the last of A0's seven tabs, whose key has no matches on the server.
        activity.findViewById<TabLayout>(R.id.tab).getTabAt(6)!!.select()
        Host.settle { list("苹果游戏")?.vm?.loadType?.value == LoadingView.Type_Null }
        val empty = list("苹果游戏")!!
        assertEquals(listOf("暂无信息"), texts(empty.view!!.findViewById(R.id.lv)))
        // The empty state shows only its message, and the adapter holds no rows.
        assertEquals(0, rv(empty).wrapAdapter.itemCount)
    }

    @Test
    fun failedLoadsShowRetryThatLoadsOnceServerIsBack() {
        val port = server!!.port()
        // Stopping the server before the activity starts makes the first load fail. mahjongList
        // still returns because it only waits for loading to end.
        server!!.stop()
        val list = mahjongList()
        val lv = list.view!!.findViewById<LoadingView>(R.id.lv)
        assertEquals(listOf("加载失败，点我重试"), texts(lv))
        // Restarted on the saved port, which the JVM proxy settings still name.
        server = ArticleServer.start(port)
        lv.getChildAt(0).performClick()
        // The LoadingView switches to an ImageView during the click itself, before any looper run.
        assertTrue(lv.getChildAt(0) is ImageView)
        Host.settle { list.vm.loadType.value == LoadingView.Type_Hide }
        assertEquals(FIRST_PAGE, ids(list))
        assertEquals(0, lv.childCount)
        // a failed load more keeps the rows and offers its own retry for the same page
        server!!.stop()
        val rv = rv(list)
        // The load-more view's second child is its retry control. It is captured before scrolling
        // so its visibility can be watched.
        val retry = (rv.loadMoreView as ViewGroup).getChildAt(1)
        rv.scrollBy(0, 100_000)
        Host.settle { retry.visibility == View.VISIBLE }
        // The failed page keeps the first nine rows and leaves the main LoadingView empty.
        assertEquals(9, ids(list).size)
        assertEquals(0, lv.childCount)
        server = ArticleServer.start(port)
        retry.performClick()
        // Retry asks again for page 2, so success appends its eight rows, 17 in total.
        Host.settle { list.vm.pageNumber == 2L }
        assertEquals(17, ids(list).size)
        // After success the retry control is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, retry.visibility)
    }
}
