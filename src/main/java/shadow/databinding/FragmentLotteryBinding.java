/*
 * Exposes two FrameLayouts, flLottery and flLotterySub, as final fields. Their types match, so a
 * subclass must pass them in that order; swapped arguments would compile and bind the wrong views.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentLotteryBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flLottery;

  @NonNull
  public final FrameLayout flLotterySub;

  protected FragmentLotteryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flLottery, FrameLayout flLotterySub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flLottery = flLottery;
    this.flLotterySub = flLotterySub;
  }
}
