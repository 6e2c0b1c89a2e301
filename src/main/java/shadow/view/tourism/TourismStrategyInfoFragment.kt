/*
 * Shows an article page in a new custom WebView placed in the fl container, with a back button and
 * a title bar. initialize passes the url field to initWebView, so url must be set before the
 * fragment initializes. When a page starts loading, injected javascript: URLs hide each element
 * matched by selectorList and start a 300 ms timer that keeps hiding and restyling parts of the
 * page. The chrome client copies each page title into textv_title and hides the loading image the
 * first time progress reaches 100. onDestroy destroys the WebView.
 */
package shadow.view.tourism

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import creation.app.Fragment
import creation.utils.Timer
import creation.utils.dataBinding
import creation.utils.hide
import creation.utils.inflate
import creation.widget.WebView
import kotlinx.android.synthetic.main.fragment_tourism_strategy_info.view.*
import shadow.R
import shadow.databinding.FragmentTourismStrategyInfoBinding

class TourismStrategyInfoFragment : Fragment() {

    /**
     * Inflates into container, which must not be null because it is force-unwrapped, and makes
     * this fragment the binding's lifecycle owner.
     */
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = container!!.inflate(R.layout.fragment_tourism_strategy_info).apply { dataBinding<FragmentTourismStrategyInfoBinding>()?.lifecycleOwner = this@TourismStrategyInfoFragment }

    override fun initialize() {
        initWebView(url)
    }

    /**
     * Called when the back image is tapped; while it is null, the tap does nothing.
     */
    var back: (() -> Unit)? = null

    /**
     * Keeps the current WebView so that a later initWebView call or onDestroy can destroy it.
     */
    private var webView: WebView? = null

    private fun initWebView(link: String) {
        requireView().imgv_back.setOnClickListener { back?.invoke() }
        // Destroying the old WebView and emptying fl first means only one WebView exists and is
        // shown at a time.
        webView?.destroy()
        requireView().fl.removeAllViews()
        // This flag is local to the call, so each new WebView gets its own one-time flag.
        var loading = true
        webView = WebView(activityContext)
        webView?.webChromeClient = (object : WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                // Progress can report 100 more than once; the flag makes the loading image hide
                // only the first time, 200 ms later through Timer.
                if (loading && newProgress >= 100) {
                    loading = false
                    Timer {
                        requireView().imgv_load?.hide()
                    }.start(200)
                }
            }

            override fun onReceivedTitle(view: android.webkit.WebView?, title: String) {
                // Removes a fixed substring from the page title before showing it.
                requireView().textv_title.text = title.replace("蚂蜂窝", "")
            }
        })

        webView?.webViewListener = (object : WebView.WebViewListener {
            override fun loadUrl(webView: WebView, url: String) {

            }

            // Hides the elements matched by selectorList and keeps restyling the article page
            override fun onPageStarted(webView: WebView, url: String) {
                // Each selector gets its own script. querySelector styles only the first match. A
                // selector with no match makes that script fail on null, but the other scripts
                // still run.
                selectorList.forEach {
                    webView.loadUrl("javascript:" +
                            "function delete_div_sqw(){" +
                            "document.querySelector('$it').style.display=\"none\";" +
                            "}" +
                            "delete_div_sqw();")
                }
                // Clears any interval left by an earlier page start so timers do not pile up, then
                // runs temp at once and every 300 ms after that, so elements added later are also
                // restyled. The $ calls rely on the page defining $.
                webView.loadUrl("javascript:\n" +
                        "if (typeof temp_interval !== 'undefined') {\n" +
                        "    window.clearInterval(temp_interval)\n" +
                        "}\n" +
                        "function temp() {\n" +
                        "    x = document.getElementsByTagName('div');\n" +
                        "    for (var i = 0; i < x.length; i++) {\n" +
                        "        if (x[i].id === '_j_main') {\n" +
                        "            x[i].style.margin = '0rem 0rem 0rem 0rem';\n" +
                        "            x[i].style.padding = '10px 0rem 0rem 0rem';\n" +
                        "            x[i].style.height = 'auto';\n" +
                        "        }\n" +
                        "        if (x[i].id === 'omc_top') {\n" +
                        "            x[i].style.display = 'none';\n" +
                        "            x[i].style.top = '-99999px';\n" +
                        "        }\n" +
                        "    };\n" +
                        "    x = document.getElementsByTagName('section');\n" +
                        "    for (var i = 0; i < x.length; i++) {\n" +
                        "        if (x[i].className.indexOf('topicList shiyonggonglve') === 0) {\n" +
                        "            x[i].style.display = 'none';\n" +
                        "        }\n" +
                        "    };\n" +
                        "    $('#image_woolen').html(\"\");\n" +
                        "    $('.pswp__item').css({ '-webkit-filter': 'none', filter: 'none' });\n" +
                        "}\n" +
                        "temp();" +
                        "temp_interval = setInterval('temp()', 300);")
            }

            override fun onPageFinished(webView: WebView, url: String) {
            }

            override fun onLoadResource(webView: WebView, url: String) {
            }

            override fun onError(webView: WebView) {
            }
        })

        requireView().fl.addView(webView)
        webView?.loadUrl(link)

    }

    /**
     * CSS selectors hidden by onPageStarted; adding a selector here hides that element too.
     */
    val selectorList = arrayListOf(
            "#_j_main > section.topic-hd",
            "#_j_main > div._j_show_foot",
            "#ContentEnd",
            "#load",
            "#click",
            "body > div.wrapper._j_wrapper > div._j_recommend_list.blockTitle",
            "body > div.wrapper._j_wrapper > section.topicTags._j_topicTags",
            "body > div.wrapper._j_wrapper > section.moreReading",
            "#_j_main > section.ending",
            "body > div.wrapper._j_wrapper > div.topicTitle._j_recommend_list",
            "#loadmore",
            "#book",
            "body > div.wrapper > section.vd-desc > div.users",
            "body > div.wrapper > section.moreVideo",
            "body > div.wrapper > section.footBar")

    /**
     * The page that initialize loads; it is empty unless the host sets it.
     */
    var url: String = ""

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the WebView after the fragment's own teardown.
        webView?.destroy()
    }

}
