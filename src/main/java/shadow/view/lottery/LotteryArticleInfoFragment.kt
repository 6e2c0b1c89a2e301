/*
 * Displays a single article in a WebView created at runtime, with a back button and a title bar
 * fed from the page title. url must be set before initialize runs, since initialize passes it
 * straight to initWebView. While the page loads, a script hides each element named in
 * selectorList, and once progress first reaches 100 the loading image is hidden after a short
 * delay. The WebView is destroyed when the fragment is destroyed or before a new one replaces it.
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
import shadow.databinding.FragmentLotteryArticleInfoBinding

class LotteryArticleInfoFragment : Fragment()
{
//region Lifecycle
    
    ///View
    override fun bindView (inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = container!!.inflate(R.layout.fragment_lottery_article_info).apply { dataBinding<FragmentLotteryArticleInfoBinding>()?.setLifecycleOwner(this@LotteryArticleInfoFragment) }
    
    ///Initialize
    override fun initialize() = initWebView(url)
    
    ///Destroy
    override fun onDestroy()
    {
        super.onDestroy()
        // The WebView belongs to this fragment and is released here; it stays null if initialize
        // never ran.
        webView?.destroy()
    }
    
//endregion
//region Logic
    
    var back: (() -> Unit)? = null
    
    private var webView: WebView? = null
    
    private fun initWebView (url: String)
    {
        //imgv_back
        view!!.findViewById<ImageView>(R.id.imgv_back).setOnClickListener { back?.invoke() }
        //webView
        webView?.destroy()
        // Clears any earlier view from the fl container so only the new WebView is attached.
        view!!.findViewById<FrameLayout>(R.id.fl).removeAllViews()
        webView = WebView(activityContext).also { webView ->
            webView.webChromeClient = object : WebChromeClient()
            {
                // Guards the one-time hiding of the loading image, since progress can report 100
                // more than once.
                private var load = true
                
                override fun onReceivedTitle (view: android.webkit.WebView?, title: String)
                {
                    (this@LotteryArticleInfoFragment.view!!.findViewById<TextView>(R.id.textv_title)).text = title
                }
                
                // Every progress step re-runs one script per selector, because elements can appear
                // while the page loads; each selector is sent as its own call, so one that matches
                // nothing does not stop the others.
                override fun onProgressChanged (view: android.webkit.WebView, newProgress: Int)
                {
                    //每次进度变化都重复注入，隐藏指定元素
                    selectorList.forEach { view.loadUrl("javascript:function delete_div_sqw(){document.querySelector('$it').style.display=\"none\";}delete_div_sqw();") }
                    
                    //加载成功
                    if (load && newProgress >= 100)
                    {
                        load = false
                        // The loading image is hidden only after Timer.start(200) fires, not at
                        // the moment progress completes.
                        Timer { this@LotteryArticleInfoFragment.view!!.findViewById<ImageView>(R.id.imgv_load)?.hide() }.start(200)
                    }
                }
            }
            // All callbacks here are empty, so links tapped in the article get no extra handling
            // from this fragment.
            webView.webViewListener = (object : WebView.WebViewListener
            {
                override fun onError (webView: WebView) {}
                override fun onLoadResource (webView: WebView, url: String) {}
                override fun onPageStarted (webView: WebView, url: String) {}
                override fun onPageFinished (webView: WebView, url: String) {}
                override fun loadUrl (webView: WebView, url: String) {}
            })
        }
        view!!.findViewById<FrameLayout>(R.id.fl).let { it.addView(webView) }
        // Loading starts only after the WebView is attached to the container.
        webView?.loadUrl(url)
    }
    
    /**
     * Empty until the host assigns it, which must happen before initialize.
     */
    var url = ""
    /**
     * CSS selectors passed one by one to querySelector; only the first match of each is hidden.
     */
    val selectorList = arrayListOf("body > div.footer", "body > div.detail-bg.mt10.comment.hide", "body > div:nth-child(4)", "body > div:nth-child(3)", "#ui-share", "body > div.zx-head-in")
    
//endregion
}
