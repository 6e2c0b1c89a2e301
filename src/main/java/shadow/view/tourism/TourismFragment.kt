/*
 * Hosts four tabbed tourism pages in a ViewPager and stacks detail screens over them as
 * full-screen overlays. Each page field wires its open callback to one of the init methods. Each
 * of those methods adds a FrameLayout to cl_root, adds a detail fragment to it through the child
 * fragment manager under a fresh GUID tag, and gives that fragment a back callback that removes
 * both. Catalog and filter overlays can open further overlays, so detail screens nest; strategy
 * and note overlays can only go back.
 */
package shadow.view.tourism

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import creation.app.Fragment
import creation.utils.Utils
import creation.utils.dataBinding
import creation.utils.inflate
import creation.utils.makeId
import creation.widget.ViewPager
import shadow.R
import shadow.databinding.FragmentTourismBinding

class TourismFragment : Fragment() {
    /**
     * Labels indexed by tab position. An unselected tab shows its label and the selected one shows
     * only the icon at the same index in TabIconList, so both lists must keep the adapter's page
     * order.
     */
    val TabList = arrayListOf("哪好玩", "出海玩", "地区游", "看游记")
    val TabIconList = arrayListOf(
        R.drawable.ic_tourism_0,
        R.drawable.ic_tourism_1,
        R.drawable.ic_tourism_2,
        R.drawable.ic_tourism_3
    )
    val tourismHomeFragment = TourismHomeFragment().apply {
        // Route by link type: encyclopedia pages open a catalog, filter pages a filter, the rest a strategy
        open = {
            if (it.indexOf("https://m.mafengwo.cn/baike/") != -1) {
                initCatalog(it)
            } else if (it.indexOf("https://m.mafengwo.cn/mdd/filter") != -1) {
                initFilter(it)
            } else {
                initStrategyInfo(it)
            }
        }
    }
    /**
     * List and sea pages send every link straight to a catalog overlay, without the link checks
     * the home page makes.
     */
    val tourismListFragment = TourismListFragment().apply {
        open = {
            initCatalog(it)
        }
    }
    val tourismSeaFragment = TourismSeaFragment().apply {
        open = {
            initCatalog(it)
        }
    }
    /**
     * Note links open a note detail overlay instead of a catalog.
     */
    val tourismNoteFragment = TourismNoteFragment().apply {
        open = {
            initNoteInfo(it)
        }
    }

