/*
 * Typed access to a fragment layout's FrameLayout flA0 and TabLayout tab as non-null public
 * fields. FragmentA0BindingImpl takes both from its mapped view array and hands them to the
 * protected constructor.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentA0Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flA0;

  @NonNull
  public final TabLayout tab;

  protected FragmentA0Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flA0, TabLayout tab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flA0 = flA0;
    this.tab = tab;
  }
}
