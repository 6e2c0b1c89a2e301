/*
 * Inflates a data-bound layout and fills fl_tennis with one ToutiaoListFragment whose key is
 * fixed, with no tabs or switching.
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
import shadow.databinding.FragmentTennisBinding

class TennisFragment : Fragment() {

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_tennis)
        view.dataBinding<FragmentTennisBinding>()?.setLifecycleOwner(this)
        return view
    }

    override fun initialize() {
        // The key is set before the transaction commits, because the child copies it into its
        // model during bindView.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_tennis, ToutiaoListFragment().apply { key = "网球" }).commit()
    }
}
