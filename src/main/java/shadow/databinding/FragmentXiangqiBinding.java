/*
 * Holds one frame layout for callers as a public final field. The subclass passes in that view,
 * which is the root of its layout, and the field never changes after construction.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentXiangqiBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flXiangqi;

  protected FragmentXiangqiBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flXiangqi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flXiangqi = flXiangqi;
  }
}
