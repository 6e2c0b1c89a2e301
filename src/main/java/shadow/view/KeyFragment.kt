/*
 * Wraps a ToutiaoListFragment in fl_key and passes it this fragment's key. Callers such as
 * A0Fragment choose a list just by setting that one property.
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
import shadow.databinding.FragmentKeyBinding

//请设置好key
class KeyFragment : Fragment() {
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_key)
        view.dataBinding<FragmentKeyBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        childFragmentManager.beginTransaction().replace(R.id.fl_key,ToutiaoListFragment().also {
            // key is read only here, so it has to be assigned before initialize runs. Later
            // changes do not reach the list.
            it.key = key
        }).commit()
    }

    var key:String = ""
}
