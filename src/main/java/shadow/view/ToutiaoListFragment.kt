/*
 * Shows a paged list for the key given by the host fragment. bindView creates ToutiaoModel and
 * copies key into it, and initialize wires pull-to-refresh and load-more to loadData. The status
 * view and the adapter both follow the model's LiveData. Page 1 loads at start.
 */
package shadow.view

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import creation.app.Fragment
import creation.utils.dataBinding
import creation.utils.inflate
import creation.widget.RecyclerView
import creation.widget.RefreshLayout
import shadow.R
import shadow.apadter.ToutiaoItemAdapter
import shadow.databinding.FragmentToutiaoListBinding
import shadow.model.ToutiaoModel
import shadow.widget.LoadMoreView
import shadow.widget.LoadingView

class ToutiaoListFragment : Fragment() {

    lateinit var vm: ToutiaoModel
    /**
     * Must be set before the fragment is added, because bindView reads it only once.
     */
    var key = ""

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        vm = viewModel(ToutiaoModel::class.java)
        vm.key = key
        return container!!.inflate(R.layout.fragment_toutiao_list).apply {
            dataBinding<FragmentToutiaoListBinding>()?.setLifecycleOwner(this@ToutiaoListFragment)
        }
    }

    override fun initialize() {
        // Pull-to-refresh always reloads from page 1.
        view!!.findViewById<RefreshLayout>(R.id.refreshLayout)!!.refreshListener = { loadData(1) }
        view!!.findViewById<RecyclerView>(R.id.rv).apply {
            hasLoadMore = true
            layoutManager = LinearLayoutManager(activityContext)
            adapter = ToutiaoItemAdapter(activityContext, vm.infoList)
            addLoadMore(LoadMoreView(activityContext))
            // Asks for the page after the model's current page; for example, with pageNumber 3
            // this loads page 4.
            loadMoreListener = { loadData(vm.pageNumber + 1) }
        }
        vm.loadType.observe(this, Observer {
            when (it) {
                LoadingView.Type_Load -> view!!.findViewById<LoadingView>(R.id.lv).load()
                // The error state offers a retry that restarts from page 1.
                LoadingView.Type_Error -> view!!.findViewById<LoadingView>(R.id.lv).error { loadData(1) }
                LoadingView.Type_Null -> view!!.findViewById<LoadingView>(R.id.lv).dataNull()
                LoadingView.Type_Hide -> view!!.findViewById<LoadingView>(R.id.lv).hide()
            }
        })
        // The adapter shares vm.infoList, so any change to the list redraws every row.
        vm.infoList.observe(this, Observer {
            view!!.findViewById<RecyclerView>(R.id.rv)?.notifyDataSetChanged()
        })
        loadData(1L)
    }

    fun loadData(pageNumber: Long) {
        // A first-page result ends the refresh, and a later page only announces its newly appended
        // rows. Load-more is marked complete on a first page or on success, and isLast stops
        // further paging.
        vm.loadData(pageNumber) { first, success, isLast ->
            // The view is gone when the list was closed while its page loaded.
            if (first) view?.findViewById<RefreshLayout>(R.id.refreshLayout)?.complete(success)
            else view?.findViewById<RecyclerView>(R.id.rv)?.notifyItemLastInserted()
            view?.findViewById<RecyclerView>(R.id.rv)?.loadMoreComplete(first || success, isLast)
        }
    }
}
