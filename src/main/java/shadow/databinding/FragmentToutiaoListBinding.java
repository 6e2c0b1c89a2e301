/*
 * Holds the loading view, refresh layout and list view of a fragment layout as final fields, so
 * callers reach them directly. The subclass finds these views and passes them to the constructor.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import creation.widget.RecyclerView;
import creation.widget.RefreshLayout;
import shadow.widget.LoadingView;

public abstract class FragmentToutiaoListBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView lv;

  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  /**
   * _localFieldCount is passed to ViewDataBinding unchanged; the subclass passes 0 because it
   * observes no fields.
   */
  protected FragmentToutiaoListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LoadingView lv, RefreshLayout refreshLayout, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lv = lv;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
  }
}
