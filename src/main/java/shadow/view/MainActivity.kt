package shadow.view

import android.support.design.widget.TabLayout
import creation.app.Activity
import kotlinx.android.synthetic.main.activity_main.*
import shadow.R
import shadow.app.App

/**
 * Launcher: one tab per title of App.TabList, each showing its screen in fl_main.
 */
class MainActivity : Activity() {

    override fun bindView() {
        setContentView(R.layout.activity_main)
    }

    override fun initialize() {
        // Tabs are added before the listener, so the first tab's screen is loaded by hand below.
        App.TabList.forEach {
            tab.addTab(tab.newTab().setText(it))
        }
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selected(tab.text.toString())
            }

            // Tapping the current tab again keeps its screen; only a change of tab builds a new
            // one.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
        // TabList must not be empty, or first() throws.
        selected(App.TabList.first())
    }

    /**
     * Each call builds a new screen for the tab title; a title with no screen leaves the content.
     */
    fun selected(text: String) {
        // Titles must match the entries of App.TabList exactly. An unlisted title returns before
        // any transaction.
        val fragment = when (text) {
            "麻将" -> MahjongFragment()
            "扑克" -> PokerFragment()
            "篮球" -> BasketballFragment()
            "足球" -> FootballFragment()
            "拳击" -> BoxingFragment()
            "赛车" -> F1Fragment()
            "五子棋" -> GobangFragment()
            "网球" -> TennisFragment()
            "围棋" -> WeiqiFragment()
            "象棋" -> XiangqiFragment()
            else -> return
        }
        // replace drops the previous tab's screen, so fl_main holds only one.
        supportFragmentManager.beginTransaction().replace(R.id.fl_main, fragment).commit()
    }
}
