/*
 * Stand-in for android.viewbinding.ViewBinding from the viewbinding artifact, which is not served
 * here. ViewDataBinding of the data binding library implements it; only its one method is given.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
