/*
 * Base binding for the category status layout: it holds no views and forwards its arguments to
 * LayoutBinding.
 */
package com.welvavo.databinding;

import android.view.View;

public abstract class ActivityCategoryStatusBinding extends LayoutBinding {
  protected ActivityCategoryStatusBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
