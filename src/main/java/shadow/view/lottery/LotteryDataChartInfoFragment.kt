/*
 * Shows a single chart page in a WebView under a header that has a back button and a title. The
 * owner must set url before initialize, which passes it to initWebView. That method wires
 * imgv_back to back and replaces any earlier WebView in fl. It also copies each page title into
 * textv_title, hides the #uiHead match during loading, and hides the loading image after the first
 * full load. onDestroy destroys the kept WebView.
 */
package shadow.view.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import creation.app.Fragment
import creation.utils.Timer
import creation.utils.dataBinding
import creation.utils.hide
import creation.utils.inflate
import creation.widget.WebView
import shadow.R
import shadow.databinding.FragmentLotteryDataChartInfoBinding

class LotteryDataChartInfoFragment : Fragment() {
    private var webView: WebView? = null
    /**
     * Only the first element that matches #uiHead is hidden, because the script uses
     * document.querySelector.
     */
    val selectorList = arrayListOf("#uiHead")
    /**
     * The owner sets this; it runs when imgv_back is tapped, and a tap does nothing while it is
     * null.
     */
    var back: (() -> Unit)? = null
    /**
     * Stays empty until the owner assigns it, and initialize reads it only once, so a later change
     * does not reload the page.
     */
    var url = ""

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = container!!.inflate(R.layout.fragment_lottery_data_chart_info)
        view.dataBinding<FragmentLotteryDataChartInfoBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        initWebView(url)
    }

    private fun initWebView(url: String) {
        view!!.findViewById<ImageView>(R.id.imgv_back).setOnClickListener { back?.invoke() }
        webView?.destroy()
        view!!.findViewById<FrameLayout>(R.id.fl).removeAllViews()
        // The chrome client captures this flag, so the hide is scheduled only on the first report
        // of 100 progress.
        var load = true
        webView = WebView(activityContext)
        webView?.webChromeClient = (object : WebChromeClient() {
            override fun onReceivedTitle(view: android.webkit.WebView?, title: String) {
                // Runs each time the WebView reports a title and overwrites textv_title with it.
                this@LotteryDataChartInfoFragment.view!!.findViewById<TextView>(R.id.textv_title).setText(title)
            }

            override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                // hide the page elements matching the selectors
                for (selector in selectorList) {
                    view.loadUrl("javascript:function delete_div_sqw(){document.querySelector('$selector').style.display=\"none\";}delete_div_sqw();")
                }
                if (load && newProgress >= 100) {
                    load = false
                    Timer {
                        this@LotteryDataChartInfoFragment.view!!.findViewById<ImageView>(R.id.imgv_load)?.hide()
                    }.start(200)
                }
            }
        })
        webView?.webViewListener = (object : WebView.WebViewListener {
            override fun onPageStarted(webView: WebView, url: String) {}
            // Unlike the list fragment, this listener forwards no URLs, so links followed here
            // reach no callback.
            override fun loadUrl(webView: WebView, url: String) {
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
