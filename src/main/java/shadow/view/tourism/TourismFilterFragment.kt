/*
 * Shows a filter page in a WebView and passes numeric destination links to the owner as their
 * baike address; the listener never loads a link in place. The owner sets url, back and open
 * before initialize, which calls initWebView to wire the back button, put a new WebView in fl and
 * load url. At each page start two selectors are hidden and the same height and Util script runs.
 * The loading image hides once progress first reaches 100, and page titles are ignored.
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
import shadow.databinding.FragmentTourismFilterBinding

class TourismFilterFragment : Fragment() {
    var back: (() -> Unit)? = null
    /**
     * Receives the rewritten baike url for a numeric mdd link.
     */
    var open: ((String) -> Unit)? = null

    private var webView: WebView? = null
    /**
     * Read once by initialize, so it must be set first.
     */
    var url = ""
    /**
     * Only the header and one element selected by id are hidden on this page.
     */
    val selectorList: ArrayList<String> = arrayListOf(
            "body > header",
            "#pos333")

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?,
                          savedInstanceState: Bundle?): View? {
        // Throws if container is null, because of the double-bang.
        return container!!.inflate(R.layout.fragment_tourism_filter).apply {
            dataBinding<FragmentTourismFilterBinding>()?.lifecycleOwner = this@TourismFilterFragment
        }
    }

    override fun initialize() {
        initWebView(url)
    }

    private fun initWebView(url: String) {
        requireView().findViewById<ImageView>(R.id.imgv_back).setOnClickListener {
            back?.invoke()
        }
        // The old view is destroyed and fl cleared, so repeated calls leave one WebView.
        webView?.destroy()
        requireView().findViewById<FrameLayout>(R.id.fl).removeAllViews()
        // Per-call flag, so the loading image is hidden once for each WebView.
        var load = true
        webView = WebView(activityContext).apply {
            webChromeClient = (object: WebChromeClient() {
                override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                    if (load) {
                        if (newProgress >= 100) {
                            load = false
                            // Hides imgv_load after a 200 delay on the Timer.
                            Timer {
                                requireView().findViewById<ImageView>(R.id.imgv_load)?.hide()
                            }.start(200)
                        }
                    }
                }

                // Titles are not shown in this fragment.
                override fun onReceivedTitle(view: android.webkit.WebView?, title: String) {
                }
            })
            webViewListener = (object: WebView.WebViewListener {
                // Uses a containment check, so a url without the mdd fragment, or one whose path
                // starts with a letter, such as .../mdd/abc.html, does nothing at all.
                override fun loadUrl(webView: WebView, url: String) {
                    // "https://m.mafengwo.cn/mdd/100000009817377.html" to
                    // "https://m.mafengwo.cn/baike/100000009817377.html"
                    if ("https://m.mafengwo.cn/mdd/" in url) {
                        // path does not start with a letter; a bare prefix is skipped
                        if (url.replace("https://m.mafengwo.cn/mdd/","").firstOrNull()?.isLetter() == false)
                            // Every "/mdd/" in the url is rewritten, turning a numeric mdd page
                            // into its baike page.
                            open?.invoke(url.replace("/mdd/", "/baike/"))
                    }
                }

                override fun onPageFinished(webView: WebView, url: String) {
                }

                override fun onError(webView: WebView) {
                }

                override fun onPageStarted(webView: WebView, url: String) {
                    // Each selector is hidden by its own javascript: load.
                    selectorList.forEach {
                        webView.loadUrl("javascript:" +
                                "function temp(){document.querySelector('" + it + "').style.display=\"none\";}temp();")
                    }
                    // Expands divs whose class is exactly omc_detail to auto height and defines a
                    // global Util.openNewPage that calls window.open.
                    webView.loadUrl("javascript:" +
                            "\n" +
                            "function temp() {\n" +
                            "    x = document.getElementsByTagName('div');\n" +
                            "    for (var i = 0; i < x.length; i++) {\n" +
                            "        if (x[i].className === 'omc_detail') {\n" +
                            "            x[i].style.height = 'auto';\n" +
                            "        }\n" +
                            "    };\n" +
                            "    Util = new Object();\n" +
                            "    Util.openNewPage = function (url) {\n" +
                            "        window.open(url);\n" +
                            "    }\n" +
                            "}\n" +
                            "temp();")
                }

                override fun onLoadResource(webView: WebView, url: String) {
                }
            })
        }
        requireView().findViewById<FrameLayout>(R.id.fl).addView(webView)
        // Loads the parameter, which shadows the url field.
        webView?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the WebView when the fragment is destroyed.
        webView?.destroy()
    }
}
