/*
 * Binding for a layout mapping the single non-null FrameLayout flBoxing, which is set once through
 * the protected constructor.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentBoxingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flBoxing;

  protected FragmentBoxingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flBoxing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBoxing = flBoxing;
  }
}
