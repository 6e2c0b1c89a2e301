/*
 * Exposes a fragment layout's FrameLayout flFootball and TabLayout tab as non-null public fields.
 * FragmentFootballBindingImpl supplies both from its mapped view array through the protected
 * constructor.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentFootballBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flFootball;

  @NonNull
  public final TabLayout tab;

  protected FragmentFootballBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flFootball, TabLayout tab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flFootball = flFootball;
    this.tab = tab;
  }
}
