/*
 * Inflates a data-bound layout and places one ToutiaoListFragment in fl_weiqi, keyed by a fixed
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
import shadow.databinding.FragmentWeiqiBinding

class WeiqiFragment : Fragment() {

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_weiqi)
        view.dataBinding<FragmentWeiqiBinding>()?.setLifecycleOwner(this)
        return view
    }

    override fun initialize() {
        // The key must be set before commit, since the child hands it to its model during
        // bindView.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_weiqi, ToutiaoListFragment().apply { key = "围棋" }).commit()
    }

}
