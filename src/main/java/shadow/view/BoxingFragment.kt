/*
 * Fills fl_boxing with a single ToutiaoListFragment keyed 拳击 as soon as initialize runs. There are
 * no tabs, so this one list is the whole content. bindView throws if container is null.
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
import shadow.databinding.FragmentBoxingBinding

class BoxingFragment : Fragment() {
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = container!!.inflate(R.layout.fragment_boxing)
        view.dataBinding<FragmentBoxingBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        childFragmentManager.beginTransaction().replace(R.id.fl_boxing,ToutiaoListFragment().also {
            it.key = "拳击"
        }).commit()
    }
}
