/*
 * Shows a tab strip of lottery categories and, for the selected tab, swaps a fresh
 * LotteryArticleListFragment into the fl_lottery_article container. initialize fills the tab strip
 * from tabList, listens for selections and shows the first category at once. selected maps a tab's
 * text to a list page address and commits the replacement through the child fragment manager.
 * Article taps inside a list flow back out through the open callback, which the hosting code sets.
 */
package shadow.view.lottery

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import creation.app.Fragment
import creation.utils.dataBinding
import creation.utils.inflate
import shadow.R
import shadow.databinding.FragmentLotteryArticleBinding

class LotteryArticleFragment : Fragment()
{
//region Lifecycle
    
    ///View
    override fun bindView (inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = container!!.inflate(R.layout.fragment_lottery_article).apply { dataBinding<FragmentLotteryArticleBinding>()?.setLifecycleOwner(this@LotteryArticleFragment) }
    
    ///Initialize
    override fun initialize()
    {
        //TabLayout
        tabList.forEach { view!!.findViewById<TabLayout>(R.id.tab).addTab(view!!.findViewById<TabLayout>(R.id.tab).newTab().apply { text = it }) }
        // Only a new selection matters; reselecting the current tab does nothing, so its list is
        // not reloaded.
        view!!.findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener
        {
            override fun onTabReselected (tab: TabLayout.Tab) {}
            override fun onTabUnselected (tab: TabLayout.Tab?) {}
            override fun onTabSelected (tab: TabLayout.Tab) { selected(tab.text.toString()) }
        })
        // The listener is added after the tabs, so the first tab's automatic selection raises no
        // event; this call loads that list explicitly.
        selected(tabList.first())
    }
    
//endregion
//region Logic
    
    val tabList = arrayListOf("足彩", "竞足", "竞篮", "大乐透", "双色球", "福彩3D")
    /**
     * Receives article addresses forwarded from each list fragment; it is read when a link is
     * tapped, so the host may set or change it later.
     */
    var open: ((String) -> Unit)? = null
    
    fun selected (text: String)
    {
        // A new list fragment is built on every call, even when the text matches no branch below;
        // in that case it is dropped and the container keeps its current page.
        val fragment = LotteryArticleListFragment().apply { open = { url -> this@LotteryArticleFragment.open?.invoke(url) } }
        // The text must equal a tabList entry exactly; each branch sets a different category
        // address and replaces whatever list is showing.
        when (text)
        {
            "足彩" ->
            {
                fragment.url = "https://m.500.com/info/article/5/"
                childFragmentManager.beginTransaction().replace(R.id.fl_lottery_article, fragment).commit()
            }
            "竞足" ->
            {
                fragment.url = "https://m.500.com/info/article/2/"
                childFragmentManager.beginTransaction().replace(R.id.fl_lottery_article, fragment).commit()
            }
            "竞篮" ->
            {
                fragment.url = "https://m.500.com/info/article/3/"
                childFragmentManager.beginTransaction().replace(R.id.fl_lottery_article, fragment).commit()
            }
            "大乐透" ->
            {
                fragment.url = "https://m.500.com/info/article/6/"
                childFragmentManager.beginTransaction().replace(R.id.fl_lottery_article, fragment).commit()
            }
            "双色球" ->
            {
                fragment.url = "https://m.500.com/info/article/7/"
                childFragmentManager.beginTransaction().replace(R.id.fl_lottery_article, fragment).commit()
            }
            "福彩3D" ->
            {
                fragment.url = "https://m.500.com/info/article/27/"
                childFragmentManager.beginTransaction().replace(R.id.fl_lottery_article, fragment).commit()
            }
        }
    }
    
//endregion
}
