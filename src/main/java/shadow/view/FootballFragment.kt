/*
 * Shows four football league tabs and puts a ToutiaoListFragment for the chosen league into
 * fl_football. Tabs are added first, the listener second, and the first league's list is loaded
 * directly at the end. The direct load is needed because the automatic selection of the first tab
 * happens before the listener is attached.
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
import kotlinx.android.synthetic.main.fragment_football.view.*
import shadow.R
import shadow.databinding.FragmentFootballBinding

class FootballFragment : Fragment() {
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_football)
        view.dataBinding<FragmentFootballBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        // Tab order here sets display order. 欧冠 comes first, matching the list loaded at the end
        // of initialize.
        view!!.tab.addTab(view!!.tab.newTab().also { it.text = "欧冠" })
        view!!.tab.addTab(view!!.tab.newTab().also { it.text = "西甲" })
        view!!.tab.addTab(view!!.tab.newTab().also { it.text = "英超" })
        view!!.tab.addTab(view!!.tab.newTab().also { it.text = "中超" })
        view!!.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each key equals its tab label, so selecting 英超 replaces the container with a new
                // list keyed 英超. Unmatched labels change nothing.
                when (tab.text) {
                    "欧冠" -> {
                        childFragmentManager.beginTransaction().replace(R.id.fl_football, ToutiaoListFragment().also {
                            it.key = "欧冠"
                        }).commit()
                    }
                    "西甲" -> {
                        childFragmentManager.beginTransaction().replace(R.id.fl_football, ToutiaoListFragment().also {
                            it.key = "西甲"
                        }).commit()
                    }
                    "英超" -> {
                        childFragmentManager.beginTransaction().replace(R.id.fl_football, ToutiaoListFragment().also {
                            it.key = "英超"
                        }).commit()
                    }
                    "中超" -> {
                        childFragmentManager.beginTransaction().replace(R.id.fl_football, ToutiaoListFragment().also {
                            it.key = "中超"
                        }).commit()
                    }
                }
            }

            // Reselecting keeps the current list without a reload.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // This must stay in step with the first tab added above, or the initial list would not
        // match the highlighted tab.
        childFragmentManager.beginTransaction().replace(R.id.fl_football, ToutiaoListFragment().also {
            it.key = "欧冠"
        }).commit()
    }
}