    /**
     * Requires a non-null container. Setting lifecycleOwner lets data-bound LiveData follow this
     * fragment's lifecycle.
     */
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container!!.inflate(R.layout.fragment_tourism).apply {
            this.dataBinding<FragmentTourismBinding>()?.apply {
                lifecycleOwner = this@TourismFragment
            }
        }
    }

    /**
     * Reads view, so it must run after bindView has returned one.
     */
    override fun initialize() {
        view!!.findViewById<TabLayout>(R.id.tab).apply {
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Clearing the label leaves the selected tab icon-only; onTabUnselected puts
                    // the label back and drops the icon.
                    tab.text = ""
                    tab.setIcon(TabIconList[tab.position])
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.icon = null
                    tab.text = TabList[tab.position]
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
        view!!.findViewById<ViewPager>(R.id.vp).apply {
            // With four pages, any limit of 3 or more keeps every page attached, so no page is
            // torn down when switching tabs.
            offscreenPageLimit = 4
            // The fragments are held as fields and returned by position, and the pages live in this
            // fragment's child fragment manager, so each page is the instance whose setOpen was
            // wired above.
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): android.support.v4.app.Fragment {
                    // getCount returns 4, so only positions 0 to 3 are requested. The order must
                    // match TabList: for example, position 1 is the sea page, labelled TabList[1].
                    return when (position) {
                        0 -> tourismHomeFragment
                        1 -> tourismSeaFragment
                        2 -> tourismListFragment
                        3 -> tourismNoteFragment
                        else -> android.support.v4.app.Fragment()
                    }
                }

                override fun getCount(): Int {
                    return 4
                }
            }
        }
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which this adapter
        // never supplies, so labels and icons are set in the loop after it rather than before.
        view!!.findViewById<TabLayout>(R.id.tab).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.vp))
        for (index in 0..3) {
            view!!.findViewById<TabLayout>(R.id.tab).getTabAt(index)?.apply {
                text = TabList[index]
                // The pager starts on page 0 with tab 0 selected, so that tab gets the icon-only
                // look by hand to match what onTabSelected gives later selections.
                if (index == 0) {
                    this.text = ""
                    this.setIcon(TabIconList[0])
                }
            }
        }
    }

    private fun initFilter(url: String) {
        // A new GUID per call serves as both the frame's tag and the fragment tag, so back removes
        // only this overlay even when several are stacked.
        val name = Utils.newGuid()
        val rootView = FrameLayout(context!!).apply {
            this.makeId()
            tag = name
        }
        val filterFragment = TourismFilterFragment().apply {
            this.url = url
            open = { catalog ->
                initCatalog(catalog)
            }
            // back undoes both halves of the overlay: first the fragment found by its tag, then
            // its frame from cl_root.
            back = {
                this@TourismFragment.childFragmentManager.beginTransaction().remove(
                    this@TourismFragment.childFragmentManager.findFragmentByTag(
                        name
                    )!!
                ).commit()
                this@TourismFragment.view!!.findViewById<ConstraintLayout>(R.id.cl_root).removeView(rootView)
            }
        }
        // Added last to cl_root at match-parent size, the frame covers the tabs and any earlier
        // overlay. It is attached before the add transaction, so a container with rootView.id
        // exists when the transaction runs.
        view!!.findViewById<ConstraintLayout>(R.id.cl_root).addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        childFragmentManager.beginTransaction()
            .add(rootView.id, filterFragment, name).commit()
    }

    private fun initCatalog(url: String) {
        val name = Utils.newGuid()
        val rootView = FrameLayout(context!!).apply {
            this.makeId()
            tag = name
        }
        val catalogFragment = TourismCatalogFragment().apply {
            this.url = url
            // An encyclopedia link from a catalog opens another catalog on top, so catalogs can
            // nest to any depth; every other link opens a strategy page.
            open = {
                if (it.indexOf("https://m.mafengwo.cn/baike/") != -1) {
                    initCatalog(it)
                } else {
                    initStrategyInfo(it)
                }
            }
            back = {
                this@TourismFragment.childFragmentManager.beginTransaction().remove(
                    this@TourismFragment.childFragmentManager.findFragmentByTag(
                        name
                    )!!
                ).commit()
                this@TourismFragment.view!!.findViewById<ConstraintLayout>(R.id.cl_root).removeView(rootView)
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.cl_root).addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Overlays go to this fragment's child fragment manager while their frames are added to
        // cl_root by hand, so both must be removed together.
        childFragmentManager.beginTransaction()
            .add(rootView.id, catalogFragment, name).commit()
    }

    private fun initStrategyInfo(url: String) {
        val name = Utils.newGuid()
        val rootView = FrameLayout(context!!).apply {
            this.makeId()
            tag = name
        }
        // No open callback is set here, so a strategy overlay ends a chain of overlays and can
        // only go back.
        val strategyInfoFragment = TourismStrategyInfoFragment().apply {
            this.url = url
            back = {
                this@TourismFragment.childFragmentManager.beginTransaction().remove(
                    this@TourismFragment.childFragmentManager.findFragmentByTag(
                        name
                    )!!
                ).commit()
                this@TourismFragment.view!!.findViewById<ConstraintLayout>(R.id.cl_root).removeView(rootView)
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.cl_root).addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        childFragmentManager.beginTransaction()
            .add(rootView.id, strategyInfoFragment, name).commit()
    }

    private fun initNoteInfo(url: String) {
        val name = Utils.newGuid()
        val rootView = FrameLayout(context!!).apply {
            this.makeId()
            tag = name
        }
        // Built the same way as initStrategyInfo, but reached only from the note tab's open
        // callback.
        val noteInfoFragment = TourismNoteInfoFragment().apply {
            this.url = url
            back = {
                this@TourismFragment.childFragmentManager.beginTransaction().remove(
                    this@TourismFragment.childFragmentManager.findFragmentByTag(
                        name
                    )!!
                ).commit()
                this@TourismFragment.view!!.findViewById<ConstraintLayout>(R.id.cl_root).removeView(rootView)
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.cl_root)
            .addView(
                rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        childFragmentManager.beginTransaction().add(rootView.id, noteInfoFragment, name)
            .commit()
    }
}
