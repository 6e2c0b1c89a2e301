/*
 * Shows a web page in a WebView that is built at runtime and placed in the fl frame. It hides the
 * loading image once the first load completes, and hides page elements with injected scripts.
 * Links whose address contains the note path prefix are passed to open; other links go nowhere.
 * Each initWebView call destroys the previous WebView and clears the frame, and onDestroy destroys
 * the last one.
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
import shadow.databinding.FragmentTourismNoteBinding

/**
 * Same WebView setup as the list screen, but for the travel note list page; note links go to open
 * instead of loading in place.
 */
class TourismNoteFragment : Fragment() {

    private var webView: WebView? = null

    /**
     * Receives note links. While it is null, those links are dropped as well.
     */
    var open: ((String) -> Unit)? = null

    var url = "https://m.mafengwo.cn/yj/"

    /**
     * 需要隐藏的标签选择器.
     */
    val selectorList = arrayListOf("body > header", "#pos333")

    /**
     * container must be non-null. The inflated layout is bound with this fragment as its lifecycle
     * owner.
     */
    override fun bindView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = container!!.inflate(R.layout.fragment_tourism_note)
        view.dataBinding<FragmentTourismNoteBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        initWebView(url)
    }

    private fun initWebView(url: String) {
        webView?.destroy()
        view!!.findViewById<FrameLayout>(R.id.fl)!!.removeAllViews()
        // load makes the hide run once per WebView, so later progress reports of 100 do nothing.
        var load = true
        webView = WebView(activityContext)
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                if (load && newProgress >= 100) {
                    load = false
                    // The loading image is hidden 200 ms after progress first reaches 100. The
                    // fragment must still have a view at that moment, or view!! throws.
                    Timer {
                        this@TourismNoteFragment.view!!.findViewById<ImageView>(R.id.imgv_load)?.hide()
                    }.start(200L)
                }
            }

            override fun onReceivedTitle(view: android.webkit.WebView?, title: String) {
            }
        }
        webView?.webViewListener = object : WebView.WebViewListener {
            override fun loadUrl(webView: WebView, url: String) {
                // Only note pages are handed to open; every other link is ignored.
                if (url.indexOf("https://m.mafengwo.cn/i/") != -1) open?.invoke(url)
            }

            // Each page start runs one script per selector in selectorList, which sets the first
            // match's display to none. It then runs a script that sets height to auto on divs of
            // class omc_detail and defines Util.openNewPage to call window.open.
            override fun onPageStarted(webView: WebView, url: String) {
                selectorList.forEach {
                    webView.loadUrl("javascript:function temp(){document.querySelector('$it').style.display=\"none\";}temp();")
                }
                webView.loadUrl("javascript:\n" + "function temp() {\n" +
                        "    x = document.getElementsByTagName('div');\n" +
                        "    for (var i = 0; i < x.length; i++) {\n" +
                        "        if (x[i].className === 'omc_detail') {\n" +
                        "            x[i].style.height = 'auto';\n" +
                        "        }\n" + "    };\n" +
                        "    Util = new Object();\n" +
                        "    Util.openNewPage = function (url) {\n" +
                        "        window.open(url);\n" +
                        "    }\n" + "}\n" + "temp();")
            }

            override fun onError(webView: WebView) {
            }

            override fun onLoadResource(webView: WebView, url: String) {
            }

            override fun onPageFinished(webView: WebView, url: String) {
            }
        }
        view!!.findViewById<FrameLayout>(R.id.fl)!!.addView(webView)
        webView?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }
}
