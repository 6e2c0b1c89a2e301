/*
 * Holds one frame layout as a public final field, set once in the constructor, and passes the
 * binding component, root and local field count to ViewDataBinding.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentTourismWebBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fl;

  protected FragmentTourismWebBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout fl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fl = fl;
  }
}
