/*
 * Holds the one FrameLayout of a layout as flKey for subclasses to fill. The final field is set
 * once in the protected constructor, after the base class has received the root and a field count.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentKeyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flKey;

  protected FragmentKeyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flKey = flKey;
  }
}
