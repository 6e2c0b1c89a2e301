/*
 * Exposes three views of one layout as public final fields: a ConstraintLayout as clRoot, a
 * TabLayout as tab and a ViewPager as vp. They are assigned once in the protected constructor,
 * after the base class receives the root view and local field count.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import creation.widget.ViewPager;

public abstract class FragmentTourismBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ViewPager vp;

  protected FragmentTourismBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, TabLayout tab, ViewPager vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.tab = tab;
    this.vp = vp;
  }
}
