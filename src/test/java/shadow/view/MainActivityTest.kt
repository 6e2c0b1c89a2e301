package shadow.view

import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import shadow.Host
import shadow.R
import stub.ArticleServer

/** The launcher's tabs, the screen each one shows, and the sub-tabs that swap the list's key. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var server: ArticleServer

    @Before
    fun start() {
        // Each test gets a new server on a free port, and the proxy settings are set before the
        // activity starts loading.
        server = Host.startArticles()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tabsShowTheirScreensAndSubTabsSwapTheKey() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle { true }
        val tab = activity.findViewById<TabLayout>(R.id.tab)!!
        val screens = listOf(
            "麻将" to MahjongFragment::class, "扑克" to PokerFragment::class, "篮球" to BasketballFragment::class,
            "足球" to FootballFragment::class, "拳击" to BoxingFragment::class, "赛车" to F1Fragment::class,
            "五子棋" to GobangFragment::class, "网球" to TennisFragment::class, "围棋" to WeiqiFragment::class,
            "象棋" to XiangqiFragment::class
        )
        assertEquals(screens.map { it.first }, (0 until tab.tabCount).map { tab.getTabAt(it)!!.text.toString() })
        assertEquals(MahjongFragment::class, activity.supportFragmentManager.findFragmentById(R.id.fl_main)!!::class)
        // On start, Mahjong shows its first sub-tab's list.
        assertEquals("麻将 策略", shownKey(activity))

        // keys[i] is the key shown right after selecting tab i, before any sub-tab is picked.
        val keys = listOf("麻将 策略", "斗地主 攻略", "NBA", "欧冠", "拳击", "F1 赛车", "五子棋", "网球", "围棋", "象棋")
        // Sub-tab labels after the first and the keys they load, then the first again.
        val subTabs = mapOf(
            "麻将" to listOf("技巧" to "麻将 技巧", "攻略" to "麻将 策略"),
            "扑克" to listOf("技巧" to "斗地主 技巧", "攻略" to "斗地主 攻略"),
            "篮球" to listOf("CBA" to "CBA", "Euroleague" to "Euroleague", "NBA" to "NBA"),
            "足球" to listOf("西甲" to "西甲", "英超" to "英超", "中超" to "中超", "欧冠" to "欧冠")
        )
        // Last to first, so the first tab is picked again from another one.
        for (index in screens.indices.reversed()) {
            tab.getTabAt(index)!!.select()
            Host.settle { true }
            val screen = activity.supportFragmentManager.findFragmentById(R.id.fl_main)!!
            assertEquals(screens[index].second, screen::class)
            assertEquals(keys[index], shownKey(activity))
            // Screens without an inner TabLayout have no sub-tabs; a screen that has one must be
            // listed in subTabs, or getValue throws.
            val inner = screen.view!!.findViewById<TabLayout>(R.id.tab) ?: continue
            subTabs.getValue(screens[index].first).forEach { (label, key) ->
                (0 until inner.tabCount).map { inner.getTabAt(it)!! }.first { it.text == label }.select()
                Host.settle { true }
                // The label is the failure message, so a wrong key names the sub-tab that loaded
                // it.
                assertEquals(label, key, shownKey(activity))
            }
        }
    }

    /** Recreated (rotated) on another tab, it shows the first tab's list, the only one added. */
    @Test
    fun recreationShowsTheFirstListAlone() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.settle { true }
        // Tab 3 is 足球, so a tab other than the first is active when recreated.
        controller.get().findViewById<TabLayout>(R.id.tab)!!.getTabAt(3)!!.select()
        Host.settle { true }
        // recreate builds a new activity, and controller.get() returns that new one afterwards.
        controller.recreate()
        Host.settle { true }
        val activity = controller.get()
        assertEquals(MahjongFragment::class, activity.supportFragmentManager.findFragmentById(R.id.fl_main)!!::class)
        assertEquals("麻将 策略", shownKey(activity))
    }

    /** The key of the article list on screen, the only one added: a left screen's list leaves with it. */
    private fun shownKey(activity: FragmentActivity): String {
        val lists = Host.added(activity.supportFragmentManager).filterIsInstance<ToutiaoListFragment>()
        // Exactly one list is added and it is shown, so a list left behind by another screen fails
        // here.
        assertEquals(listOf(true), lists.map { it.view?.isShown })
        return lists[0].vm.key
    }
}
