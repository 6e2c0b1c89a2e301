/*
 * Holds a FrameLayout as fl and an ImageView as imgvLoad. Both are assigned once in the protected
 * constructor, after the base class takes the root view and field count.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class FragmentLotteryDataChartBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView imgvLoad;

  protected FragmentLotteryDataChartBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout fl, ImageView imgvLoad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fl = fl;
    this.imgvLoad = imgvLoad;
  }
}
