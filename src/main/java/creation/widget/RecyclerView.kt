/*
 * Wraps a caller's adapter so header views, footer views and an optional trailing load-more row
 * are laid out around its items, and fires load-more callbacks while scrolling. setAdapter keeps
 * the caller's adapter as innerAdapter and always hands the widget the inner WrapAdapter, which
 * maps positions as headers, then inner items, then footers, then the load-more row. Changes
 * reported by the inner adapter reach the widget through dataObserver, shifted by the header
 * count. The loading flag is set when a load starts and cleared only by loadMoreComplete(true).
 */
package creation.widget

import android.content.Context
import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class RecyclerView : android.support.v7.widget.RecyclerView {
  /**
   * The adapter actually installed on the widget.
   */
  val wrapAdapter = WrapAdapter()
  /**
   * Keys double as view types: the first header gets -10000000 and each later one the last key
   * plus one, so key order is insertion order.
   */
  val headerViews: SparseArrayCompat<View> = SparseArrayCompat()
  val footerViews: SparseArrayCompat<View> = SparseArrayCompat()
  var innerAdapter: Adapter<ViewHolder>? = null
  var hasLoadMore: Boolean = false
  var loadMore: RecyclerViewLoadMore? = null
  var loadMoreView: View? = null
  var loadMoreListener: ((RecyclerView) -> Unit)? = null
  /**
   * View type returned for the load-more row; headers and footers use their sparse-array keys
   * instead.
   */
  private val loadMoreViewType = 1000

  /**
   * Blocks further loads until loadMoreComplete reports success.
   */
  private var loading: Boolean = false

  interface RecyclerViewLoadMore {
    fun onLoad(recyclerView: RecyclerView)
    fun onComplete(recyclerView: RecyclerView, success: Boolean)
  }

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    super.setHasFixedSize(true)
    itemAnimator = null
    // Every scroll event re-checks whether the load-more row is close enough to start a load.
    super.addOnScrollListener(object : OnScrollListener() {
      override fun onScrolled(recyclerView: android.support.v7.widget.RecyclerView, dx: Int, dy: Int) {
        loadMore()
      }
    })
  }

  /**
   * Moves the observer from the old inner adapter to the new one. The widget itself always
   * receives wrapAdapter, even when null is passed.
   */
  override fun setAdapter(adapter: Adapter<ViewHolder>?) {
    innerAdapter?.unregisterAdapterDataObserver(dataObserver)
    innerAdapter = adapter
    innerAdapter?.registerAdapterDataObserver(dataObserver)
    super.setAdapter(wrapAdapter)
  }

  // Fires the load-more callbacks once the load-more view is within reach of the scrolled area.
  internal fun loadMore() {
    if (loading || !hasLoadMore || loadMoreListener == null) return
    // Loads when the visible bottom plus the load-more view's height reaches the content end. For
    // example, extent 1000, offset 1900 and height 120 give 3020, which meets a range of 3000.
    if (computeVerticalScrollExtent() + computeVerticalScrollOffset() + loadMoreView!!.height >= computeVerticalScrollRange()) {
      // An empty inner list never starts a load, even though the threshold is met.
      if (innerAdapter == null || innerAdapter!!.itemCount <= 0) return
      loading = true
      loadMore?.onLoad(this)
      loadMoreListener?.invoke(this)
    }
  }

  fun notifyDataSetChanged() {
    if (innerAdapter == null) return
    wrapAdapter.notifyDataSetChanged()
  }

  fun notifyItemRemoved(position: Int) {
    if (innerAdapter == null) return
    // Inner positions are shifted past the headers. With 2 headers, inner item 3 is wrapped
    // position 5.
    wrapAdapter.notifyItemRemoved(position + headerViews.size())
  }

  fun notifyItemInserted(position: Int) {
    if (innerAdapter == null) return
    wrapAdapter.notifyItemInserted(position + headerViews.size())
  }

  fun notifyItemLastInserted() {
    if (innerAdapter == null) return
    // Only acts when rows are laid out and the layout manager is a linear or grid one. Any other
    // manager leaves count at 0.
    if (childCount > 0) {
      val layoutManager = layoutManager ?: return
      var startPos: Int = 0
      var count: Int = 0
      // Called after a load more, whose row is the last one visible: the new rows go in before the
      // footers, and count up to the inner items' new end.
      if (layoutManager is GridLayoutManager) {
        startPos = layoutManager.findLastVisibleItemPosition() - footerViews.size()
        count = wrapAdapter.innerItemCount + headerViews.size() - startPos
      } else if (layoutManager is LinearLayoutManager) {
        startPos = layoutManager.findLastVisibleItemPosition() - footerViews.size()
        // Example: the last visible position is 9 with 1 footer, so startPos is 8. If there are
        // now 10 inner items and 2 headers, count is 12 - 8 = 4.
        count = wrapAdapter.innerItemCount + headerViews.size() - startPos
      }
      if (count > 0) {
        wrapAdapter.notifyItemRangeInserted(startPos, count)
      }
    }
  }

  /**
   * A position of -1 refreshes every visible row. Any other value refreshes only that inner item,
   * if it is visible.
   */
  fun notifyItemVisibleChanged(position: Int = -1) {
    if (innerAdapter == null) return
    if (childCount > 0) {
      val layoutManager = layoutManager ?: return
      var startPos: Int = 0
      var count: Int = 0
      if (layoutManager is GridLayoutManager) {
        startPos = layoutManager.findFirstVisibleItemPosition()
        val lastPos = layoutManager.findLastVisibleItemPosition()
        count = lastPos - startPos + 1
      } else if (layoutManager is LinearLayoutManager) {
        startPos = layoutManager.findFirstVisibleItemPosition()
        val lastPos = layoutManager.findLastVisibleItemPosition()
        count = lastPos - startPos + 1
      }
      if (count > 0) {
        if (position >= 0) {
          // Converts the inner position to a wrapped one and refreshes it only if it falls inside
          // the visible span.
          var pos = position + headerViews.size()
          if (pos >= startPos && pos < startPos + count) {
            wrapAdapter.notifyItemChanged(pos)
          }
        } else {
          wrapAdapter.notifyItemRangeChanged(startPos, count)
        }
      }
    }
  }

  fun addHeaderView(view: View) {
    val parent = view.parent
    if (parent is ViewGroup) {
      parent.removeView(view)
    }
    // A view already inside a ViewGroup is detached first, since a view can have only one parent.
    headerViews.put(if (headerViews.size() == 0) -10000000 else headerViews.keyAt(headerViews.size() - 1) + 1, view)
    // The full refresh is posted to run later rather than inside this call.
    postDelayed({
      wrapAdapter.notifyDataSetChanged()
    }, 1)
  }

  fun removeHeaderView(view: View) {
    // Compares by reference, so only the exact view instance is removed.
    for (i in 0..headerViews.size() - 1) {
      val key = headerViews.keyAt(i)
      if (headerViews.get(key) == view) {
        headerViews.remove(key)
      }
    }
    postDelayed({
      wrapAdapter.notifyDataSetChanged()
    }, 1)
  }

  fun addFooterView(view: View) {
    val parent = view.parent
    if (parent is ViewGroup) {
      parent.removeView(view)
    }
    footerViews.put(if (footerViews.size() == 0) -20000000 else footerViews.keyAt(footerViews.size() - 1) + 1, view)
    postDelayed({
      wrapAdapter.notifyDataSetChanged()
    }, 1)
  }

  fun removeFooterView(view: View) {
    for (i in 0..footerViews.size() - 1) {
      val key = footerViews.keyAt(i)
      if (footerViews.get(key) == view) {
        footerViews.remove(key)
      }
    }
    postDelayed({
      wrapAdapter.notifyDataSetChanged()
    }, 1)
  }

  fun addLoadMore(recyclerViewLoadMore: RecyclerViewLoadMore) {
    loadMore = recyclerViewLoadMore
    // The callback must itself be a View. Any other implementation makes this cast throw
    // ClassCastException.
    loadMoreView = recyclerViewLoadMore as View
  }

  fun loadMoreComplete(success: Boolean, hasMore: Boolean) {
    // A failed load leaves loading set, so scrolling starts no new load until a later successful
    // completion.
    if (success) {
      loading = false
    }
    // Changing hasMore adds or drops the load-more row in getItemCount, but this method posts no
    // notification itself.
    this.hasLoadMore = hasMore
    loadMore?.onComplete(this, success)
  }

  private val dataObserver = object : AdapterDataObserver() {
    override fun onChanged() {
      wrapAdapter.notifyDataSetChanged()
      // After a full change, the threshold is checked again 100 ms later, so a list still too
      // short to scroll can keep loading.
      postDelayed({
        loadMore()
      }, 100)
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
      // Each range callback is forwarded with its start shifted past the headers.
      wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount)
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
      wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
      wrapAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
      // Only a single-item move is forwarded to the wrapper.
      wrapAdapter.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size())
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
      wrapAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount)
    }
  }

  inner class WrapAdapter : Adapter<ViewHolder>() {

    /**
     * In a grid, every non-content row (header, footer or load-more) spans the full span count,
     * while inner items take one span.
     */
    override fun onAttachedToRecyclerView(recyclerView: android.support.v7.widget.RecyclerView) {
      innerAdapter?.onAttachedToRecyclerView(recyclerView)
      val layoutManager = this@RecyclerView.layoutManager
      if (layoutManager is GridLayoutManager) {
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
          override fun getSpanSize(position: Int): Int {
            return if (isContent(position)) 1 else layoutManager.spanCount
          }
        })
      }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
      innerAdapter?.onViewAttachedToWindow(holder)
      val lp = holder.itemView.layoutParams
      // The staggered-grid equivalent: non-content rows are marked full span when they attach.
      if (!isContent(holder.layoutPosition) && lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
        lp.isFullSpan = true
      }
    }

    override fun onViewRecycled(holder: ViewHolder) {
      innerAdapter?.onViewRecycled(holder)
      // Header, footer and load-more rows reuse one stored View object. Detaching it on recycle
      // lets a later ViewHolder attach the same view again.
      val parent = holder.itemView.parent
      if (parent != null) {
        (parent as ViewGroup).removeView(holder.itemView)
      }
    }

    override fun getItemViewType(position: Int): Int {
      if (position < headerViews.size()) {
        return headerViews.keyAt(position)
      }
      // Checked before footers, so the last position is the load-more row whenever it exists.
      if (loadMoreView != null && hasLoadMore && position == itemCount - 1) {
        return loadMoreViewType
      }

      if (position >= innerItemCount + headerViews.size()) {
        // Example: with 2 headers, 5 inner items and 1 footer, position 7 maps to
        // footerViews.keyAt(0). Positions 2 to 6 are inner items 0 to 4.
        return footerViews.keyAt(position - innerItemCount - headerViews.size())
      }
      return innerAdapter?.getItemViewType(position - headerViews.size()) ?: -1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      // Headers, footers and the load-more row are prebuilt views, so they get no binding.
      if (!isContent(position)) {
        return
      }
      innerAdapter?.onBindViewHolder(holder, position - headerViews.size())
    }

    fun isContent(position: Int): Boolean {
      if (position < headerViews.size()) {
        return false
      }
      if (loadMoreView != null && hasLoadMore && position == itemCount - 1) {
        return false
      }
      // Positions past the inner items are footers.
      return if (position < headerViews.size() + innerItemCount) true else false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      // Each wrapper ViewHolder wraps the stored view and resets its layout params to full width
      // and wrapped height.
      if (headerViews.get(viewType) != null) {
        return object : ViewHolder(headerViews[viewType]!!) {
          init {
            itemView.layoutParams = android.support.v7.widget.RecyclerView.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
            )
          }
        }
      } else if (viewType == loadMoreViewType) {
        return object : ViewHolder(loadMoreView!!) {
          init {
            itemView.layoutParams = android.support.v7.widget.RecyclerView.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
            )
          }
        }
      } else if (footerViews.get(viewType) != null) {
        return object : ViewHolder(footerViews[viewType]!!) {
          init {
            itemView.layoutParams = android.support.v7.widget.RecyclerView.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
            )
          }
        }
      }
      // Any type not owned by the wrapper goes to the inner adapter, which must then be set.
      return innerAdapter!!.onCreateViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
      val count = innerItemCount + headerViews.size() + footerViews.size()
      // The load-more row is added only when at least one header, footer or inner item exists.
      // Example: 2 + 5 + 1 = 8 becomes 9, but 0 stays 0.
      return if (count > 0) {
        count + if (loadMoreView != null && hasLoadMore) 1 else 0
      } else {
        count
      }
    }

    /**
     * 0 when no inner adapter is set.
     */
    val innerItemCount: Int
      get() = innerAdapter?.itemCount ?: 0
  }

}
