/*
 * Hosts a web page in a custom WebView with a fixed mobile user agent. Links containing pays or
 * the chat host are passed to the open callback. initialize builds the view from the url field,
 * and onDestroy destroys the WebView.
 */
package shadow.view.tourism

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import creation.app.Fragment
import creation.utils.dataBinding
import creation.utils.inflate
import creation.widget.WebView
import kotlinx.android.synthetic.main.fragment_tourism_web.view.*
import shadow.R
import shadow.databinding.FragmentTourismWebBinding

class TourismWebFragment : Fragment() {

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = container!!.inflate(R.layout.fragment_tourism_web).apply { dataBinding<FragmentTourismWebBinding>()?.lifecycleOwner = this@TourismWebFragment }

    override fun initialize() {
        initWebView(url)
    }

    private var webView: WebView? = null

    private fun initWebView(link: String) {
        // Destroying the old WebView and emptying fl keeps only one WebView in the container.
        webView?.destroy()
        requireView().fl.removeAllViews()
        webView = WebView(activityContext)

        webView?.webViewListener = (object : WebView.WebViewListener {
            override fun loadUrl(webView: WebView, url: String) {
                // Matching links go to open if it is set; this listener never loads a URL itself.
                if (url.contains("pays") || url.contains("chatnow.meiqia.com")) open?.invoke(url)
            }

            override fun onPageStarted(webView: WebView, url: String) {
            }

            override fun onPageFinished(webView: WebView, url: String) {
            }

            override fun onLoadResource(webView: WebView, url: String) {
            }

            override fun onError(webView: WebView) {
            }
        })

        requireView().fl.addView(webView)
        webView?.loadUrl(url)
        // The user agent is set after the first loadUrl. The url is then loaded again on the inner
        // view so that this request carries the new user agent.
        webView?.webView?.settings?.apply {
            userAgentString="Mozilla/5.0 (iPhone; CPU iPhone OS 11_0 like Mac OS X) AppleWebKit/604.1.38 (KHTML, like Gecko) Version/11.0 Mobile/15A372 Safari/604.1"
        }
        webView?.webView?.loadUrl(url)
    }

    var url: String = ""

    /**
     * Receives the matched links; it is set and read only through setOpen and getOpen.
     */
    private var open: ((String)->Unit)? = null

    /**
     * Sets the callback for payment and customer-service links.
     */
    fun setOpen(open: ((String) -> Unit)?) {
        this.open = open
    }

    fun getOpen(): ((String) -> Unit)? {
        return open
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }

}
