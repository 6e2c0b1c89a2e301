/*
 * Shows a chart list page in a WebView that the fragment builds itself, hides parts of that page
 * with injected script, and passes chart links to its owner. initialize calls initWebView, which
 * puts a fresh WebView into the fl container. The chrome client hides the selector matches and the
 * loading image, and the listener sends matching URLs to open. The WebView is kept in webView so
 * that onDestroy can destroy it.
 */
package shadow.view.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import creation.app.Fragment
import creation.utils.Timer
import creation.utils.dataBinding
import creation.utils.hide
import creation.utils.inflate
import creation.widget.WebView
import shadow.R
import shadow.databinding.FragmentLotteryDataChartBinding

class LotteryDataChartFragment : Fragment() {

    private var webView: WebView? = null
    /**
     * CSS selectors of page elements to hide; each is looked up with document.querySelector, so
     * only its first match is hidden.
     */
    val selectorList = arrayListOf("#list > div > div.chart-tit.pl", "#uiHead")
    /**
     * The owner sets this before the page is used; it receives chart URLs, and while it is null
     * those URLs go nowhere.
     */
    var open: ((url: String) -> Unit)? = null

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = container!!.inflate(R.layout.fragment_lottery_data_chart)
        view.dataBinding<FragmentLotteryDataChartBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        initWebView("https://m.500.com/datachart/")
    }

    private fun initWebView(url: String) {
        // Destroying the old WebView and clearing fl first leaves a single WebView in the
        // container if this runs again.
        webView?.destroy()
        view!!.findViewById<FrameLayout>(R.id.fl).removeAllViews()
        // The chrome client captures this flag, so the loading image is hidden only the first time
        // progress reaches 100.
        var load = true
        webView = WebView(activityContext)
        webView?.webChromeClient = (object : WebChromeClient() {
            override fun onReceivedTitle(view: android.webkit.WebView?, title: String) {}

            override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                // hide the page elements matching the selectors
                for (selector in selectorList) {
                    // The script runs on every progress update, not only at the end, so elements
                    // are hidden while the page is still loading.
                    view.loadUrl("javascript:function delete_div_sqw(){document.querySelector('$selector').style.display=\"none\";}delete_div_sqw();")
                }
                if (load && newProgress >= 100) {
                    load = false
                    Timer {
                        this@LotteryDataChartFragment.view!!.findViewById<ImageView>(R.id.imgv_load)?.hide()
                    }.start(200)
                }
            }
        })
        webView?.webViewListener = (object : WebView.WebViewListener {
            override fun onPageStarted(webView: WebView, url: String) {}
            override fun loadUrl(webView: WebView, url: String) {
                // A URL such as .../datachart/abc/ is forwarded to open, while URLs without that
                // path segment are not.
                if (url.indexOf("/datachart/") != -1) {
                    open?.invoke(url)
                }
            }

            override fun onLoadResource(webView: WebView, url: String) {
            }

            override fun onPageFinished(webView: WebView, url: String) {
            }

            override fun onError(webView: WebView) {
            }
        })
        webView?.let { view!!.findViewById<FrameLayout>(R.id.fl).addView(it) }
        webView?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }
}
