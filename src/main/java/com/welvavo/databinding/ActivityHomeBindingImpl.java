/*
 * Looks up the view pager by id in the inflated root, passes it up with zero local fields, then
 * tags the root with this binding.
 */
package com.welvavo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.welvavo.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {
  public ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.viewPager));
    setRootTag(root);
  }
}
