/*
 * Opens A0Activity with the article server running and checks that A0Fragment fills fl_activity_a0
 * and that its TabLayout shows the seven expected labels. For each selected tab, the KeyFragment
 * in fl_a0 must carry that tab's key. The single ToutiaoListFragment in fl_key must be shown and
 * its model must use the same key.
 */
package shadow.view

import android.support.design.widget.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import shadow.Host
import shadow.R

/** A0Fragment's seven tabs, each a KeyFragment holding the article list for its key. */
@RunWith(RobolectricTestRunner::class)
class A0ActivityTest {

    @Test
    fun eachTabShowsAKeyFragmentWithItsList() {
        val server = Host.startArticles()
        try {
            val activity = Robolectric.buildActivity(A0Activity::class.java).setup().get()
            Host.settle { true }
            val manager = activity.supportFragmentManager
            assertEquals(A0Fragment::class, manager.findFragmentById(R.id.fl_activity_a0)!!::class)
            val tab = activity.findViewById<TabLayout>(R.id.tab)!!
            val tabs = listOf(
                "电玩资讯" to "电玩 资讯", "街机游戏" to "街机游戏", "XBox" to "XBox", "PS4" to "PS4",
                "单机游戏" to "单机游戏", "安卓游戏" to "安卓游戏", "苹果游戏" to "苹果游戏"
            )
            // Labels and keys differ only for the first tab, whose key has a space. Each pair
            // keeps both, so labels and keys are each compared against the right side.
            assertEquals(tabs.map { it.first }, (0 until tab.tabCount).map { tab.getTabAt(it)!!.text.toString() })
            // Host.find fails on two matches, so every check also shows that the previous tab's
            // KeyFragment and list were removed.
            val check = { index: Int ->
                val key = tabs[index].second
                assertEquals(key, (Host.find(manager) { it.id == R.id.fl_a0 } as KeyFragment).key)
                val list = Host.find(manager) { it.id == R.id.fl_key } as ToutiaoListFragment
                assertEquals(true, list.view!!.isShown)
                assertEquals(key, list.vm.key)
            }
            check(0)
            // Last to first, so the first tab is picked again from another one.
            for (index in tabs.indices.reversed()) {
                tab.getTabAt(index)!!.select()
                Host.settle { true }
                check(index)
            }
        } finally {
            server.stop()
        }
    }
}
