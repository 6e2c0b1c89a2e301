/*
 * Exposes a FrameLayout as flPoker and a TabLayout as tab. Both are final and set once in the
 * protected constructor, after the base class takes the root view and field count.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentPokerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flPoker;

  @NonNull
  public final TabLayout tab;

  protected FragmentPokerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flPoker, TabLayout tab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flPoker = flPoker;
    this.tab = tab;
  }
}
