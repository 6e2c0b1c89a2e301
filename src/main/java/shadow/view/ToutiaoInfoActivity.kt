/*
 * Opens an item given by the "url" intent extra, asks ToutiaoModel for its details, and shows the
 * title and HTML body. The WebView is created in code and added to fl, and it is destroyed with
 * the activity.
 */
package shadow.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import creation.app.Activity
import creation.widget.WebView
import shadow.R
import shadow.model.ToutiaoModel

class ToutiaoInfoActivity : Activity() {

    lateinit var vm: ToutiaoModel
    private var webView: WebView? = null

    override fun bindView() {
        setContentView(R.layout.activity_toutiao_info)
    }

    override fun initialize() {
        vm = viewModel(ToutiaoModel::class.java)
        findViewById<View>(R.id.v_back).setOnClickListener { onBackPressed() }
        // The WebView must exist before the request, so that its callback can load content into
        // it.
        initWebView()
        val url = intent.getStringExtra("url")
        vm.getInfo(url) {
            it.data?.apply {
                findViewById<TextView>(R.id.textv_title).text = title
                // Every img tag gets a full-width style so that images scale to the WebView's
                // width.
                webView?.loadData(content.replace("<img", "<img style=\"width:100%\""))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips destroy if the view was never created.
        webView?.destroy()
    }

    private fun initWebView() {
        webView = WebView(this)
        findViewById<FrameLayout>(R.id.fl).addView(webView)
    }
}
