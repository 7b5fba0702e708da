/*
 * Finds the nine row views by id in the inflated root and passes them in the exact parameter order
 * of the base constructor. Eight of them are TextViews, so swapping two would still compile but
 * would fill the wrong fields.
 */
package com.welvavo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.welvavo.R;

public class SingleStatusLayoutBindingImpl extends SingleStatusLayoutBinding {
  public SingleStatusLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.imgPhoto),
        root.findViewById(R.id.txtAuthr),
        root.findViewById(R.id.txtCategory),
        root.findViewById(R.id.txtCopy),
        root.findViewById(R.id.txtDate),
        root.findViewById(R.id.txtDislike),
        root.findViewById(R.id.txtLike),
        root.findViewById(R.id.txtShare),
        root.findViewById(R.id.txtStatus));
    setRootTag(root);
  }
}
