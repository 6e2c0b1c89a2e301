/*
 * Shows a category's article list page in a runtime-created WebView and forwards article links to
 * the open callback. The host sets url and open before initialize, which builds the WebView,
 * attaches it to fl and loads url. On each progress step, scripts hide the elements named in
 * selectorList and blank out divs whose id starts with a fixed prefix. The first time progress
 * reaches 100, the loading image is hidden after a delay. The WebView is destroyed when the
 * fragment is destroyed or before a replacement is built.
 */
package shadow.view.lottery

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
import shadow.databinding.FragmentLotteryArticleListBinding

class LotteryArticleListFragment : Fragment()
{
//region Lifecycle
    
    ///View
    override fun bindView (inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = container!!.inflate(R.layout.fragment_lottery_article_list).apply { dataBinding<FragmentLotteryArticleListBinding>()?.setLifecycleOwner(this@LotteryArticleListFragment) }
    
    ///Initialize
    override fun initialize() = initWebView(url)
    
    ///Destroy
    override fun onDestroy()
    {
        super.onDestroy()
        // Releases the WebView this fragment owns; it is null if initialize never ran.
        webView?.destroy()
    }
    
//endregion
//region Logic
    
    var open: ((String) -> Unit)? = null
    
    private var webView: WebView? = null
    
    private fun initWebView (url: String)
    {
        //webView
        webView?.destroy()
        // Removes any earlier child of fl so the new WebView is the only one attached.
        view!!.findViewById<FrameLayout>(R.id.fl).removeAllViews()
        webView = WebView(activityContext).also { webView ->
            webView.webChromeClient = object : WebChromeClient()
            {
                // Ensures the loading image is hidden once, even when progress reports 100 again.
                private var load = true
                
                override fun onProgressChanged (view: android.webkit.WebView, newProgress: Int)
                {
                    //每次进度变化都重复注入，隐藏指定元素
                    selectorList.forEach { view.loadUrl("javascript:function delete_div_sqw(){document.querySelector('$it').style.display=\"none\";}delete_div_sqw();") }
                    // Walks every div; for ids starting with the prefix, it empties the content
                    // and sets the height to 0px, so the space collapses instead of only being
                    // hidden.
                    view.loadUrl("javascript:function delete_div_sqw(){x=document.getElementsByTagName(\"div\");for(var i=0; i < x.length; i++){if(x[i].id.indexOf('BAIDU_') === 0){x[i].innerHTML = '';x[i].style.height = '0px';}};}delete_div_sqw();")
                    
                    //加载成功
                    if (load && newProgress >= 100)
                    {
                        load = false
                        // The loading image is hidden only after Timer.start(200) fires, not at
                        // the moment progress completes.
                        Timer { this@LotteryArticleListFragment.view!!.findViewById<ImageView>(R.id.imgv_load)?.hide() }.start(200)
                    }
                }
            }
            webView.webViewListener = (object : WebView.WebViewListener
            {
                override fun onError (webView: WebView) {}
                override fun onLoadResource (webView: WebView, url: String) {}
                override fun onPageStarted (webView: WebView, url: String) {}
                override fun onPageFinished (webView: WebView, url: String) {}
                override fun loadUrl (webView: WebView, url: String)
                {
                    // Only addresses containing info/article are forwarded, for example a link
                    // from a category list to one of its articles; any other address calls nothing
                    // here.
                    if (url.indexOf("info/article") != -1) open?.invoke(url)
                }
            })
        }
        view!!.findViewById<FrameLayout>(R.id.fl).let { it.addView(webView) }
        webView?.loadUrl(url)
    }
    
    /**
     * Set by LotteryArticleFragment.selected before the transaction commits, so it is ready when
     * initialize reads it.
     */
    var url = ""
    /**
     * Selectors hidden on every progress step; querySelector applies each to its first match only.
     */
    val selectorList = arrayListOf("body > ul", "body > div.header")
    
//endregion
}
