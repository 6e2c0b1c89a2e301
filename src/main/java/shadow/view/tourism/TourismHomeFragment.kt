/*
 * Shows a remote mobile destinations page in a WebView built in code, hides parts of that page
 * with injected scripts, and passes chosen links to the `open` callback. `initialize` calls
 * `initWebView` with `url`. That method destroys any earlier WebView and clears the `fl`
 * container. It then builds a new WebView with a progress client and a listener, adds it to `fl`
 * and loads the page. The progress client hides `imgv_load` after the first full load. The
 * listener injects the hiding scripts each time a page starts and sorts navigated URLs into the
 * cases it forwards.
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
import shadow.databinding.FragmentTourismHomeBinding

class TourismHomeFragment : Fragment() {

    private var webView: WebView? = null

    /**
     * Receives the URLs that `loadUrl` routes out of the page; while it is null, those cases
     * invoke nothing.
     */
    var open: ((String) -> Unit)? = null

    /**
     * Start page read only by `initialize`, so a new value must be set before that call to take
     * effect.
     */
    var url = "https://m.mafengwo.cn/mdd/"

    /**
     * 需要隐藏的标签选择器.
     */
    val selectorList = arrayListOf("body > header", "#pos333", "#_j_topsearchform",
            "body > div.warpper > section:nth-child(6) > a > h2",
            "body > div.warpper > section:nth-child(6) > div:nth-child(3) > div.showmore",
            "body > div.warpper > section:nth-child(6) > div:nth-child(4) > div.showmore",
            "body > div.warpper > section:nth-child(6) > div:nth-child(5) > div.showmore",
            "body > div.warpper > section:nth-child(6) > div:nth-child(6) > div.showmore",
            "body > div.warpper > section:nth-child(6) > div:nth-child(7) > div.showmore",
            "body > div.warpper > section:nth-child(6) > div:nth-child(8) > div.showmore",
            "body > div.warpper > section:nth-child(6) > div:nth-child(9) > div.showmore",
            "body > div.warpper > section:nth-child(6) > div:nth-child(10) > div.showmore",
            "body > div.warpper > section:nth-child(7) > a > h2",
            "body > div.warpper > section:nth-child(7) > div:nth-child(3) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(4) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(5) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(6) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(7) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(8) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(9) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(10) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(11) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(12) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(13) > div.showmore",
            "body > div.warpper > section:nth-child(7) > div:nth-child(14) > div.showmore",
            "body > div.warpper > section:nth-child(8) > a > h2",
            "body > div.warpper > section:nth-child(8) > div.scopebar > div > div > a:nth-child(5)",
            "body > div.warpper > section:nth-child(8) > div.scopebar > div > div > a:nth-child(6)",
            "body > div.warpper > section:nth-child(8) > div:nth-child(3) > div.showmore",
            "body > div.warpper > section:nth-child(8) > div:nth-child(4) > div.showmore",
            "body > div.warpper > section:nth-child(8) > div:nth-child(5) > div.showmore",
            "body > div.warpper > section:nth-child(8) > div:nth-child(6) > div.showmore",
            "body > div.warpper > section:nth-child(8) > div:nth-child(7) > div.showmore",
            "body > div.warpper > section:nth-child(8) > div:nth-child(8) > div.showmore")

    /**
     * The `!!` means `container` must not be null. The data binding, when present, gets this
     * fragment as lifecycle owner.
     */
    override fun bindView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = container!!.inflate(R.layout.fragment_tourism_home)
        view.dataBinding<FragmentTourismHomeBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        initWebView(url)
    }

    /**
     * Destroying the old WebView and emptying `fl` first means repeated calls leave only the new
     * WebView in the container.
     */
    private fun initWebView(url: String) {
        webView?.destroy()
        view!!.findViewById<FrameLayout>(R.id.fl).removeAllViews()
        // Captured by the progress client so the loading image is hidden only on the first time
        // progress reaches 100, not on later navigations.
        var load = true
        webView = WebView(activityContext)
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                if (load && newProgress >= 100) {
                    load = false
                    // Hides the loading image through `Timer` with a delay argument of 200L rather
                    // than at once.
                    Timer {
                        this@TourismHomeFragment.view!!.findViewById<ImageView>(R.id.imgv_load)?.hide()
                    }.start(200L)
                }
            }

            override fun onReceivedTitle(view: android.webkit.WebView?, title: String) {
            }
        }
        webView?.webViewListener = (object : WebView.WebViewListener {
            override fun loadUrl(webView: WebView, url: String) {
                when {
                    url.indexOf("https://m.mafengwo.cn/mdd/filter") != -1 -> open?.invoke(url)
                    url.indexOf("https://m.mafengwo.cn/mdd/") != -1 -> if (url.replace(
                                    "https://m.mafengwo.cn/mdd/", ""
                            ).firstOrNull()?.isLetter() == false
                    ) open?.invoke(url.replace("/mdd/", "/baike/"))
                    url.indexOf("mafengwo.cn/gonglve/ziyouxing/") != -1 -> open?.invoke(
                            url.replace(
                                    "http://www", "https://m"
                            )
                    )
                }
            }

            // Each selector gets its own script load, which sets display to none on the first
            // element it matches. A selector with no match stops only its own script.
            override fun onPageStarted(webView: WebView, url: String) {
                selectorList.forEach {
                    webView.loadUrl("javascript:function temp(){document.querySelector('$it').style.display=\"none\";}temp();")
                }
                // Gives auto height to every div whose class name is exactly `omc_detail`, so divs
                // with extra classes are skipped. It also defines a global `Util.openNewPage` that
                // calls `window.open`.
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
        })
        // The WebView is attached to `fl` before `url` is loaded into it.
        view!!.findViewById<FrameLayout>(R.id.fl).addView(webView)
        webView?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after `super.onDestroy`; only the WebView is released here.
        webView?.destroy()
    }
}
