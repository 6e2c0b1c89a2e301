/*
 * Exercises ToutiaoInfoActivity against the article server. A tapped row of the launcher's list
 * starts it with the article URL, the loaded detail fills the title and passes the body to the
 * inner WebView, and back finishes it. A 404 or an unreachable server instead shows one toast each
 * and leaves title and WebView empty.
 */
package shadow.view

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import creation.widget.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shadow.Host
import shadow.R
import shadow.widget.LoadingView
import stub.ArticleServer

/** The article detail (ToutiaoInfoActivity opened from a list row). */
@RunWith(RobolectricTestRunner::class)
class ToutiaoInfoTest {

    /**
     * Started whenever JUnit creates a test instance, which it does for each test, so every test
     * has its own server, stopped in stop.
     */
    private val server: ArticleServer = Host.startArticles()

    @After
    fun stop() {
        server.stop()
    }

    private fun open(intent: Intent): ToutiaoInfoActivity =
            Robolectric.buildActivity(ToutiaoInfoActivity::class.java, intent).setup().get()

    /**
     * The detail's WebView wrapper is the first child of fl. The failure test expects its inner
     * webView to be null when nothing was loaded.
     */
    private fun web(activity: ToutiaoInfoActivity) = activity.findViewById<FrameLayout>(R.id.fl).getChildAt(0) as WebView

    private fun title(activity: ToutiaoInfoActivity) = activity.findViewById<TextView>(R.id.textv_title).text.toString()

    @Test
    fun tappedRowOpensArticleWithTitleAndWidenedBody() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        lateinit var list: ToutiaoListFragment
        // Waits until the launcher's only list has left loading, so row 1 exists before it is
        // clicked.
        Host.settle {
            list = Host.added(main.supportFragmentManager).filterIsInstance<ToutiaoListFragment>().single()
            list.vm.loadType.value == LoadingView.Type_Hide
        }
        val rv = list.view!!.findViewById<creation.widget.RecyclerView>(R.id.rv)
        // Row 1 is the second row, whose item id 66010002 appears in the expected URL below.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ToutiaoInfoActivity::class.java.name, intent.component!!.className)
        assertEquals("http://m.toutiao.com/i66010002/info/", intent.getStringExtra("url"))

        val info = open(intent)
        Host.settle { title(info).isNotEmpty() }
        assertEquals("四川麻将的防守策略", title(info))
        // The body HTML arrives with its image set to full width and is loaded with
        // loadDataWithBaseURL rather than by URL.
        assertEquals("<p>麻将高手如何看下家出牌</p><img style=\"width:100%\" src=\"http://p3.pstatp.com/img/large/66010002.png\">",
                shadowOf(web(info).webView).lastLoadDataWithBaseURL.data)
        info.findViewById<View>(R.id.v_back).performClick()
        assertTrue(info.isFinishing)
    }

    @Test
    fun failedLoadToasts() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ToutiaoInfoActivity::class.java)
        // an id the server does not hold answers 404
        val unknown = open(intent.putExtra("url", "http://m.toutiao.com/i1/info/"))
        // Waits on the toast count instead of a fixed time because the result arrives through the
        // main looper. The count is cumulative, hence 2 for the second failure.
        Host.settle { ShadowToast.shownToastCount() == 1 }
        assertEquals("加载信息失败", ShadowToast.getTextOfLatestToast())
        // no server at all
        server.stop()
        val unreachable = open(intent.putExtra("url", "http://m.toutiao.com/i66010012/info/"))
        Host.settle { ShadowToast.shownToastCount() == 2 }
        assertEquals("加载信息失败", ShadowToast.getTextOfLatestToast())
        for (activity in listOf(unknown, unreachable)) {
            // Both failures leave the title empty and create no inner WebView.
            assertEquals("", title(activity))
            assertNull(web(activity).webView)
        }
    }
}

