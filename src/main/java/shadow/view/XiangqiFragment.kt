/*
 * Inflates a data-bound layout and places one ToutiaoListFragment in fl_xiangqi, keyed by a fixed
 * string.
 */
package shadow.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import creation.app.Fragment
import creation.utils.dataBinding
import creation.utils.inflate
import shadow.R
import shadow.databinding.FragmentXiangqiBinding

class XiangqiFragment : Fragment() {

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_xiangqi)
        view.dataBinding<FragmentXiangqiBinding>()?.setLifecycleOwner(this)
        return view
    }

    override fun initialize() {
        // The key is set before the transaction commits, because the child reads it once when its
        // view is built.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_xiangqi, ToutiaoListFragment().apply { key = "象棋" }).commit()
    }
}
