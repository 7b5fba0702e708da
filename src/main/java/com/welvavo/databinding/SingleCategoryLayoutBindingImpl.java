/*
 * Looks up the name and status count text views by id, in the base constructor's order, passes
 * zero local fields and tags the root.
 */
package com.welvavo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.welvavo.R;

public class SingleCategoryLayoutBindingImpl extends SingleCategoryLayoutBinding {
  public SingleCategoryLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.txtCategoryName),
        root.findViewById(R.id.txtCategoryStatusCount));
    setRootTag(root);
  }
}
