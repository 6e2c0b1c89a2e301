/*
 * Exposes the FrameLayout flBasketball and the TabLayout tab of a fragment layout as non-null
 * public fields. FragmentBasketballBindingImpl passes both, taken from its mapped view array, into
 * the protected constructor.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentBasketballBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flBasketball;

  @NonNull
  public final TabLayout tab;

  protected FragmentBasketballBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flBasketball, TabLayout tab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBasketball = flBasketball;
    this.tab = tab;
  }
}
