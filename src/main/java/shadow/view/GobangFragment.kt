/*
 * Fills fl_gobang with a single ToutiaoListFragment keyed 五子棋 when initialize runs, with no tabs
 * or listeners. Each call commits a new replace, which drops whatever list was in the container.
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
import shadow.databinding.FragmentGobangBinding

class GobangFragment : Fragment() {
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_gobang)
        view.dataBinding<FragmentGobangBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        childFragmentManager.beginTransaction().replace(R.id.fl_gobang,ToutiaoListFragment().also {
            it.key = "五子棋"
        }).commit()
    }
}
