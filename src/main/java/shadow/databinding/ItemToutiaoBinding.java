/*
 * Declares the image view and two text views of a list item, plus two bindable values: the adapter
 * and the item shown. The setters are left to the subclass, which also marks the binding dirty.
 * The getters only return the stored fields, so they give the last value set, or null.
 */
package shadow.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import shadow.apadter.ToutiaoItemAdapter;
import shadow.data.ToutiaoItem;

public abstract class ItemToutiaoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgv;

  @NonNull
  public final TextView textvAbstract;

  @NonNull
  public final TextView textvTitle;

  @Bindable
  protected ToutiaoItemAdapter mAdapter;

  @Bindable
  protected ToutiaoItem mInfo;

  /**
   * In the parameter order, the abstract text view comes before the title, so callers must pass
   * the views in that order.
   */
  protected ItemToutiaoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView imgv, TextView textvAbstract, TextView textvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgv = imgv;
    this.textvAbstract = textvAbstract;
    this.textvTitle = textvTitle;
  }

  public abstract void setAdapter(@Nullable ToutiaoItemAdapter adapter);

  @Nullable
  public ToutiaoItemAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setInfo(@Nullable ToutiaoItem info);

  @Nullable
  public ToutiaoItem getInfo() {
    return mInfo;
  }
}
