package shadow.view.tourism

import android.databinding.DataBindingUtil
import android.view.ViewGroup
import android.widget.FrameLayout
import creation.app.Activity
import creation.utils.Utils
import creation.utils.makeId
import shadow.R
import shadow.databinding.ActivityMainTourismBinding

/**
 * Launcher for the tourism screen; started with a "url" extra it shows that page in a
 * TourismWebFragment instead.
 */
class MainTourismActivity : Activity() {

    /**
     * The pay or customer-service page shown over the web page, if any; back presses go to it first.
     */
    private var tourismSubWebFragment: TourismSubWebFragment? = null

    override fun bindView() {
        // Lets LiveData in the layout's bindings update views for this activity's lifecycle.
        DataBindingUtil.setContentView<ActivityMainTourismBinding>(this, R.layout.activity_main_tourism).lifecycleOwner = this
    }

    override fun initialize() {
        val url = intent.getStringExtra("url")
        // Without the extra, the list screen is shown. With it, the web page is shown, and its
        // links open a sub page.
        val fragment = if (url == null) TourismFragment() else TourismWebFragment().apply {
            this.url = url
            setOpen {
                initSubWeb(it)
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_main_tourism, fragment).commit()
    }

    private fun initSubWeb(url: String) {
        // A fresh name serves as both the view tag and the fragment tag, so stacked sub pages do
        // not clash.
        val name = Utils.newGuid()
        val rootView = FrameLayout(this).apply {
            // The holder needs an id, because the fragment is added into it by container id below.
            this.makeId()
            tag = name
        }
        val subWebFragment = TourismSubWebFragment().apply {
            this.url = url
            // The customer-service button is offered on every page but the chat page itself.
            showKF = url.indexOf("chatnow.meiqia.com") == -1
            back = {
                supportFragmentManager.beginTransaction().remove(this).commit()
                findViewById<FrameLayout>(R.id.fl_main_tourism)!!.removeView(rootView)
                tourismSubWebFragment = null
            }
        }
        // Only the newest sub page is kept here, and back presses go to it.
        tourismSubWebFragment = subWebFragment
        // The holder is put in the view tree before the fragment is added into it.
        findViewById<FrameLayout>(R.id.fl_main_tourism)!!.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        supportFragmentManager.beginTransaction().add(rootView.id, subWebFragment, name).commit()
    }

    override fun onBackPressed() {
        val subWebFragment = tourismSubWebFragment
        // The sub page first goes back in its own history; only when it has none is it closed.
        if (subWebFragment == null) super.onBackPressed() else if (subWebFragment.back()) subWebFragment.back?.invoke()
    }
}
