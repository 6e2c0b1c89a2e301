/*
 * Shows a page in a custom WebView with a back button and an optional customer-service button.
 * Links with a payment-app scheme go to the system instead of being loaded in the WebView.
 * initialize loads the url field. Tapping the service button hides the button and rebuilds the
 * WebView on a fixed chat page. back() lets the host step back through the WebView history before
 * leaving.
 */
package shadow.view.tourism

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import creation.app.Fragment
import creation.utils.dataBinding
import creation.utils.inflate
import creation.utils.show
import creation.widget.WebView
import kotlinx.android.synthetic.main.fragment_tourism_sub_web.view.*
import shadow.R
import shadow.databinding.FragmentTourismSubWebBinding

class TourismSubWebFragment : Fragment() {

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = container!!.inflate(R.layout.fragment_tourism_sub_web).apply { dataBinding<FragmentTourismSubWebBinding>()?.lifecycleOwner = this@TourismSubWebFragment }

    override fun initialize() {
        initWebView(url)
    }

    var back: (() -> Unit)? = null

    private var webView: WebView? = null

    /**
     * Sets whether textv_kf is visible; it is read on each initWebView call and cleared once the
     * chat page opens.
     */
    var showKF: Boolean = false

    private fun initWebView(link: String) {
        requireView().imgv_back.setOnClickListener { back?.invoke() }
        // Destroying the old WebView and emptying fl keeps only one WebView alive when the chat
        // page replaces the first page.
        webView?.destroy()
        requireView().fl.removeAllViews()
        webView = WebView(activityContext)
        webView?.webViewListener = (object : WebView.WebViewListener {
            override fun loadUrl(webView: WebView, url: String) {
                // Scheme links go to an external activity. If that fails, a dialog offers to open
                // an install page in a browser instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e:Exception){
                        AlertDialog.Builder(activity).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", DialogInterface.OnClickListener { _, _ ->
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse("https://d.alipay.com")
                                    activity.startActivity(intent)
                                })
                                .setNegativeButton("取消", null).show()
                    }

                    // Returning here skips webView.loadUrl, so the WebView never tries to load the
                    // scheme itself.
                    return
                }

                // Any other link is loaded in the same WebView.
                webView.loadUrl(url)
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
        webView?.loadUrl(link)

        requireView().textv_kf.show(showKF)
        requireView().textv_kf?.setOnClickListener {
            // Clearing showKF first makes the rebuilt view hide the button; initWebView then
            // replaces the current WebView.
            showKF = false
            initWebView("https://e-ENTERPRISE_ID.chatnow.meiqia.com/dist/standalone.html")
        }
    }

    var url: String = ""

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }

    /**
     * If the WebView has history, goes back one page and returns false. If there is no history or
     * no WebView, returns true, which tells the caller to handle back itself.
     */
    fun back(): Boolean {
        var flag = true
        if (webView?.webView?.canGoBack() == true) {
            flag = false
            webView?.webView?.goBack()
        }
        return flag
    }
}
