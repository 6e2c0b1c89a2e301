/*
 * Checks LotteryActivity's web pages through Robolectric's WebView shadow. The data chart page
 * loads its start URL, runs a hiding script on progress, and opens LotteryDataChartInfoFragment in
 * fl_lottery_sub only for links under the chart path. The info title follows the page title, and
 * back removes the info fragment. The second test places LotteryArticleFragment and
 * LotteryArticleInfoFragment in the activity by hand, so article links reach open and the back
 * button reaches back. Links are fed in with tapLink, which calls the page's WebViewClient
 * directly.
 */
package shadow.view.lottery

import android.support.design.widget.TabLayout
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shadow.Host
import shadow.R
import shadow.view.pageIn
import shadow.view.tapLink

/** The data chart page, its /datachart/ links opening the chart info over it, and back. */
@RunWith(RobolectricTestRunner::class)
class LotteryActivityTest {

    @Test
    fun chartLinkOpensInfoWithTitleAndBackRemovesIt() {
        val activity = Robolectric.buildActivity(LotteryActivity::class.java).setup().get()
        Host.settle { true }
        val manager = activity.supportFragmentManager
        // A lambda so each call searches again. find returns null when no fragment sits in
        // fl_lottery_sub.
        val sub = { Host.find(manager) { it.id == R.id.fl_lottery_sub } }
        val chart = Host.find(manager) { it.id == R.id.fl_lottery } as LotteryDataChartFragment
        val page = pageIn(chart.view!!)
        assertEquals("https://m.500.com/datachart/", shadowOf(page).lastLoadedUrl)
        // Progress runs a script hiding each chosen part.
        shadowOf(page).webChromeClient.onProgressChanged(page, 30)
        // After the progress callback, the shadow's last loaded URL is the script itself, so it
        // must contain the selector.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.contains("'#uiHead'"))

        // A link outside /datachart/ opens nothing.
        assertTrue(tapLink(page, "https://m.500.com/info/kaijiang/"))
        Host.settle { true }
        assertNull(sub())

        val link = "https://m.500.com/datachart/ssq/zoushi/jbzs.html"
        assertTrue(tapLink(page, link))
        Host.settle { true }
        val info = sub() as LotteryDataChartInfoFragment
        assertTrue(info.view!!.isShown)
        val infoPage = pageIn(info.view!!)
        assertEquals(link, shadowOf(infoPage).lastLoadedUrl)
        shadowOf(infoPage).webChromeClient.onReceivedTitle(infoPage, "双色球基本走势图")
        assertEquals("双色球基本走势图", info.view!!.findViewById<TextView>(R.id.textv_title)!!.text.toString())

        // Back must remove the sub fragment and leave the chart page shown.
        info.view!!.findViewById<android.view.View>(R.id.imgv_back)!!.performClick()
        Host.settle { true }
        assertNull(sub())
        assertTrue(chart.view!!.isShown)
    }

    /** The article screens, which initLotteryArticle keeps unjoined, open with their views in the same host. */
    @Test
    fun articleScreensOpenWithTheirViews() {
        val activity = Robolectric.buildActivity(LotteryActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        val opened = ArrayList<String>()
        val articles = LotteryArticleFragment().apply { open = { opened += it } }
        // commitNow runs the transaction at once, so the fragment's view exists right after this
        // line.
        manager.beginTransaction().replace(R.id.fl_activity_lottery, articles).commitNow()
        Host.settle { true }
        val tab = articles.view!!.findViewById<TabLayout>(R.id.tab)
        // The tab labels must be the fragment's tabList, in order.
        assertEquals(articles.tabList, (0 until tab.tabCount).map { tab.getTabAt(it)!!.text.toString() })
        tab.getTabAt(3)!!.select()
        Host.settle { true }
        val list = Host.find(manager) { it.id == R.id.fl_lottery_article } as LotteryArticleListFragment
        val page = pageIn(list.view!!)
        assertEquals("https://m.500.com/info/article/6/", shadowOf(page).lastLoadedUrl)
        // Article links go to open; others do nothing.
        tapLink(page, "https://m.500.com/info/kaijiang/")
        tapLink(page, "https://m.500.com/info/article/6/1.shtml")
        // Only the article link reached open; the other link added nothing.
        assertEquals(listOf("https://m.500.com/info/article/6/1.shtml"), opened)

        // back is set to clear opened, so an empty list afterwards shows that the back button
        // called it.
        val info = LotteryArticleInfoFragment().apply { url = opened[0]; back = { opened.clear() } }
        manager.beginTransaction().replace(R.id.fl_activity_lottery, info).commitNow()
        val infoPage = pageIn(info.view!!)
        assertEquals(opened[0], shadowOf(infoPage).lastLoadedUrl)
        shadowOf(infoPage).webChromeClient.onReceivedTitle(infoPage, "大乐透推荐")
        assertEquals("大乐透推荐", info.view!!.findViewById<TextView>(R.id.textv_title).text.toString())
        info.view!!.findViewById<View>(R.id.imgv_back).performClick()
        assertEquals(emptyList<String>(), opened)
    }
}
