/*
 * Holds the one FrameLayout of a layout as flTennis. It is set once through the protected
 * constructor, after the base class gets the root and field count.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentTennisBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flTennis;

  protected FragmentTennisBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flTennis) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTennis = flTennis;
  }
}
