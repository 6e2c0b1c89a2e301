/*
 * Fills fl_f1 with one ToutiaoListFragment for the key F1 赛车, which has a space between its two
 * words. With no tabs, nothing in this class replaces that list afterwards.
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
import shadow.databinding.FragmentF1Binding

class F1Fragment : Fragment() {
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_f1)
        view.dataBinding<FragmentF1Binding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        childFragmentManager.beginTransaction().replace(R.id.fl_f1, ToutiaoListFragment().also {
            it.key = "F1 赛车"
        }).commit()
    }
}
