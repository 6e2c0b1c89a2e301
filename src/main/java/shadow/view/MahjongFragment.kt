/*
 * Shows two mahjong tabs and swaps a ToutiaoListFragment with a matching search key into
 * fl_mahjong. Tabs come first, then the listener, then a direct load of the first tab's list. The
 * direct load is needed because the first tab is selected before the listener exists.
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
import kotlinx.android.synthetic.main.fragment_mahjong.view.*
import shadow.R
import shadow.databinding.FragmentMahjongBinding

class MahjongFragment : Fragment() {
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_mahjong)
        view.dataBinding<FragmentMahjongBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        view!!.tab.addTab(view!!.tab.newTab().also { it.text = "攻略" })
        view!!.tab.addTab(view!!.tab.newTab().also { it.text = "技巧" })
        view!!.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Keys differ from the labels: 攻略 maps to 麻将 策略 and 技巧 maps to 麻将 技巧, each with 麻将
                // and a space in front. Any other label leaves the container unchanged.
                when (tab.text) {
                    "攻略" -> {
                        childFragmentManager.beginTransaction().replace(R.id.fl_mahjong, ToutiaoListFragment().also {
                            it.key = "麻将 策略"
                        }).commit()
                    }
                    "技巧" -> {
                        childFragmentManager.beginTransaction().replace(R.id.fl_mahjong, ToutiaoListFragment().also {
                            it.key = "麻将 技巧"
                        }).commit()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // Uses the same key as the 攻略 branch, so the starting view matches the first tab.
        childFragmentManager.beginTransaction().replace(R.id.fl_mahjong,ToutiaoListFragment().also {
            it.key = "麻将 策略"
        }).commit()
    }
}
