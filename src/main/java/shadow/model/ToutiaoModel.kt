package shadow.model

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import creation.utils.add
import creation.utils.data
import creation.utils.gson
import creation.utils.liveData
import creation.utils.toast
import creation.utils.update
import shadow.data.ToutiaoInfo
import shadow.data.ToutiaoList
import shadow.data.ToutiaoItem
import shadow.http.HttpTask
import shadow.widget.LoadingView
import java.net.URLEncoder

class ToutiaoModel : ViewModel() {

    val loadType : MutableLiveData<Int> = liveData(LoadingView.Type_Hide)

    val infoList : MutableLiveData<ArrayList<ToutiaoItem>> = liveData(ArrayList<ToutiaoItem>())

    var key = ""

    var pageNumber = 1L

    /**
     * 加载数据
     *
     * @param loadMoreComplete 加载更多完成回调
     */
    fun loadData(pageNumber : Long, loadMoreComplete : (Boolean, Boolean, Boolean) -> Unit) {

        //没有数据，刷新加载
        if (infoList.data().isEmpty()) loadType.update(LoadingView.Type_Load)

        // The error state is shown only when nothing is listed yet; existing items stay visible on a
        // failed load-more.
        val failed = {
            if (infoList.data().isEmpty()) loadType.update(LoadingView.Type_Error)

            loadMoreComplete(pageNumber == 1L, false, true)
        }

        // page n starts at offset 10 x (n - 1), e.g. page 3 asks for offset 20; the keyword is
        // URL-encoded so spaces and non-ASCII text survive.
        HttpTask.start("http://is.snssdk.com/api/2/wap/search_content/?keyword=${URLEncoder.encode(key, "UTF-8")}&format=json&offset=${10 * (pageNumber - 1)}", {

            try {

                val list = ArrayList<ToutiaoItem>()
                val model = gson.fromJson(it, ToutiaoList::class.java)

                loadType.update(LoadingView.Type_Hide)

                //只保留站点和视频类型的结果
                model.data?.forEach {

                    // Items without app_info are dropped, since their type cannot be checked.
                    val info = it.app_info ?: return@forEach

                    info.db_name?.toUpperCase()?.run {
                        if (indexOf("SITE") != -1 || indexOf("VIDEO") != -1) list += it
                    }
                }

                // A first-page load replaces the list, while later pages append to it.
                if (pageNumber == 1L) infoList.data().clear()

                // Items are merged keyed by item_id, so a repeated item from an overlapping page
                // should not appear twice.
                infoList.data().add<ToutiaoItem, String?>(list) { it.item_id }

                //移除空图片文章
                val removeList = ArrayList<ToutiaoItem>().also { removeList ->

                    infoList.data().forEach {

                        val url = it.image_url

                        if (url == null || url.isBlank()) removeList += it
                    }
                }

                // Removal happens after the scan, because removing during forEach would break
                // iteration.
                removeList.forEach { infoList.data().remove(it) }

                // The empty state marks a successful load with nothing to show after filtering.
                if (infoList.data().isEmpty()) loadType.update(LoadingView.Type_Null)

                if (pageNumber == 1L) infoList.update()

                // pageNumber is stored only on a parsed success, so a failed page can be retried
                // with the same number.
                this.pageNumber = pageNumber

                loadMoreComplete(pageNumber == 1L, true, model.has_more == 1L)

            } catch (error: Exception) {
                error.printStackTrace()
                // A body that does not parse ends the load as a failed one.
                failed()
            }

        }, failed)
    }

    /**
     * 获取信息
     *
     * @param url 信息网址
     * @param onSuccess 成功回调
     */
    fun getInfo(url : String, onSuccess : (ToutiaoInfo) -> Unit) {

        HttpTask.start(url, {

            try {

                onSuccess(gson.fromJson(it, ToutiaoInfo::class.java))

            } catch (error: Exception) {
                error.printStackTrace()
                toast("加载信息失败")
            }

        }, {

            toast("加载信息失败")
        })
    }

}
