/*
 * Launches MainTourismActivity with a "url" extra and checks how the web page it shows handles
 * tapped links: some load in place, and others stack a TourismSubWebFragment frame over it inside
 * fl_main_tourism. The open helper counts the frame's children before a tap and, when a child was
 * added, finds the new fragment by that child's tag. Back presses are traced in order: first
 * through the sub page's WebView history, then removing the sub page, then finishing the activity.
 * The alipays tests register fake handler apps with the shadow package manager, so the link either
 * launches an app or shows the install dialog.
 */
package shadow.view.tourism

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shadow.Host
import shadow.R
import shadow.view.pageIn
import shadow.view.tapLink

/** MainTourismActivity with a "url" extra: TourismWebFragment and its pay / customer-service sub pages. */
@RunWith(RobolectricTestRunner::class)
class TourismWebTest {

    private val url = "https://m.mafengwo.cn/sales/2301.html"
    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly set-up activity
     * that has this extra.
     */
    private val activity = Robolectric.buildActivity(
        MainTourismActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainTourismActivity::class.java).putExtra("url", url)
    ).setup().get()
    /**
     * The frame's child count counts the open pages: 1 is the main page alone, and each open sub
     * page adds one more, as the asserts below rely on.
     */
    private val frame = activity.findViewById<FrameLayout>(R.id.fl_main_tourism)!!
    /**
     * Lazy, so the settle runs before the fragment lookup when a test first uses the page, not
     * while the fields are built.
     */
    private val page by lazy {
        Host.settle { true }
        pageIn((activity.supportFragmentManager.findFragmentById(R.id.fl_main_tourism) as TourismWebFragment).view!!)
    }

    @Test
    fun payAndChatLinksOpenSubPagesThatBackCloses() {
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        assertTrue(page.settings.userAgentString.contains("iPhone"))
        // Another sales link adds no frame, so open returns null and the main page handles it
        // itself.
        assertNull(open("https://m.mafengwo.cn/sales/2302.html"))

        val pay = "https://m.mafengwo.cn/order/pays?order_id=7"
        // An order/pays link does add a frame, and the 客服 button starts out visible there.
        var sub = open(pay)!!
        val kf = sub.view!!.findViewById<TextView>(R.id.textv_kf)!!
        assertEquals(View.VISIBLE, kf.visibility)
        var subPage = pageIn(sub.view!!)
        assertEquals(pay, shadowOf(subPage).lastLoadedUrl)
        // Other links load in the sub page; back goes back there first, then closes it.
        assertTrue(tapLink(subPage, "https://m.mafengwo.cn/order/pays?order_id=7&step=2"))
        assertEquals("https://m.mafengwo.cn/order/pays?order_id=7&step=2", shadowOf(subPage).lastLoadedUrl)
        // Both pages shown: the history the WebView keeps.
        shadowOf(subPage).pushEntryToHistory(pay)
        shadowOf(subPage).pushEntryToHistory("https://m.mafengwo.cn/order/pays?order_id=7&step=2")
        activity.onBackPressed()
        Host.settle { true }
        assertEquals(2, frame.childCount)
        assertEquals(1, shadowOf(subPage).goBackInvocations)
        val tag = sub.tag!! // removal clears it
        activity.onBackPressed()
        Host.settle { true }
        assertEquals(1, frame.childCount)
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
        // Closing a sub page with back must not finish the activity.
        assertFalse(activity.isFinishing)

        // The 客服 button opens the chat page in the sub page and then hides.
        sub = open(pay)!!
        sub.view!!.findViewById<View>(R.id.textv_kf)!!.performClick()
        subPage = pageIn(sub.view!!)
        // The 客服 click loads the chat page into the same sub page rather than adding a frame, and
        // then hides the button.
        assertEquals("https://e-ENTERPRISE_ID.chatnow.meiqia.com/dist/standalone.html", shadowOf(subPage).lastLoadedUrl)
        assertEquals(View.GONE, sub.view!!.findViewById<View>(R.id.textv_kf)!!.visibility)
        sub.view!!.findViewById<View>(R.id.imgv_back)!!.performClick()
        Host.settle { true }
        assertEquals(1, frame.childCount)

        // A chat link from the page opens without the 客服 button.
        sub = open("https://chatnow.meiqia.com/widget/standalone.html?eid=1")!!
        assertEquals(View.GONE, sub.view!!.findViewById<View>(R.id.textv_kf)!!.visibility)
        sub.view!!.findViewById<View>(R.id.imgv_back)!!.performClick()
        Host.settle { true }
        activity.onBackPressed()
        // With no sub page left, back reaches the activity and finishes it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun alipayLinkStartsTheApp() {
        // With this set, startActivity fails when no activity resolves the intent, so whichever
        // scheme install registers decides whether an app exists.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        install("alipays")
        val subPage = pageIn(open("https://m.mafengwo.cn/order/pays?order_id=8")!!.view!!)
        val alipay = "alipays://platformapi/startapp?appId=20000067"
        assertTrue(tapLink(subPage, alipay))
        Host.settle { true }
        // The alipays link goes out as a VIEW intent carrying the exact uri. The sub page keeps
        // its order url, and no dialog is shown.
        assertEquals(Uri.parse(alipay), shadowOf(activity).nextStartedActivity.data)
        assertEquals("https://m.mafengwo.cn/order/pays?order_id=8", shadowOf(subPage).lastLoadedUrl)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun alipayLinkWithoutTheAppOffersItsInstall() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // Only https is handled, so the alipays intent resolves to nothing, but the install page
        // opened by the dialog still resolves.
        install("https")
        val subPage = pageIn(open("https://m.mafengwo.cn/order/pays?order_id=9")!!.view!!)
        assertTrue(tapLink(subPage, "alipays://platformapi/startapp?appId=20000067"))
        Host.settle { true }
        assertNull(shadowOf(activity).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("未检测到支付宝客户端，请安装后重试。", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button sends the user to the install page as a VIEW intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle { true }
        assertEquals(Uri.parse("https://d.alipay.com"), shadowOf(activity).nextStartedActivity.data)
    }

    /** Taps [link] on the page; the sub page it opened over it, or null when none. */
    private fun open(link: String): TourismSubWebFragment? {
        val before = frame.childCount
        assertTrue(tapLink(page, link))
        Host.settle { true }
        if (frame.childCount == before) return null
        // The new frame is the child at index before, and its tag is the tag of the fragment
        // placed in it.
        val sub = activity.supportFragmentManager.findFragmentByTag(frame.getChildAt(before).tag as String)
        assertTrue(sub!!.view!!.isShown)
        return sub as TourismSubWebFragment
    }

    /** An app that views [scheme] links. */
    private fun install(scheme: String) {
        // A made-up package and class named after the scheme, so each scheme gets its own
        // component.
        val component = ComponentName("app.$scheme", "app.$scheme.Main")
        shadowOf(activity.packageManager).addActivityIfNotPresent(component)
        // An implicit startActivity only matches filters that have CATEGORY_DEFAULT, so without it
        // the app would not be found.
        shadowOf(activity.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }
}
