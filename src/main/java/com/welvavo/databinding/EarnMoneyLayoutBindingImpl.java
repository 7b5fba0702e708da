/*
 * Finds the earn money button by id in the inflated root, passes it up with zero local fields and
 * tags the root.
 */
package com.welvavo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.welvavo.R;

public class EarnMoneyLayoutBindingImpl extends EarnMoneyLayoutBinding {
  public EarnMoneyLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.btnEarnMoney));
    setRootTag(root);
  }
}
