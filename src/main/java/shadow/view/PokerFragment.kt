/*
 * Shows two tabs that each select a different key for a child ToutiaoListFragment placed in
 * fl_poker. bindView inflates the layout and ties its data binding to this fragment's lifecycle.
 * initialize then adds the tabs, registers the selection listener and loads the first tab's list.
 * Each tab selection replaces the child with a new fragment, so list state is not kept when
 * switching tabs.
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
import shadow.R
import shadow.databinding.FragmentPokerBinding

class PokerFragment : Fragment() {

    /**
     * The container is force-unwrapped, so this throws if the fragment is attached with no parent
     * view.
     */
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_poker)
        view.dataBinding<FragmentPokerBinding>()?.setLifecycleOwner(this)
        return view
    }

    override fun initialize() {
        view!!.findViewById<TabLayout>(R.id.tab).addTab(view!!.findViewById<TabLayout>(R.id.tab).newTab().setText("攻略"))
        view!!.findViewById<TabLayout>(R.id.tab).addTab(view!!.findViewById<TabLayout>(R.id.tab).newTab().setText("技巧"))
        // The listener is registered only after both tabs exist, so adding them fires no
        // replacement; the transaction at the end supplies the first list.
        view!!.findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Matching is on the displayed text, so these labels must equal those given to
                // newTab; any other text changes nothing.
                when (tab.text) {
                    "攻略" -> childFragmentManager.beginTransaction()
                        .replace(R.id.fl_poker, ToutiaoListFragment().apply { key = "斗地主 攻略" }).commit()
                    "技巧" -> childFragmentManager.beginTransaction()
                        .replace(R.id.fl_poker, ToutiaoListFragment().apply { key = "斗地主 技巧" }).commit()
                }
            }
        })
        // The key matches the first tab's key, so the initial content agrees with the tab
        // TabLayout selects first.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_poker, ToutiaoListFragment().apply { key = "斗地主 攻略" }).commit()
    }

}
