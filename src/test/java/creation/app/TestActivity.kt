package creation.app

import android.widget.FrameLayout

/** A bare subclass of the library's base activity for the library tests; records its calls. */
class TestActivity : Activity() {
    /**
     * Records the order in which the base activity calls its hooks.
     */
    val calls = ArrayList<String>()
    lateinit var root: FrameLayout

    /**
     * Builds the view here so tests can reach root once the activity is set up.
     */
    override fun bindView() {
        calls += "bindView"
        root = FrameLayout(this)
        setContentView(root)
    }

    override fun initialize() {
        calls += "initialize"
    }
}
