/*
 * Shows basketball league tabs and swaps a ToutiaoListFragment, keyed by the chosen league's name,
 * into fl_basketball. initialize adds the three tabs, then the listener, then loads the NBA list
 * directly. The direct load is needed because adding the first tab selects it before the listener
 * exists. Each selection builds a fresh list fragment rather than reusing one.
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
import kotlinx.android.synthetic.main.fragment_basketball.view.*
import shadow.R
import shadow.databinding.FragmentBasketballBinding

class BasketballFragment : Fragment() {
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // container!! throws when there is no container. The ?. skips setting the lifecycle owner
        // when the inflated view has no data binding.
        val view = container!!.inflate(R.layout.fragment_basketball)
        view.dataBinding<FragmentBasketballBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        view!!.tab.addTab(view!!.tab.newTab().also {
            it.text = "NBA"
        })
        view!!.tab.addTab(view!!.tab.newTab().also {
            it.text = "CBA"
        })
        view!!.tab.addTab(view!!.tab.newTab().also {
            it.text = "Euroleague"
        })
        view!!.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each key equals its tab label, so tab CBA loads key CBA. A label outside the
                // three cases leaves fl_basketball as it is.
                when(tab.text){
                    "NBA" -> {
                        childFragmentManager
                                .beginTransaction()
                                .replace(R.id.fl_basketball, ToutiaoListFragment().also {
                                    it.key = "NBA"
                                })
                                .commit()
                    }
                    "CBA" -> {
                        childFragmentManager
                                .beginTransaction()
                                .replace(R.id.fl_basketball, ToutiaoListFragment().also {
                                    it.key = "CBA"
                                })
                                .commit()
                    }
                    "Euroleague" -> {
                        childFragmentManager
                                .beginTransaction()
                                .replace(R.id.fl_basketball, ToutiaoListFragment().also {
                                    it.key = "Euroleague"
                                })
                                .commit()
                    }
                }
            }

            // Reselecting the current tab keeps the existing list instead of reloading it.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // The initial content matches the first tab added. This repeats the NBA branch above, so
        // both must change together.
        childFragmentManager.beginTransaction().replace(R.id.fl_basketball,ToutiaoListFragment().also { fragment ->
            fragment.key = "NBA"
        }).commit()
    }
}
