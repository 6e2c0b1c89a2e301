/*
 * Binding for a layout mapping one non-null FrameLayout, flF1, which is assigned once through the
 * protected constructor.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentF1Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flF1;

  protected FragmentF1Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flF1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flF1 = flF1;
  }
}
