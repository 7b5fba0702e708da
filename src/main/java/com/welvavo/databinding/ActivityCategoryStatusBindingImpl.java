/*
 * Concrete category status binding: it finds no views, declares zero local fields and tags the
 * root view with itself.
 */
package com.welvavo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActivityCategoryStatusBindingImpl extends ActivityCategoryStatusBinding {
  public ActivityCategoryStatusBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }
}
