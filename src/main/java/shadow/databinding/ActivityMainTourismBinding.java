/*
 * Binding for a layout whose only mapped view is the FrameLayout flMainTourism, exposed as a
 * non-null public field that is set once through the protected constructor.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ActivityMainTourismBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flMainTourism;

  protected ActivityMainTourismBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flMainTourism) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flMainTourism = flMainTourism;
  }
}
