/*
 * Shows a fixed list page in a WebView and passes matching link URLs, rewritten, to the open
 * callback. initialize calls initWebView, which releases any earlier WebView, clears the fl
 * container, builds a new WebView with a chrome client and a listener, adds it to fl and loads
 * url. On each page start the listener hides the parts named in selectorList, sets omc_detail divs
 * to auto height and defines Util.openNewPage to call window.open. The loading image is hidden
 * after progress first reaches 100, and onDestroy releases the WebView.
 */
package shadow.view.tourism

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
import shadow.databinding.FragmentTourismSeaBinding

class TourismSeaFragment : Fragment() {
    var back: (() -> Unit)? = null
    /**
     * Receives the rewritten URL from the listener's loadUrl callback; if it is null, the URL is
     * dropped.
     */
    var open: ((url: String) -> Unit)? = null

    private var webView: WebView? = null
    /**
     * The start page, read only when initialize runs.
     */
    var url: String = "https://m.mafengwo.cn/mdd/filter-tag-59.html"
    /**
     * Each selector is sent as its own javascript: snippet at page start, and the first element
     * that matches it is set to display none.
     */
    val selectorList = arrayListOf("body > header",
            "#pos333",
            "body > div.warpper > section.sortbar > ul")

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container!!.inflate(R.layout.fragment_tourism_sea).apply {
            dataBinding<FragmentTourismSeaBinding>()?.apply {
                setLifecycleOwner(this@TourismSeaFragment)
            }
        }
    }

    override fun initialize() {
        initWebView(url)
    }

    //初始化WebView
    private fun initWebView(url: String) {
        webView?.destroy()
        view!!.findViewById<FrameLayout>(R.id.fl).removeAllViews()
        // Set to false on the first progress of 100 or more, so the loading image is hidden only
        // once for each WebView.
        var load = true
        webView = WebView(activityContext).apply {
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                    if (load && newProgress >= 100) {
                        load = false
                        Timer {
                            this@TourismSeaFragment.view!!.findViewById<ImageView?>(R.id.imgv_load)?.hide()
                        }.start(200)
                    }
                }

                override fun onReceivedTitle(view: android.webkit.WebView?, title: String) {
                }
            }

            webViewListener = object : WebView.WebViewListener {
                override fun onPageStarted(webView: WebView, url: String) {
                    selectorList.forEach {
                        webView.loadUrl("""javascript:function temp(){document.querySelector('$it').style.display="none";}temp();""")
                    }
                    // Util.openNewPage exists only after temp has run, and page code that calls it
                    // then goes through window.open; unlike the note page, this script runs once
                    // and sets no interval.
                    webView.loadUrl("""javascript:
function temp() {
    x = document.getElementsByTagName('div');
    for (var i = 0; i < x.length; i++) {
        if (x[i].className === 'omc_detail') {
            x[i].style.height = 'auto';
        }
    };
    Util = new Object();
    Util.openNewPage = function (url) {
        window.open(url);
    }
}
temp();""")
                }

                override fun onLoadResource(webView: WebView, url: String) {
                }

                override fun onPageFinished(webView: WebView, url: String) {
                }

                override fun onError(webView: WebView) {
                }

                override fun loadUrl(webView: WebView, url: String) {
                    // Only a URL under /mdd/ whose next character is not a letter is passed on,
                    // for example /mdd/10065.html becomes /baike/10065.html. A URL that ends right
                    // at /mdd/ is skipped.
                    if (url.indexOf("https://m.mafengwo.cn/mdd/") != -1 && url.replace("https://m.mafengwo.cn/mdd/", "").firstOrNull()?.isLetter() == false)
                        // replace rewrites every /mdd/ in the URL, not only the first one.
                        open?.invoke(url.replace("/mdd/", "/baike/"))
                }
            }
        }
        // Attached only after the listener is set, so the first page start already runs the hiding
        // scripts.
        view!!.findViewById<FrameLayout>(R.id.fl).addView(webView)
        webView?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }
}
