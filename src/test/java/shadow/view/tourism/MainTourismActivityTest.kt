package shadow.view.tourism

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shadow.Host
import shadow.R
import shadow.view.pageIn
import shadow.view.tapLink
import kotlin.reflect.KClass

/** TourismFragment's four tabs and its link routing to overlays on cl_root that back removes. */
@RunWith(RobolectricTestRunner::class)
class MainTourismActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test starts with a fresh activity.
     */
    private val controller = Robolectric.buildActivity(MainTourismActivity::class.java).setup()
    private val manager get() = controller.get().supportFragmentManager
    private lateinit var root: ViewGroup

    @Test
    fun tabsAndLinksOpenOverlaysThatBackRemoves() = tabsAndLinks()

    /** Recreated (rotated), the new pages' links still open their overlays. */
    @Test
    fun tabsAndLinksAfterRecreation() {
        Host.settle { true }
        controller.recreate()
        tabsAndLinks()
    }

    private fun tabsAndLinks() {
        Host.settle { true }
        // Set here rather than at construction, so the recreation test reads the view of the
        // recreated fragment.
        root = manager.findFragmentById(R.id.fl_main_tourism)!!.view as ViewGroup
        assertEquals(R.id.cl_root, root.id)
        val tab = root.findViewById<TabLayout>(R.id.tab)!!
        val tabs = { (0..3).map { tab.getTabAt(it)!!.let { t -> t.text.toString() to (t.icon != null) } } }
        // The selected tab shows only an icon and the others only text. Selecting tab 3 gives tab
        // 0 its text back.
        assertEquals(listOf("" to true, "出海玩" to false, "地区游" to false, "看游记" to false), tabs())
        tab.getTabAt(3)!!.select()
        Host.settle { true }
        assertEquals(listOf("哪好玩" to false, "出海玩" to false, "地区游" to false, "" to true), tabs())
        val pager = root.findViewById<View>(R.id.vp)!!
        // This is FragmentPagerAdapter's tag for the page at each position, so all four pages must
        // have been created.
        val pages = (0..3).map { tagged("android:switcher:${pager.id}:$it")!! }
        // each tab's page: 哪好玩 home, 出海玩 sea, 地区游 list, 看游记 note
        assertEquals(listOf(TourismHomeFragment::class, TourismSeaFragment::class, TourismListFragment::class,
            TourismNoteFragment::class), pages.map { it::class })
        assertEquals(
            listOf("mdd/", "mdd/filter-tag-59.html", "mdd/list.html", "yj/").map { "https://m.mafengwo.cn/$it" },
            pages.map { shadowOf(pageIn(it.view!!)).lastLoadedUrl }
        )
        val (home, sea, list, note) = pages
        val m = "https://m.mafengwo.cn"

        // Home: filter links, numeric destinations as their baike page, strategies on the m host.
        assertNull(open(home, "$m/mdd/list.html"))
        assertNull(open(home, "$m/mdd/"))
        close(open(home, "$m/mdd/filter-tag-60.html", TourismFilterFragment::class, "$m/mdd/filter-tag-60.html"))
        // An http link on the www host loads as https on the m host and keeps its path.
        close(open(home, "http://www.mafengwo.cn/gonglve/ziyouxing/2.html", TourismStrategyInfoFragment::class,
            "$m/gonglve/ziyouxing/2.html"))
        // The number carries over: mdd/10065.html loads baike/10065.html.
        val catalog = open(home, "$m/mdd/10065.html", TourismCatalogFragment::class, "$m/baike/10065.html")
        // Catalog: lettered baike links open another catalog, numbered ones load in place.
        close(open(catalog, "$m/baike/zhinan-10065.html", TourismCatalogFragment::class, "$m/baike/zhinan-10065.html"))
        assertNull(open(catalog, "$m/baike/10065-2.html"))
        assertEquals("$m/baike/10065-2.html", shadowOf(pageIn(catalog.view!!)).lastLoadedUrl)
        // bare prefix links: a catalog loads /baike/ in place, sea and filter ignore /mdd/
        assertNull(open(catalog, "$m/baike/"))
        assertEquals("$m/baike/", shadowOf(pageIn(catalog.view!!)).lastLoadedUrl)
        close(open(catalog, "$m/gonglve/ziyouxing/3.html", TourismStrategyInfoFragment::class, "$m/gonglve/ziyouxing/3.html"))
        close(catalog)

        close(open(list, "$m/mdd/10189.html", TourismCatalogFragment::class, "$m/baike/10189.html"))
        // filter-tag-59 is the sea tab's own url, and the list page opens nothing for it.
        assertNull(open(list, "$m/mdd/filter-tag-59.html"))
        close(open(sea, "$m/mdd/11045.html", TourismCatalogFragment::class, "$m/baike/11045.html"))
        assertNull(open(sea, "$m/mdd/"))
        // Note list links under yj/ open nothing, while a single note under i/ opens its info
        // page.
        assertNull(open(note, "$m/yj/10065/"))
        close(open(note, "$m/i/1234.html", TourismNoteInfoFragment::class, "$m/i/1234.html"))
        // Overlays route their own links too: a filter page opens a catalog just as the home page
        // does.
        val filter = open(home, "$m/mdd/filter-tag-61.html", TourismFilterFragment::class, "$m/mdd/filter-tag-61.html")
        assertNull(open(filter, "$m/mdd/list.html"))
        assertNull(open(filter, "$m/mdd/"))
        close(open(filter, "$m/mdd/12700.html", TourismCatalogFragment::class, "$m/baike/12700.html"))
        close(filter)
    }

    private fun tagged(tag: String) = Host.find(manager) { it.tag == tag }

    /** Taps [link] on [page]; the overlay it opened on top of cl_root, or null when none. */
    private fun open(page: Fragment, link: String): Fragment? {
        val before = root.childCount
        tapLink(pageIn(page.view!!), link)
        Host.settle { true }
        // A link that opens nothing leaves the child count unchanged. One that opens an overlay
        // appends one frame, tagged with its fragment's tag.
        if (root.childCount == before) return null
        val overlay = tagged(root.getChildAt(before).tag as String)!!
        assertEquals(true, overlay.view!!.isShown)
        return overlay
    }

    private fun open(page: Fragment, link: String, type: KClass<*>, url: String): Fragment {
        val overlay = open(page, link)!!
        assertEquals(type, overlay::class)
        assertEquals(url, shadowOf(pageIn(overlay.view!!)).lastLoadedUrl)
        return overlay
    }

    /** The overlay's back view removes both its fragment and its frame (the tag is cleared on removal). */
    private fun close(overlay: Fragment) {
        val count = root.childCount
        val tag = overlay.tag!!
        overlay.view!!.findViewById<View>(R.id.imgv_back)!!.performClick()
        Host.settle { true }
        assertNull(tagged(tag))
        assertEquals(count - 1, root.childCount)
        assertNull(root.findViewWithTag<View>(tag))
    }
}
