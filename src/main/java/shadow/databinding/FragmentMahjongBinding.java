/*
 * Exposes a FrameLayout as flMahjong and a TabLayout as tab. Both are final and assigned once in
 * the protected constructor, after the base class receives the root view and local field count.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentMahjongBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flMahjong;

  @NonNull
  public final TabLayout tab;

  protected FragmentMahjongBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flMahjong, TabLayout tab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flMahjong = flMahjong;
    this.tab = tab;
  }
}
