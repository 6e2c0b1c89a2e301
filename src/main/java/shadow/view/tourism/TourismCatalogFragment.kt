/*
 * Shows a web page in a WebView built in code and placed in the fl container, hides parts of each
 * page and passes some links to the owner. The owner sets url, back and open before initialize
 * runs. initialize calls initWebView, which wires the back button, replaces any earlier WebView
 * and then loads url. While pages load, injected scripts hide each selector in selectorList, the
 * title view follows the page title, and the loading image hides once progress first reaches 100.
 */
package shadow.view.tourism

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
import shadow.databinding.FragmentTourismCatalogBinding

class TourismCatalogFragment : Fragment() {
    /**
     * Runs when the back image is tapped; while it is null, the tap does nothing.
     */
    var back: (() -> Unit)? = null
    /**
     * Receives the link URLs that the listener passes on instead of loading them in place.
     */
    var open: ((String) -> Unit)? = null

    private var webView: WebView? = null
    /**
     * Read only once, by initialize, so it must be set before that runs.
     */
    var url = ""
    /**
     * CSS selectors whose elements get display none each time a page starts.
     */
    val selectorList: ArrayList<String> = arrayListOf(
            "body > header",
            "body > nav",
            "body > div.wrapper > section.cityHead > div.caption > ul",
            "#mdd_loadmore",
            "body > div.wrapper > section.item.wenda.wenda-copy",
            "#pos164",
            "body > div.wrapper > div.moretopic.afterclas",
            "body > section > div.item-list.moretopic")

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?,
                          savedInstanceState: Bundle?): View? {
        // The container must be non-null, or the double-bang throws.
        return container!!.inflate(R.layout.fragment_tourism_catalog).apply {
            dataBinding<FragmentTourismCatalogBinding>()?.lifecycleOwner = this@TourismCatalogFragment
        }
    }

    override fun initialize() {
        initWebView(url)
    }

    private fun initWebView(url: String) {
        requireView().findViewById<ImageView>(R.id.imgv_back).setOnClickListener {
            back?.invoke()
        }
        // Destroying the old view and clearing fl means a repeat call leaves a single WebView in
        // the layout.
        webView?.destroy()
        requireView().findViewById<FrameLayout>(R.id.fl).removeAllViews()
        // Local to this call, so each new WebView hides the loading image at most once, even if
        // progress reaches 100 again later.
        var load = true
        webView = WebView(activityContext).apply {
            webChromeClient = (object: WebChromeClient() {
                override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                    if (load) {
                        if (newProgress >= 100) {
                            load = false
                            // Hiding waits for a 200 delay on the Timer, counted from the first
                            // progress report at 100 or above.
                            Timer {
                                requireView().findViewById<ImageView>(R.id.imgv_load)?.hide()
                            }.start(200)
                        }
                    }
                }

                override fun onReceivedTitle(view: android.webkit.WebView?, title: String) {
                    requireView().findViewById<TextView>(R.id.textv_title).apply {
                        // Removes every occurrence of a fixed substring from the title before
                        // showing it.
                        text = title.replace("蚂蜂窝", "")
                    }
                }
            })
            webViewListener = (object: WebView.WebViewListener {
                // Both checks test containment, so the path fragment may appear anywhere in the
                // url; a url that matches neither fragment is dropped, neither loaded nor passed
                // to open.
                override fun loadUrl(webView: WebView, url: String) {
                    // A baike path starting with a letter goes to the owner; any other baike path
                    // loads in place, a bare prefix too.
                    if ("https://m.mafengwo.cn/baike/" in url) {
                        if (
                                url
                                        .replace("https://m.mafengwo.cn/baike/","").firstOrNull()
                                        ?.isLetter() == true) open?.invoke(url) else webView.loadUrl(url)
                    } else if ("https://m.mafengwo.cn/gonglve/ziyouxing/" in url){
                        open?.invoke(url)
                    }
                }

                override fun onPageFinished(webView: WebView, url: String) {
                }

                override fun onError(webView: WebView) {
                }

                override fun onPageStarted(webView: WebView, url: String) {
                    // Each selector runs as a separate javascript: load, so each element is hidden
                    // by its own script.
                    selectorList.forEach {
                        webView.loadUrl("javascript:" +
                                "function temp(){document.querySelector('" + it + "').style.display=\"none\";}temp();")
                    }
                    // Sets each div whose class is exactly omc_detail to auto height, and defines
                    // a global Util.openNewPage that calls window.open.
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
        // Destroys the WebView along with the fragment.
        webView?.destroy()
    }
}
