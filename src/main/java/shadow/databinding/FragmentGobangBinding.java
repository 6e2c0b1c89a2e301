/*
 * Binding for a layout mapping the single non-null FrameLayout flGobang, which is set once through
 * the protected constructor.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentGobangBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flGobang;

  protected FragmentGobangBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flGobang) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flGobang = flGobang;
  }
}
