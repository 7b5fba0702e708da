/*
 * Base binding for the home layout, holding the view pager that the concrete subclass finds by id
 * and passes in.
 */
package com.welvavo.databinding;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class ActivityHomeBinding extends LayoutBinding {
  public final ViewPager viewPager;

  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }
}
