/*
 * Shows a LiveData-held list of news items in a RecyclerView, inflating one row layout per item
 * and filling it through data binding. Each row's binding receives the item and this adapter, and
 * its thumbnail is loaded through the hosting activity's glide instance. start opens the detail
 * activity with a URL built from the item's id.
 */
package shadow.apadter

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import creation.app.Activity
import creation.utils.data
import creation.utils.dataBinding
import creation.utils.getDp
import creation.utils.inflate
import creation.utils.toActivity

import shadow.R
import shadow.data.ToutiaoItem
import shadow.databinding.ItemToutiaoBinding
import shadow.view.ToutiaoInfoActivity

class ToutiaoItemAdapter(val context: Context, val infoList: MutableLiveData<ArrayList<ToutiaoItem>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Ids come from item hash codes, so they stay stable only while items remain equal.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // ToutiaoItem is a data class, so its hash covers all fields, and two items with identical
        // fields share an id.
        return infoList.data()[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return infoList.data().size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindData(holder.itemView, infoList.data()[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_toutiao))
    }

    private fun bindData(view: View, info: ToutiaoItem) {
        try {
            val binding = view.dataBinding<ItemToutiaoBinding>()
            binding?.apply {
                adapter = this@ToutiaoItemAdapter
                this.info = info
                // The thumbnail is sized to 100 dp and center-cropped, which needs the context to
                // convert to the creation Activity.
                context.toActivity<Activity>().glide.load(info.image_url)
                        .override(getDp(100))
                        .centerCrop()
                        .into(imgv)
                executePendingBindings()
            }
        } catch (e: Exception) {
            // Any binding or image-loading failure is only printed, not rethrown.
            e.printStackTrace()
        }
    }

    fun start(info: ToutiaoItem) {
        val intent = Intent(context, ToutiaoInfoActivity::class.java)
        // A null item_id is rendered into the URL as the text "null".
        intent.putExtra("url", "http://m.toutiao.com/i${info.item_id}/info/")
        context.startActivity(intent)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
