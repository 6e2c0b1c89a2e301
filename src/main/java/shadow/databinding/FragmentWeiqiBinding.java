/*
 * Holds one frame layout as a public final field that never changes after construction. The
 * subclass passes in that view, which is also the root of its layout.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentWeiqiBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flWeiqi;

  protected FragmentWeiqiBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flWeiqi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flWeiqi = flWeiqi;
  }
}
