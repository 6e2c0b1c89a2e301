/*
 * Declares the two named views of a layout, a FrameLayout and a TabLayout, as public final fields.
 * A subclass passes both, already cast, into the protected constructor, which assigns them once
 * after the base class takes the root.
 */
package shadow.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentLotteryArticleBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flLotteryArticle;

  @NonNull
  public final TabLayout tab;

  protected FragmentLotteryArticleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flLotteryArticle, TabLayout tab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flLotteryArticle = flLotteryArticle;
    this.tab = tab;
  }
}
