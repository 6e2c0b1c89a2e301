/*
 * Exposes a FrameLayout, two ImageViews and a TextView as public final fields. imgvBack and
 * imgvLoad share a type, so the subclass must pass them in that order; a swap would compile and
 * give each field the other view.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class FragmentLotteryDataChartInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView imgvBack;

  @NonNull
  public final ImageView imgvLoad;

  @NonNull
  public final TextView textvTitle;

  protected FragmentLotteryDataChartInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout fl, ImageView imgvBack, ImageView imgvLoad, TextView textvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fl = fl;
    this.imgvBack = imgvBack;
    this.imgvLoad = imgvLoad;
    this.textvTitle = textvTitle;
  }
}
