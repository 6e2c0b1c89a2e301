/*
 * Shows a strip of game-category tabs built from TabList, with a list for the chosen category
 * below it. Every tab selection goes through selected, which builds a new KeyFragment carrying a
 * search key and swaps it into fl_a0. KeyFragment then hosts the list that uses that key.
 * initialize needs the inflated view, because it dereferences view with !!.
 */
package shadow.view

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import creation.app.Fragment
import creation.utils.dataBinding
import creation.utils.inflate
import kotlinx.android.synthetic.main.fragment_a0.view.*
import shadow.R
import shadow.databinding.FragmentA0Binding

class A0Fragment : Fragment() {
    /**
     * Tab labels in display order. selected needs a branch for each label, and the first entry is
     * the category shown on start.
     */
    val TabList: ArrayList<String> = arrayListOf("电玩资讯","街机游戏","XBox","PS4","单机游戏","安卓游戏","苹果游戏")

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_a0)
        view.dataBinding<FragmentA0Binding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        TabList.forEach {
            view!!.tab.addTab(view!!.tab.newTab().also {tab->
                tab.text = it
            })
        }
        // The listener is attached after all tabs are added, so it does not see the automatic
        // selection of the first tab. The explicit selected call below loads that first category
        // instead.
        view!!.tab.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                selected(tab.text.toString())
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        selected(TabList.first())
    }

    /**
     * Maps a label to a key and replaces fl_a0 with a fresh KeyFragment, so a label with no branch
     * leaves the container unchanged. Only the first label's key differs from its label: 电玩资讯
     * becomes 电玩 资讯, with a space.
     */
    fun selected(text:String){
        val fragment = KeyFragment()
        when(text){
            "电玩资讯" -> {
                fragment.key = "电玩 资讯"
                childFragmentManager.beginTransaction().replace(R.id.fl_a0,fragment).commit()
            }
            "街机游戏" -> {
                fragment.key = "街机游戏"
                childFragmentManager.beginTransaction().replace(R.id.fl_a0,fragment).commit()
            }
            "XBox" -> {
                fragment.key = "XBox"
                childFragmentManager.beginTransaction().replace(R.id.fl_a0,fragment).commit()
            }
            "PS4" -> {
                fragment.key = "PS4"
                childFragmentManager.beginTransaction().replace(R.id.fl_a0,fragment).commit()
            }
            "单机游戏" -> {
                fragment.key = "单机游戏"
                childFragmentManager.beginTransaction().replace(R.id.fl_a0,fragment).commit()
            }
            "安卓游戏" -> {
                fragment.key = "安卓游戏"
                childFragmentManager.beginTransaction().replace(R.id.fl_a0,fragment).commit()
            }
            "苹果游戏" -> {
                fragment.key = "苹果游戏"
                childFragmentManager.beginTransaction().replace(R.id.fl_a0,fragment).commit()
            }
        }
    }
}
